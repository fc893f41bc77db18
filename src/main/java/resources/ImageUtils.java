/*
 * Sets a view's drawable from a resource id and its alpha in one call, so inactive components stay
 * visible but dimmed.
 */
package resources;

import android.content.Context;
import android.widget.ImageView;

public final class ImageUtils {
	/**
	 * Shows the image, faded to 60/255 when its component is not active.
	 */
	public static void setImage(ImageView view, boolean active, int resId, Context context) {
		view.setImageDrawable(context.getDrawable(resId));
		view.setImageAlpha(active ? 255 : 60);
	}
}
