/*
 * Information screen: on each resume it starts LoadInfoTask for this activity. The LinearLayout
 * sections looked up in onCreate are public fields that rows can be added to through addInfoRow.
 * addInfoRow inflates one title/value row, appends it to the given section and returns it. Back
 * switches the host to its first tab instead of leaving.
 */
package cz.talrevel.mastertherm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import app.loader.LoadInfoTask;

/**
 * Information activity class - shows module information
 */
public class InfoActivity extends BaseActivity {

	public LinearLayout techParamLayout;
	public LinearLayout ownerInfoLayout;
	public LinearLayout noteLayout;
	public LinearLayout communicationLayout;
	public LinearLayout hcLabelsLayout;
	public LinearLayout weatherLocationLayout;
	public TextView noteCaption;

	@Override
	public void onBackPressed() {
		// Relies on MainActivity.instance, which is set in MainActivity.onCreate; tab 0 is the
		// home tab added first there.
		TabHost tabs = MainActivity.instance.getTabHost();
		tabs.setCurrentTab(0);
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_info);

		setTitleText(getResources().getString(R.string.title_activity_info));

		// We set up Parameters

		techParamLayout = (LinearLayout) findViewById(R.id.tech_param);
		ownerInfoLayout = (LinearLayout) findViewById(R.id.owner_info);
		noteLayout = (LinearLayout) findViewById(R.id.note);
		communicationLayout = (LinearLayout) findViewById(R.id.communication);
		hcLabelsLayout = (LinearLayout) findViewById(R.id.hc_labels);
		weatherLocationLayout = (LinearLayout) findViewById(R.id.weather_location);
		noteCaption = (TextView) findViewById(R.id.note_cap);
	}

	@Override
	public void onResume() {
		super.onResume();
		new LoadInfoTask(InfoActivity.this).execute();
	}

	public final LinearLayout addInfoRow(String title, String value, LinearLayout target, boolean last){
		LinearLayout infoItem = (LinearLayout) LinearLayout.inflate(this, R.layout.item_ll, null);

		// The last row of a section hides its divider. INVISIBLE keeps the divider's space, so all
		// rows keep the same height.
		if(last) {
			View line = infoItem.findViewById(R.id.divider);
			line.setVisibility(View.INVISIBLE);
		}

		TextView value_title = (TextView) infoItem.findViewById(R.id.value_title);
		value_title.setText(title);
		TextView real_value = (TextView) infoItem.findViewById(R.id.real_value);
		real_value.setText(value);
		target.addView(infoItem);

		return infoItem;
	}
}
