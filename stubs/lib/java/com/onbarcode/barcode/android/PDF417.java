/*
 * Stand-in for the commercial barcode library's PDF417 (not served), with only the members the app
 * calls. drawBarcode draws the symbol that zxing's PDF417 encoder makes from the data, error
 * correction level and column count: modules X pixels wide, rows X / XtoYRatio pixels high, after the
 * margins, in the fore colour on a back-colour field. Settings the encoder has no use for are kept
 * only as setters.
 */
package com.onbarcode.barcode.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.WriterException;

public class PDF417 {
    private String data = "";
    private int ecl = 2, rowCount = 3, columnCount = 5;
    private boolean truncated;
    private float x = 3, xToYRatio = 1f / 3, leftMargin, rightMargin;
    private AndroidColor foreColor = AndroidColor.black, backColor = AndroidColor.white;

    public void setData(String data) { this.data = data; }
    public void setEcl(int ecl) { this.ecl = ecl; }
    public void setRowCount(int rowCount) { this.rowCount = rowCount; }
    public void setColumnCount(int columnCount) { this.columnCount = columnCount; }
    public void setTruncated(boolean truncated) { this.truncated = truncated; }
    public void setX(float x) { this.x = x; }
    public void setXtoYRatio(float ratio) { this.xToYRatio = ratio; }
    public void setLeftMargin(float margin) { this.leftMargin = margin; }
    public void setRightMargin(float margin) { this.rightMargin = margin; }
    public void setForeColor(AndroidColor color) { this.foreColor = color; }
    public void setBackColor(AndroidColor color) { this.backColor = color; }
    public void setDataMode(int mode) { }
    public void setProcessTilde(boolean processTilde) { }
    public void setMacro(boolean macro) { }
    public void setMacroSegmentIndex(int index) { }
    public void setMacroSegmentCount(int count) { }
    public void setMacroFileIndex(int index) { }
    public void setUom(int uom) { }
    public void setResolution(int dpi) { }

    /** Draws the symbol from bounds' left (plus the left margin) and top; bounds' right and bottom are not used. */
    public void drawBarcode(Canvas canvas, RectF bounds) throws WriterException {
        com.google.zxing.pdf417.encoder.PDF417 encoder = new com.google.zxing.pdf417.encoder.PDF417(truncated);
        encoder.setDimensions(columnCount, columnCount, 90, Math.max(3, rowCount));
        encoder.generateBarcodeLogic(data, ecl);
        byte[][] rows = encoder.getBarcodeMatrix().getMatrix();
        float rowHeight = x / xToYRatio, left = bounds.left + leftMargin, top = bounds.top;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor.getColor());
        canvas.drawRect(bounds.left, bounds.top, left + rows[0].length * x + rightMargin,
                top + rows.length * rowHeight, paint);
        paint.setColor(foreColor.getColor());
        for (int r = 0; r < rows.length; r++) {
            byte[] row = rows[rows.length - 1 - r]; // zxing lists the rows bottom first
            for (int c = 0; c < row.length; c++) {
                if (row[c] != 1) continue;
                int end = c;
                while (end < row.length && row[end] == 1) end++;
                canvas.drawRect(left + c * x, top + r * rowHeight, left + end * x, top + (r + 1) * rowHeight, paint);
                c = end;
            }
        }
    }
}
