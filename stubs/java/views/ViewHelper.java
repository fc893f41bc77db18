// Stand-in for the outside library's ViewHelper, written for this project; it holds only the
// member the app calls.
package views;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	public static float getElevation(View view) {
		return view.getElevation();
	}
}
