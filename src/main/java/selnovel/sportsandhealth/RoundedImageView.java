/*
 * Clips the image's drawing to a circle centred in the view, whose diameter is the view's shorter
 * side.
 */
package selnovel.sportsandhealth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture clipped to a circle.
 */
public class RoundedImageView extends ImageView {

	private Path path = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on each draw so it follows size changes. For a 200×100 view the
		// circle has radius 50 and its centre at (100, 50), which leaves the side strips blank.
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
