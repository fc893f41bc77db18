/*
 * Turns the tapped settings row position into the "target" extra for SettingsDetailActivity. When
 * "reversation" is "0" only two rows map: 0 to hpMode and 1 to heatingCurve. Otherwise four rows
 * map, for example position 2 to coolingCurve and 3 to hpFunction.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cz.talrevel.mastertherm.SettingsActivity;
import cz.talrevel.mastertherm.SettingsDetailActivity;

public class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	public final SettingsActivity activity;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(activity, SettingsDetailActivity.class);
		String target = null;
		String reversation = activity.settingsStore.values.get("reversation");
		// A missing value becomes "---", which is not "0", so the four-row mapping applies.
		if ((reversation == null ? "---" : reversation).equals("0")) {
			switch (i) {
				case 0:
					target = "hpMode";
				break;
				case 1:
					target = "heatingCurve";
				break;
			}
		} else {
			switch (i) {
				case 0:
					target = "hpMode";
				break;
				case 1:
					target = "heatingCurve";
				break;
				case 2:
					target = "coolingCurve";
				break;
				case 3:
					target = "hpFunction";
				break;
			}
		}
		intent.putExtra("target", target);
		activity.startActivity(intent);
}

	public SettingsItemClickListener(SettingsActivity activity) {
		this.activity = activity;
	}
}
