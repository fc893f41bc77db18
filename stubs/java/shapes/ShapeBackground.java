// Stand-in for the outside library's ShapeBackground, written for this project; it holds only the
// members the app calls.
package shapes;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A shape background drawable; this stand-in draws nothing.
 */
public class ShapeBackground extends Drawable {

	/**
	 * The shadow settings of the drawable.
	 */
	public static class State {
		public float elevation;
		public float parentElevation;
		public Overlay overlay;
	}

	/**
	 * The elevation overlay, tinting the shape by its total elevation when enabled.
	 */
	public static class Overlay {
		public boolean enabled;
	}

	public final State state = new State();

	/**
	 * Redraws after the elevations in state changed.
	 */
	public void updateElevation() {
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}
}
