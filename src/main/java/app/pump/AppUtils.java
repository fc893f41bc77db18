/*
 * Collects static helpers: factories for units and corner styles, and a call that posts pump
 * settings as JSON and reads back a return code. Others update shadow elevation on ShapeBackground
 * drawables and switch a view's visibility by role. The rest are small math and HTTP checks.
 */
package app.pump;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import app.net.WebClient;
import app.state.AppSession;
import app.units.UnitSetting;

import corners.CornerStyle;

import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import shapes.CutCorner;
import shapes.EdgeStyle;
import shapes.RoundCorner;
import shapes.ShapeBackground;

public class AppUtils {

	public static UnitSetting createUnits(int type) {
		UnitSetting units = new UnitSetting();

		// Only 1 selects metric units; 0 and any unknown type fall back to imperial, while
		// pressure is hPa in every case.
		switch (type) {
			case 1:
				units.tempUnit = "°C";
				units.speedUnit = "m/s";
				break;
			case 0:
			default:
				units.tempUnit = "°F";
				units.speedUnit = "mph";
				break;
		}

		units.pressureUnit = "hPa";
		return units;
	}

	public static CornerStyle createCornerStyle(int type) {
		// Only 1 gives a cut corner; every other type gets a round one.
		switch (type) {
			case 0:
				return new RoundCorner();

			case 1:
				return new CutCorner();

			default:
				return new RoundCorner();
		}
	}

	public static int sendPumpInfo(String moduleId, String unitId, List<Pair<String, String>> pairs) {
		try {
			String url = String.format(
					MainActivity.instance.getString(R.string.path_set_pump_info) +
							"?moduleid=%s&unitid=%s", moduleId, unitId
			);

			JSONObject request = new JSONObject();

			// Later pairs with the same key overwrite earlier ones, since JSONObject.put replaces
			// existing values.
			for (Pair<String, String> p : pairs) {
				request.put(p.first, p.second);
			}

			String result   = WebClient.postJson(url, request);
			// getInt throws JSONException when returncode is missing or not numeric, which lands
			// in the catch and yields -1.
			int returnCode  = new JSONObject(result).getInt("returncode");

			Log.d("EditPump", Integer.toString(returnCode));

			return returnCode;

		} catch (JSONException e) {
			e.printStackTrace();

			return -1;
		}
	}

	public static void setShadowSize(View view, float elevation) {
		Drawable drawable = view.getBackground();

		if (drawable instanceof ShapeBackground) {
			ShapeBackground component = (ShapeBackground) drawable;
			ShapeBackground.State state = component.state;

			// updateElevation runs only when the value actually changes; repeated calls with the
			// same elevation skip it.
			if (state.elevation != elevation) {
				state.elevation = elevation;
				component.updateElevation();
			}
		}
	}

	public static void updateParentOffset(View view, ShapeBackground component) {
		ShapeBackground.State state = component.state;

		if (state.overlay != null && state.overlay.enabled) {
			float offset = 0.0f;
			ViewParent parent = view.getParent();

			// Sums the elevation of every View ancestor up to the first parent that is not a View,
			// e.g. parents at 4 and 2 give 6; the drawable is updated only when this total
			// changes.
			while (parent instanceof View) {
				View parentView = (View) parent;
				offset += ViewCompat.getElevation(parentView);
				parent = parent.getParent();
			}

			if (state.parentElevation != offset) {
				state.parentElevation = offset;
				component.updateElevation();
			}
		}
	}

	public static void updateVisibility(View view) {
		// Shown only when a role exists and is not "400"; a null role hides the view.
		view.setVisibility(
				(AppSession.role != null && !AppSession.role.equals("400")) ? View.VISIBLE : View.GONE
		);
	}

	/**
	 * Throws with no message, so callers get no detail on which check failed.
	 */
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		// Euclidean distance, e.g. from (0, 0) to (3, 4) gives 5.
		return (float) Math.hypot(x2 - x1, y2 - y1);
	}

	public static float lerp(float start, float stop, float amount) {
		// amount is not clamped: 0 gives start, 1 gives stop, 0.25 between 10 and 20 gives 12.5,
		// and values outside [0, 1] extrapolate.
		return amount * stop + (1.0f - amount) * start;
	}

	public static boolean allowsBody(String methodName) {
		// The comparison is case-sensitive, so only exactly "GET" and "HEAD" return false; "get"
		// returns true.
		return !methodName.equals("GET") && !methodName.equals("HEAD");
	}

	public static EdgeStyle createPlainEdgeStyle() {
		return new EdgeStyle(0);
	}
}
