/*
 * Settings screen: each resume starts LoadInfoTask for this activity, and SettingsAdapter draws
 * rows from the string labels it is given. The "reversation" value in settingsStore picks the
 * layout. "0" gives icons for positions 0–2 with the on/off switch in row 2; any other or missing
 * value gives positions 0–4 with the switch in row 4. The switch shows D_3 from
 * AppSession.cachedDevice, and a click sends the new D_3 value through SaveSettingsTask.
 */
package cz.talrevel.mastertherm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import model.PumpInfo;

import java.util.List;

import app.loader.LoadInfoTask;

import app.loader.SaveSettingsTask;

import app.state.AppSession;

import app.ui.ListItem;

import model.CounterData;

/**
 * Settings activity class - list of settings with an on/off switch
 */
public class SettingsActivity extends BaseActivity {
	public SettingsAdapter listAdapter;
	/**
	 * Must be set before the adapter draws a row, since getView reads its values directly.
	 */
	public PumpInfo settingsStore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_settings);
		setTitleText(getString(R.string.title_activity_settings));

		addLeftButton(new ListItem(getString(R.string.help), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nextScreen = new Intent(SettingsActivity.this, HelpGenericActivity.class);
				nextScreen.putExtra("target", "settings");
				SettingsActivity.this.startActivity(nextScreen);
				return;
			}
		}));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		new LoadInfoTask(this).execute();
	}

	public class SettingsAdapter extends ArrayAdapter<String> {
		public final List<String> labels;
		public final Context context;
		/**
		 * Holds the toggle of the row drawn last, since each getView call overwrites it.
		 */
		public ToggleButton switchButton;

		public SettingsAdapter(Context context, int resource,
				List<String> items) {
			super(context, resource, items);
			this.labels = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = inflater.inflate(R.layout.item_sett_lv, parent, false);

			// Only the row of the last label hides its divider.
			if(position == labels.size() - 1) {
				View line = rowView.findViewById(R.id.divider);
				line.setVisibility(View.INVISIBLE);
			}

			ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
			TextView titleView = (TextView) rowView.findViewById(R.id.label);
			TextView desc = (TextView) rowView.findViewById(R.id.label2);
			switchButton = (ToggleButton) rowView.findViewById(R.id.on_off_switch);

			titleView.setText(labels.get(position));

			String reversation = settingsStore.values.get("reversation");
			// A missing value becomes "---", which falls into the else branch below and gets the
			// same layout as reversation on.
			if(reversation == null)
				reversation = "---";
			if(reversation.equals("0"))
			{
				// reversation off
				switch (position) {
				// A position outside the listed cases gets no icon and no switch set here.
				case 0:
					imageView.setImageResource(R.drawable.calendar_24);
					break;
				case 1:
					imageView.setImageResource(R.drawable.chart_line_24);
					break;
				case 2:
					imageView.setImageResource(R.drawable.pgd_6_heatpump_on);

					// The switch row itself is made non-clickable; the toggle's own click listener
					// carries the action.
					rowView.setClickable(false);
					desc.setVisibility(View.GONE);
					switchButton.setVisibility(View.VISIBLE);

					CounterData s = AppSession.cachedDevice;
					// Without cached device data a fresh CounterData is used. Only the value "1"
					// for D_3 shows the switch as on.
					if(s == null)
						s = new CounterData(1);
					// Checked only when D_3 reads exactly "1"; "0" or any other value shows off.
					boolean isOn = s.getValue("D_3").equals("1");

					switchButton.setTextOff(getText(R.string.off));
					switchButton.setTextOn(getText(R.string.on));
					switchButton.setChecked(isOn);
					switchButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// isChecked already holds the state after the click, so turning the
							// switch on sends "1" and turning it off sends "0".
							new SaveSettingsTask(SettingsActivity.this).execute("D_3", ((ToggleButton) v).isChecked() ? "1" : "0");
						}
					});

					break;
				}
			}
			else
			{
				// reversation on or unknown
				switch (position) {
				case 0:
					imageView.setImageResource(R.drawable.calendar_24);
					break;
				case 1:
				case 2:
					imageView.setImageResource(R.drawable.chart_line_24);
					break;
				case 3:
					imageView.setImageResource(R.drawable.snow_flake);
					break;
				case 4:
					imageView.setImageResource(R.drawable.pgd_6_heatpump_on);
					rowView.setClickable(false);
					desc.setVisibility(View.GONE);
					switchButton.setVisibility(View.VISIBLE);

					CounterData s = AppSession.cachedDevice;
					if(s == null)
						s = new CounterData(1);
					boolean isOn = s.getValue("D_3").equals("1");

					switchButton.setTextOff(getText(R.string.off));
					switchButton.setTextOn(getText(R.string.on));
					switchButton.setChecked(isOn);
					switchButton.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							new SaveSettingsTask(SettingsActivity.this).execute("D_3", ((ToggleButton) v).isChecked() ? "1" : "0");
						}
					});

					break;
				}
			}
			return rowView;

		}
	}

}
