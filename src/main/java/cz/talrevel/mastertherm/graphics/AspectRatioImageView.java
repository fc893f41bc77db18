/*
 * Sizes an image view to the full offered width and sets its height from the drawable's own aspect
 * ratio. It also reports the factor between the drawable's pixels and the pixels shown, so
 * positions laid out on the picture can be scaled onto the screen.
 */
package cz.talrevel.mastertherm.graphics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its picture across the whole width at the picture's own aspect ratio.
 */
public class AspectRatioImageView extends ImageView {

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable picture = getDrawable();
		// Without a drawable, or with one that reports no positive intrinsic width, the default
		// measuring runs, which also keeps the division below from dividing by zero.
		if (picture == null || picture.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer math truncates and the height spec is ignored: a 200×100 picture in a 1080-wide
		// spec gets a height of 1080·100/200 = 540.
		setMeasuredDimension(width, width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth());
	}

	/**
	 * The shown width over the picture's own width: sizes laid out for the picture times this
	 * ratio fit the shown picture. 1 before the first layout or without a picture.
	 */
	public float getScaleRatio() {
		Drawable picture = getDrawable();
		if (picture == null || picture.getIntrinsicWidth() <= 0 || getWidth() == 0) {
			return 1f;
		}
		// A 1080-wide view showing a 200-wide picture gives 5.4.
		return (float) getWidth() / picture.getIntrinsicWidth();
	}
}
