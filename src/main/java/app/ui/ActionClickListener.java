/*
 * Handles clicks for two screens, picking its behavior from the action code fixed at construction.
 * Codes 0 to 2 work on a TemperatureActivity: 0 shows or hides the curve buttons, and 1 and 2 open
 * SettingsDetailActivity for the heating or cooling curve of the selected item. Any other code
 * works on a WeatherFragment. There the button label decides between starting a coarse-location
 * lookup, asking for the permission first if needed, and saving the chosen location and resetting
 * the fragment. The target is cast without a check, so its type must match the action code.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.loader.SaveValuesTask;
import app.state.AppSession;
import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;
import cz.talrevel.mastertherm.SettingsDetailActivity;
import cz.talrevel.mastertherm.TemperatureActivity;
import cz.talrevel.mastertherm.WeatherFragment;

public final class ActionClickListener implements View.OnClickListener {
	// 0: toggle curve buttons, 1: heating curve, 2: cooling curve, other: weather location
	public final int action;
	/**
	 * TemperatureActivity for actions 0 to 2 and WeatherFragment for anything else; a mismatch
	 * throws ClassCastException in onClick.
	 */
	public final Object target;

	@Override
	public final void onClick(View v) {
		switch(action) {
			case 0:
				TemperatureActivity activity = (TemperatureActivity)target;
				int vis = activity.curveHeatingButton.getVisibility();
				// When shown, the heating button always appears, but the cooling button only
				// appears if pump info is loaded and "reversation" is not "0". Hiding always hides
				// both.
				if (vis == View.GONE) {
					activity.curveHeatingButton.setVisibility(View.VISIBLE);
					if (AppSession.pumpInfo == null) {
						return;
					}
					String str = AppSession.pumpInfo.values.get("reversation");
					// A missing value becomes "---", which is not "0", so the cooling button is
					// shown in that case.
					if (str == null) str = "---";
					if (str.equals("0")) {
						return;
					}
					activity.curveCoolingButton.setVisibility(View.VISIBLE);
				} else {
					activity.curveHeatingButton.setVisibility(View.GONE);
					activity.curveCoolingButton.setVisibility(View.GONE);
				}
			break;
			case 1:
				activity = (TemperatureActivity)target;
				Intent intent = new Intent(activity, SettingsDetailActivity.class);
				intent.putExtra("target", "heatingCurve");
				// Both curve actions send the selected item's index under "hcIndex", so the detail
				// screen opens the curve for that item.
				intent.putExtra("hcIndex", activity.selectedItem.index);
				activity.startActivity(intent);
			break;
			case 2:
				activity = (TemperatureActivity)target;
				intent = new Intent(activity, SettingsDetailActivity.class);
				intent.putExtra("target", "coolingCurve");
				intent.putExtra("hcIndex", activity.selectedItem.index);
				activity.startActivity(intent);
			break;
			default:
				WeatherFragment fragment = (WeatherFragment)target;
				// The button label doubles as state: while it reads the locate string no location
				// is chosen, so the click starts a lookup; any other label means a location is
				// waiting to be saved.
				if (fragment.locationButton.getText().equals(v.getResources().getString(R.string.locate))) {
					int perm = ContextCompat.checkSelfPermission(
							MainActivity.instance,
							android.Manifest.permission.ACCESS_COARSE_LOCATION);
					if (perm == PackageManager.PERMISSION_GRANTED) { // GRANTED = 0 ==> when denied = -1
						// Coarse location is already granted, so the lookup starts at once.
						MainActivity.instance.locationRequester.requestLocation();
					} else {
						Activity mainActivity = MainActivity.instance;
						if (Build.VERSION.SDK_INT >= 23
								&& mainActivity.shouldShowRequestPermissionRationale(
								android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
							Log.d("ContentValues", "show rationale");
							// The result is delivered to MainActivity.instance's permission
							// callback tagged with request code 100.
							ActivityCompat.requestPermissions(
									MainActivity.instance,
									new String[]{
											android.Manifest.permission.ACCESS_COARSE_LOCATION
									},
									100);
						} else {
							ActivityCompat.requestPermissions(
									MainActivity.instance,
									new String[]{
											android.Manifest.permission.ACCESS_COARSE_LOCATION
									},
									100);
						}
					}
				} else {
					final SaveValuesTask task = new SaveValuesTask(MainActivity.instance);
					// Alternating key/value pairs: password8 with the location name, password9
					// with lat, password10 with lon.
					String[] array = new String[]{"password8", fragment.location, "password9", fragment.lat, "password10", fragment.lon};
					task.execute(array);
					// The array already holds references to the old strings, so clearing the
					// fields here does not change what the task sends; the reset label makes the
					// next click start a new lookup.
					fragment.location = "";
					fragment.lat = "";
					fragment.lon = "";
					fragment.locationButton.setText(R.string.locate);
					fragment.searchView.clearFocus();
					fragment.searchView.setQuery("", false);
				}
			break;
		}
	}

	public ActionClickListener(TemperatureActivity activity, int action) {
		this.action = action;
		this.target = activity;
	}

	/**
	 * Any code other than 0 to 2 reaches the weather branch; 3 is used here.
	 */
	public ActionClickListener(WeatherFragment fragment) {
		this.action = 3;
		this.target = fragment;
	}
}
