/*
 * Shows the pump's runtime, start and alarm counters. Each resume starts a LoadDataTask handed
 * this activity; fillCounters reads the counters from AppSession.cachedDevice and rebuilds four
 * sections from scratch. The views it fills are bound in onCreate, so fillCounters must not run
 * before it.
 */
package cz.talrevel.mastertherm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.loader.LoadDataTask;
import app.pump.AppUtils;
import app.state.AppSession;
import app.ui.CountersResetClickListener;

import model.CounterData;

public class CountersActivity extends BaseActivity {
	/**
	 * Bound in onCreate; null until then.
	 */
	public TextView auxiliaryCap, alarmCap, threeErrorsCap, timestampView;
	public LinearLayout auxiliaryLayout, systemLayout, alarmLayout, threeErrorsLayout;	
	
    @Override
    public void onResume() {
    	// Reloads data on every return to the screen, not only on first creation.
    	super.onResume();
            //let slave (sub-thread) to refresh data for UI thread
            new LoadDataTask(this).execute("");
    	
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mTitle;
		setContentLayout(R.layout.activity_counters);
		//set page title
		mTitle = getResources().getString(R.string.title_activity_counters);
		setTitleText(mTitle);	
	    auxiliaryCap = findViewById(R.id.auxiliary_cap);
	    alarmCap = findViewById(R.id.alarm_cap);
	    threeErrorsCap = findViewById(R.id.three_errors_cap);
	    auxiliaryLayout = findViewById(R.id.auxiliary);
	    systemLayout = findViewById(R.id.system);
	    alarmLayout = findViewById(R.id.alarm);
	    threeErrorsLayout = findViewById(R.id.three_errors);
		timestampView = findViewById(R.id.timestamp);		
	}

	/**
	 * Rebuilds every section from the cached counter data; each getValue key feeds one row, and
	 * the unit is appended as text, e.g. a value of 42 for I_11 shows as 42 h.
	 */
	public void fillCounters() {
		AppUtils.updateVisibility(auxiliaryLayout);
		AppUtils.updateVisibility(alarmLayout);
		AppUtils.updateVisibility(threeErrorsLayout);
		AppUtils.updateVisibility(auxiliaryCap);
		AppUtils.updateVisibility(alarmCap);
		AppUtils.updateVisibility(threeErrorsCap);		
		CounterData countersData = AppSession.cachedDevice;
		// With nothing cached, a fresh CounterData is used so the rows can still be built.
		if (countersData == null) {
			countersData = new CounterData(1); //fallback when nothing is cached
		}
		// Each section is cleared before refilling so repeated calls do not stack duplicate rows.
		systemLayout.removeAllViews();
		addCounterRow(getString(R.string.comp_runtime), countersData.getValue("I_11") + " h", systemLayout, false);
		//the start counter gets a trailing zero unless the value is missing
		String compressorCounterTemp = countersData.getValue("I_12"); 
		// A "---" value is shown unchanged; any other gets a literal 0 appended, so "123" is
		// displayed as "1230 x".
		if(compressorCounterTemp.equals("---")) {
			addCounterRow(getString(R.string.comp_start_counter), compressorCounterTemp + " x", systemLayout, false);
		} else { 
			addCounterRow(getString(R.string.comp_start_counter), compressorCounterTemp + "0" +" x", systemLayout, false);
		}
		// isLast true hides the divider under the final row of a section.
		addCounterRow(getString(R.string.pump_runtime), countersData.getValue("I_13") + " h", systemLayout, true);
		// Locale.US fixes month and day names regardless of the device language.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(getString(R.string.date_format), Locale.US);
		Calendar fDateAndTime = Calendar.getInstance();
		// The timestamp is read as seconds and scaled to milliseconds for Calendar, e.g. 90
		// becomes 90000 ms.
		long fTmpTimestamp = Long.parseLong(countersData.getValue("timestamp"));
		fDateAndTime.setTimeInMillis(fTmpTimestamp * 1000L);
		String fTmpDate = dateFormatter.format(fDateAndTime.getTime());
		timestampView.setText(fTmpDate);
		auxiliaryLayout.removeAllViews();
		addCounterRow(getString(R.string.aux_heat1_runtime), countersData.getValue("I_100") + " h", auxiliaryLayout, false);
		addCounterRow(getString(R.string.aux_heat2_runtime), countersData.getValue("I_101") + " h", auxiliaryLayout, true);
		alarmLayout.removeAllViews();
		addCounterRow(getString(R.string.lp_switch_pt_error), countersData.getValue("I_20") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_hp_from_pt_error), countersData.getValue("I_21") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_cht_error), countersData.getValue("I_22") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_clt_error), countersData.getValue("I_23") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_flow_error), countersData.getValue("I_24") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_dgt_error), countersData.getValue("I_25") + " x", alarmLayout,false);
		addCounterRow(getString(R.string.alarm_fan_tp_error), countersData.getValue("I_26") + " x", alarmLayout,false);
		addCounterRow(getString(R.string.alarm_comp_drive_tp_error), countersData.getValue("I_27") + " x", alarmLayout,false);
		addCounterRow(getString(R.string.alarm_antifreeze_error), countersData.getValue("I_28") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_lp_from_pt_HP_error), countersData.getValue("I_39") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_evd_error), countersData.getValue("I_40") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_hp_switch_error), countersData.getValue("I_41") + " x", alarmLayout, false);
		addCounterRow(getString(R.string.alarm_inverter_drive_error), countersData.getValue("I_42") + " x", alarmLayout, true);
		threeErrorsLayout.removeAllViews();
		String threeErrorsTitle = getString(R.string.three_error_condition_counters);
		String threeErrorsValue = countersData.getValue("D_21");
		LinearLayout threeErrorsLinearLayout = threeErrorsLayout;
		// The three-error row uses its own layout with a reset button; being alone in its section,
		// its divider is always hidden.
		LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.item_three_errors_ll, null);
		row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
		((TextView) row.findViewById(R.id.value_title)).setText(threeErrorsTitle);
		((TextView) row.findViewById(R.id.real_value)).setText(threeErrorsValue);
		Button threeErrorsResetButton = row.findViewById(R.id.three_errors_reset_button);
		try {
			// The button is enabled only for a positive count, e.g. "0" disables it and "3"
			// enables it; a non-numeric value such as "---" throws, leaving it disabled with no
			// listener attached.
			threeErrorsResetButton.setEnabled(Integer.parseInt(threeErrorsValue) > 0);
			threeErrorsResetButton.setOnClickListener(new CountersResetClickListener(this));
		} catch (NumberFormatException nfex) {
			threeErrorsResetButton.setEnabled(false);
		}
		threeErrorsLinearLayout.addView(row);
	}
	
	@Override
	public void onBackPressed() {
		// Does not call the default back handling; instead MainActivity's tab host is switched to
		// its first tab.
		MainActivity.instance.getTabHost().setCurrentTab(0);			
	}	
	
	
	/**
	 * Inflates one title/value row with no parent and appends it to the given section.
	 */
	public final void addCounterRow(String title, String value, LinearLayout linearLayout, boolean isLast) {
		LayoutInflater inflater = this.getLayoutInflater();
		LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_ll, null);
		if (isLast) {
			row.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
		}
		((TextView) row.findViewById(R.id.value_title)).setText(title);
		((TextView) row.findViewById(R.id.real_value)).setText(value);
		linearLayout.addView(row);		
	}
	

	
}
