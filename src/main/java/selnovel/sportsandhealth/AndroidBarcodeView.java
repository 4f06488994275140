/*
 * Draws inputString as a PDF417 barcode with the onbarcode library whenever the view is drawn, so
 * callers set the text before the view is shown. onDraw builds a fresh encoder with fixed settings
 * on every draw and picks the module width and left offset from the canvas width. Any encoding or
 * drawing error is printed instead of being thrown.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.onbarcode.barcode.android.AndroidColor;
import com.onbarcode.barcode.android.PDF417;

public class AndroidBarcodeView extends View {
	private String inputString = "";
	private int height = 0;
	private int weidth = 0;

	public AndroidBarcodeView(Context context) {
		super(context);
	}

	public String getInputString() {
		return this.inputString;
	}

	public void setInputString(String inputString) {
		this.inputString = inputString;
	}
	public int getHeights() {
		return this.height;
	}

	public void setHeights(int height) {
		this.height = height;
	}

	public int getWeidth() {
		return this.weidth;
	}

	public void setWeidth(int weidth) {
		this.weidth = weidth;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			PDF417 barcode = new PDF417();
			barcode.setData(inputString);
			barcode.setEcl(1);
			barcode.setRowCount(10);
			barcode.setColumnCount(3);
			barcode.setDataMode(0);
			barcode.setTruncated(false);
			barcode.setProcessTilde(true);
			barcode.setMacro(false);
			barcode.setMacroSegmentIndex(0);
			barcode.setMacroSegmentCount(0);
			barcode.setMacroFileIndex(0);
			barcode.setUom(0);
			barcode.setXtoYRatio(0.3f);
			barcode.setLeftMargin(10);
			barcode.setRightMargin(10);
			barcode.setResolution(72);
			barcode.setForeColor(AndroidColor.black);
			barcode.setBackColor(AndroidColor.white);
			RectF bounds;
			Log.d("width is - - - - - - - -", "" + canvas.getWidth());

			// module width and left offset depend on the canvas width
			if (canvas.getWidth() <= 720) {
				// Widths up to 720 use module width 5 with no offset, widths from 721 to 1080 use
				// 6, and wider canvases use 8; both of the wider cases start at left 100. For
				// example, a 1080-wide canvas gets X=6 at left 100.
				barcode.setX(5);
				bounds = new RectF(0, 0, 0, 0);
			} else if (canvas.getWidth() <= 1080 && canvas.getWidth() >= 720) {
				barcode.setX(6);
				bounds = new RectF(100, 0, 0, 0);
			} else {
				barcode.setX(8);
				bounds = new RectF(100, 0, 0, 0);
			}
			barcode.drawBarcode(canvas, bounds);
		}
		catch (Exception e)
		{
			// The exception is printed and not rethrown, so a bad input string does not stop the
			// rest of the view hierarchy from drawing.
			e.printStackTrace();
		}
	}
}
