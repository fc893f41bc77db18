/*
 * Displays and edits temperatures for one heating circuit at a time, chosen from a grid of circuit
 * buttons, with values read from AppSession.cachedDevice. Each onResume starts a timer that
 * empties the grid, clears selectedItem and runs LoadDataTask straight away and then every 30
 * seconds. addCircuitButton fills the grid, and the first button added while selectedItem is null
 * becomes the selection. updateViews then shows or hides each section by the selected index and
 * the tank type. The +/- and on/off buttons change only targetTemp and isOn; nothing reaches the
 * device until the save action sends them through SaveSettingsTask.
 */
package cz.talrevel.mastertherm;

import android.content.Intent;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import model.CounterData;
import resources.ImageUtils;
import app.loader.LoadDataTask;
import app.loader.SaveSettingsTask;
import app.model.HeatingCircuit;
import app.state.AppSession;
import app.ui.ActionClickListener;
import app.ui.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TemperatureActivity extends BaseActivity implements OnClickListener {

	public TextView dateTimeLabel;
	
	/**
	 * On/off state of the selected circuit as edited on screen. updateViews sets it from
	 * selectedItem, toOffButton flips it, and the save action reads it to choose what to write.
	 */
	public boolean isOn;
	
	/**
	 * Kept as text. Each +/- press parses it as a float, steps it by 0.1 and clamps it to 0..40,
	 * so a value that will not parse stays as it is.
	 */
	public String targetTemp;
	
	/**
	 * Save entry added in onCreate. updateBoilerSection and resetDisplay enable or disable it.
	 */
	public ListItem saveAction;
	
	public TextView upperLeftLabel;
	public LinearLayout outdoorTempLayout;
	public LinearLayout toTempRealHwLayout;
	public TextView toTempRealHwLabel;
	public LinearLayout collectorTempLayout;
	public TextView collectorTempLabel;
	public LinearLayout toTempSetHwLayout;
	public TextView toTempSetHwLabel;
	public TextView outdoorTempLabel;
	public TextView upperRightLabel;
	public LinearLayout toTempRealLayout;
	public TextView toTempRealLabel;
	public LinearLayout tank1TempLayout;
	public TextView tank1TempLabel;
	public LinearLayout toTempSetLayout;
	public TextView toTempSetLabel;
	public LinearLayout tank2TempLayout;
	public TextView tank2TempLabel;
	public Button toOffButton;
	public Button heatCirclesButton;
	public Button curveHeatingButton;
	public Button curveCoolingButton;
	public Button tempUpButton;
	public Button tempDownButton;
	public ImageButton helpButton;

	public ImageView onOffIcon;
	public ImageView pumpOnOffIcon;
	public ImageView modeIcon;
	public ImageView toTempRealIcon;
	public ImageView poolTempIcon;

	public GridLayout heatCircuitsGrid;
	/**
	 * Null between a refresh and the first addCircuitButton call. updateViews reads
	 * selectedItem.index, so it needs this set first.
	 */
	public HeatingCircuit selectedItem;
	/**
	 * Holds the same views as heatCircuitsGrid so a click can deselect the others. It is created
	 * in onCreate, so addCircuitButton works only after onCreate.
	 */
	public List<LinearLayout> circuitButtons;

	/**
	 * Inflates one hc_button, gives it an icon and a temperature text by circuit.index, and adds
	 * it to both the grid and circuitButtons. Selecting the first button does not redraw the rest
	 * of the screen; only a click calls updateViews.
	 */
	public final void addCircuitButton(final HeatingCircuit circuit){
		final LinearLayout circuitView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hc_button, null);
		if(selectedItem == null){
			selectedItem = circuit;
			circuitView.setSelected(true);
		}
		
		// grab and update the views
		TextView temperature = (TextView) circuitView.findViewById(R.id.temperature);
		TextView nameLabel = (TextView) circuitView.findViewById(R.id.name);
		ImageView image = (ImageView) circuitView.findViewById(R.id.icon);
		
		Drawable icon;
		// Any index other than 7 or 8 gets the indoor temperature icon.
		switch(circuit.index){
			case 7: // solar panels
				icon = getResources().getDrawable(R.drawable.icons8_solar_panel);
				break;
				
			case 8: // swimming pool
				icon = getResources().getDrawable(R.drawable.icons8_engine_coolant);
				icon.setColorFilter(getResources().getColor(R.color.columbia_blue), Mode.SRC_ATOP);
				break;
				
			default:
				icon = getResources().getDrawable(R.drawable.icons8_temperature_inside);
		}
		image.setImageDrawable(icon);
		
		// For index 7 the button shows the collector temperature, the value the collector row shows,
		// instead of the measured one.
		temperature.setText(getString(R.string.temperature_value_celsius, (circuit.index == 7 ? circuit.solarCollectorTemp : circuit.targetTemp)));
		
		nameLabel.setText(circuit.name);

		// A click marks only this view as selected, points selectedItem at its circuit and redraws
		// every section through updateViews.
		circuitView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				circuitView.setSelected(true);
				
				// deselect all other buttons
				for(LinearLayout button : circuitButtons)
					if (button != circuitView)
						button.setSelected(false);
					
				selectedItem = circuit;
				updateViews();
			}
		});
		
		// calculate the place in grid
		GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);
		GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1f);

		// add to the grid
		circuitView.setLayoutParams(new GridLayout.LayoutParams(rowSpec, colSpec));
		heatCircuitsGrid.addView(circuitView);
		circuitButtons.add(circuitView);
	}

	/**
	 * Needs selectedItem and AppSession.cachedDevice to be non-null. tankType is worked out once
	 * here and passed to the helpers, so the helpers all use the same value.
	 */
	public final void updateViews() {
		CounterData cachedData = AppSession.cachedDevice;		
		int tankType = 0;
		try {
			// A value that will not parse leaves tankType at 0, and then it falls to 10. Any
			// value outside 11..200 becomes 10, for example "7" -> 10, while "150" stays.
			tankType = Integer.parseInt(cachedData.getValue("I_104"));
		} catch (NumberFormatException e) {
		}
		if (tankType < 11 || tankType > 200)
			tankType = 10;

		int index = selectedItem.index;
		// Index 0 always counts as on. Other circuits count as on only when enabled is TRUE, so an
		// index of 3 with enabled null counts as off.
		isOn = (selectedItem.enabled != null && selectedItem.enabled) || index == 0;

		toTempRealHwLabel.setText(selectedItem.waterTemp + "°C");
		toTempSetHwLabel.setText(selectedItem.requiredWaterTemp + "°C");
		outdoorTempLabel.setText(cachedData.getValue("A_3") + "°C");

		// isOn has to be set before this point, because updateBoilerSection reads it to enable the
		// +/- buttons.
		this.updateHotWaterSection(index);

		this.updateBoilerSection(index, tankType);

		this.updateHeatCirclesButton(index);

		this.updateSolarSection(index);

		this.updateUpperRightLabel(index, tankType);

		this.updateUpperLeftLabel(index);

		collectorTempLabel.setText(getString(R.string.temperature_value_celsius, selectedItem.solarCollectorTemp));
		tank1TempLabel.setText(getString(R.string.temperature_value_celsius, selectedItem.solarTankTemp));
		tank2TempLabel.setText(getString(R.string.temperature_value_celsius, selectedItem.getDisplayValue()));
		toTempRealLabel.setText(getString(R.string.temperature_value_celsius, selectedItem.targetTemp));

		// targetTemp is the selected circuit's, on or off. The +/- buttons and the save action use
		// it.
		targetTemp = selectedItem.currentTemp;
		if (isOn) {
			toTempSetLabel.setText(getString(R.string.temperature_value_celsius, selectedItem.currentTemp));
		} else
			toTempSetLabel.setText(getString(R.string.OFF));

		// Only circuits 1..6 and the pool (8) can be switched. For example, index 0 or 7 leaves
		// the button disabled.
		toOffButton.setEnabled(index >= 1 && index <= 6 || index == 8);
		// The two layers swap colours with the on/off state, the same way onClick tints the button
		// after a toggle.
		int topColor = getResources().getColor(isOn ? R.color.titanium_yellow : R.color.red);
		int bottomColor = getResources().getColor(isOn ? R.color.red : R.color.titanium_yellow);
		tintButton(toOffButton, topColor, bottomColor);

		// The on/off, pump and mode icons apply only to circuits 1..6, and each one is hidden when
		// its Boolean is null.
		if (index >= 1 && index <= 6) {
			// on/off icon
			ImageView imageView = onOffIcon;
			if (selectedItem.enabled != null) {
				int resId = selectedItem.enabled ? R.drawable.hp_tc_zap : R.drawable.hp_tc_vyp;
				ImageUtils.setImage(imageView, true, resId, this);
				onOffIcon.setVisibility(View.VISIBLE);
			} else
				onOffIcon.setVisibility(View.INVISIBLE);

			// pump icon
			imageView = pumpOnOffIcon;
			if (selectedItem.active != null) {
				int resId = R.drawable.hp_obehovecerpadlo;
				ImageUtils.setImage(imageView, selectedItem.active, resId, this);
				pumpOnOffIcon.setVisibility(View.VISIBLE);
			} else
				pumpOnOffIcon.setVisibility(View.INVISIBLE);

			// mode icon
			imageView = modeIcon;
			if (selectedItem.active != null) {
				// The boolean passed to setImage depends on mode.code, while the picture depends
				// on the mode's ordinal. Ordinal 1 and 2 pick other images, and every other
				// ordinal keeps the heating image.
				boolean condition = selectedItem.mode.code >= 3;
				int resId = R.drawable.hp_modtopeni;
				switch (selectedItem.mode.ordinal()) {
				case 1:
					resId = R.drawable.hp_chlazeni;
					break;
				case 2:
					resId = R.drawable.t_mode_auto;
					break;
				}

				ImageUtils.setImage(imageView, condition, resId, this);
				modeIcon.setVisibility(View.VISIBLE);
			} else
				modeIcon.setVisibility(View.INVISIBLE);
		} else {
			onOffIcon.setVisibility(View.INVISIBLE);
			pumpOnOffIcon.setVisibility(View.INVISIBLE);
			modeIcon.setVisibility(View.INVISIBLE);
		}

		// Only one of the two real-temperature icons is visible at a time. GONE also frees its
		// space in the layout.
		if (index == 8) { // Swimming pool
			toTempRealIcon.setVisibility(View.GONE);
			poolTempIcon.setVisibility(View.VISIBLE);
		} else {
			toTempRealIcon.setVisibility(View.VISIBLE);
			poolTempIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * The hot-water rows show for indexes 0..6, and the outdoor row shows for 7 and above. For
	 * example, index 8 hides the hot-water rows and shows the outdoor row, and a negative index
	 * hides all three.
	 */
	private void updateHotWaterSection(int index) {
		boolean notInHpSection = (index < 0 || index > 6); 
		toTempRealHwLayout.setVisibility(notInHpSection ? View.GONE : View.VISIBLE);
		toTempSetHwLayout.setVisibility(notInHpSection ? View.GONE : View.VISIBLE);
		outdoorTempLayout.setVisibility(index >= 7 ? View.VISIBLE : View.GONE);
	}

	private void updateBoilerSection(int index, int tankType) {
		// Solar (7) never has a set temperature. Indexes 0..6 have one only when tankType is 11
		// or more, and the pool always has one.
		boolean notInBoilerSection = (index == 7 || (index >= 0 && index <= 6 && tankType < 11));
		toTempRealLayout.setVisibility(notInBoilerSection ? View.GONE : View.VISIBLE);
		toTempSetLayout.setVisibility(notInBoilerSection ? View.GONE : View.VISIBLE);
		// Up/down work only when the section is shown and isOn is true. Save follows section
		// visibility, except for circuits 1-6, whose on/off state it saves for any tank type.
		tempUpButton.setEnabled(!notInBoilerSection && isOn);
		setButtonAlpha(tempUpButton, null);
		tempDownButton.setEnabled(!notInBoilerSection && isOn);
		setButtonAlpha(tempDownButton, null);
		
		// For example, index 3 with tankType 10 hides the section but keeps save enabled, while
		// index 7 disables it.
		if(notInBoilerSection && !(index >= 1 && index <= 6))
			disableButton(saveAction);
		else
			enableButton(saveAction);
	}

	private void updateHeatCirclesButton(int index) {
		heatCirclesButton.setVisibility(index >= 1 && index <= 6 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The collector and tank 1 rows show only for solar (7). The tank 2 row shows for any index
	 * unless getDisplayValue is exactly "0", so that value must not be null.
	 */
	private void updateSolarSection(int index) {
		boolean notInSolarSection = (index != 7);
		collectorTempLayout.setVisibility(notInSolarSection ? View.GONE : View.VISIBLE);
		tank1TempLayout.setVisibility(notInSolarSection ? View.GONE : View.VISIBLE);

		String tankTemp2 = selectedItem.getDisplayValue();
		tank2TempLayout.setVisibility(tankTemp2.equals("0") ? View.GONE : View.VISIBLE);
	}

	/**
	 * Sets the label above the right-hand column: water tanks for 7, swimming pool for 8, and
	 * otherwise ambient temperature or nothing, depending on the tank type.
	 */
	private void updateUpperRightLabel(int index, int tankType) {
		String text = "";
		switch(index){
			case 7: text = getString(R.string.water_tanks); break;
			case 8: text = getString(R.string.swimming_pool); break;
				
			default:
				// tankType has already been reduced to 10 or 11..200, so this branch means
				// tankType == 10.
				if(tankType < 11)
					text = "";
				else
					text = getString(R.string.ambient_temp);
		}
			
		// change the label
		upperRightLabel.setText(text);
	}

	/**
	 * Negative indexes get an empty label. Index 0..6 and anything above 8 get the heating water
	 * label.
	 */
	private void updateUpperLeftLabel(int index) {
		switch(index){
			case 7: upperLeftLabel.setText(getString(R.string.solar_collector)); break;
			case 8: upperLeftLabel.setText(getString(R.string.outdoor_temp)); break;
			default:

				if(index < 0)
					upperLeftLabel.setText("");
				else
					upperLeftLabel.setText(getString(R.string.heating_water));
		}
	}

	/**
	 * Alpha 255 when enabled and 60 when disabled. It reads isEnabled, so it must run after
	 * setEnabled. Passing null uses the button's own background.
	 */
	public static void setButtonAlpha(Button button, Drawable background) {
		Drawable target = background == null ? button.getBackground() : background;
		target.setAlpha(button.isEnabled() ? 255 : 60);
	}

	/**
	 * The background must be a LayerDrawable with at least two layers: layer 0 takes topColor and
	 * layer 1 takes bottomColor. The alpha is then set again on the same drawable.
	 */
	public static void tintButton(Button button, int topColor, int bottomColor) {
		Drawable background = button.getBackground();
		LayerDrawable shapes = (LayerDrawable) background;

		shapes.getDrawable(0).setColorFilter(topColor, Mode.SRC_ATOP);

		shapes.getDrawable(1).setColorFilter(bottomColor, Mode.SRC_ATOP);

		setButtonAlpha(button, background);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_temperature);
		setTitleText(getString(R.string.title_activity_temperature));

		// initialize the save action
		saveAction = new ListItem(getString(R.string.save), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask can be executed only once, so a second write in the same click uses
				// a new SaveSettingsTask.
				AsyncTask<String, Void, Boolean> task = new SaveSettingsTask(TemperatureActivity.this);
				CounterData cachedData = AppSession.cachedDevice;
				
				int tankType = 0;
				try {
					tankType = Integer.parseInt(cachedData.getValue("I_104"));
				} catch (NumberFormatException e) {
				}
				// Same tank-type rule as in updateViews, so save and display agree on which values
				// are writable.
				if (tankType < 11 || tankType > 200)
					tankType = 10;

				// For circuits 1..6, "on" writes the target only when tankType is 11 or more,
				// chosen between two keys by a D_ flag equal to "1", and then writes the circuit's
				// flag with "1","0". "Off" writes the flag with "0" alone. For example, case 1
				// with D_245 "1" sends A_219 with targetTemp. Case 0 ignores isOn.
				switch(selectedItem.index){
					case 0:
						if (tankType >= 11)
							task.execute(cachedData.getValue("D_242").equals("1") ? "A_191" : "A_210", targetTemp);
						break;
	
					case 1: // HC 1
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_245").equals("1") ? "A_219" : "A_215", targetTemp);
	
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_212", "1", "0");
						} else
							task.execute("D_212", "0");
						break;
	
					case 2: // HC 2
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_248").equals("1") ? "A_225" : "A_221", targetTemp);
							
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_216", "1", "0");
						} else
							task.execute("D_216", "0");
						break;
	
					case 3: // HC 3
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_251").equals("1") ? "A_231" : "A_227", targetTemp);
	
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_220", "1", "0");
						} else
							task.execute("D_220", "0");
						break;
						
					case 4: // HC 4
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_254").equals("1") ? "A_238" : "A_233", targetTemp);
							
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_50", "1", "0");
						} else
							task.execute("D_50", "0");
						break;
						
					case 5: // HC 5
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_257").equals("1") ? "A_247" : "A_240", targetTemp);
	
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_51", "1", "0");
						} else
							task.execute("D_51", "0");
						break;
						
					case 6: // HC 6
	
						if (isOn) {
							if (tankType >= 11)
								task.execute(cachedData.getValue("D_259").equals("1") ? "A_277" : "A_249", targetTemp);
	
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_52", "1", "0");
						} else
							task.execute("D_52", "0");
						break;
	
					case 8: // Swimming pool
						if (isOn) {
							// The pool target is written whatever the tank type.
							task.execute("A_15", targetTemp);
							(new SaveSettingsTask(TemperatureActivity.this)).execute("D_238", "1", "0");
						} else
							task.execute("D_238", "0");
						break;
				}
			}
		});
		addButton(saveAction);

		// Grab all labels by id
		upperLeftLabel      = (TextView)      findViewById(R.id.lbl_upperLeft);
		outdoorTempLayout   = (LinearLayout)  findViewById(R.id.ll_outdoorTemp);
		toTempRealHwLayout  = (LinearLayout)  findViewById(R.id.ll_toTempRealHW);
		toTempRealHwLabel   = (TextView)      findViewById(R.id.lbl_toTempRealHW);
		collectorTempLayout = (LinearLayout)  findViewById(R.id.ll_collectorTemp);
		collectorTempLabel  = (TextView)      findViewById(R.id.lbl_collectorTemp);
		toTempSetHwLayout   = (LinearLayout)  findViewById(R.id.ll_toTempSetHW);
		toTempSetHwLabel    = (TextView)      findViewById(R.id.lbl_toTempSetHW);
		outdoorTempLabel    = (TextView)      findViewById(R.id.lbl_outdoorTemp);
		upperRightLabel     = (TextView)      findViewById(R.id.lbl_upperRight);
		toTempRealLayout    = (LinearLayout)  findViewById(R.id.ll_toTempReal);
		toTempRealLabel     = (TextView)      findViewById(R.id.lbl_toTempReal);
		tank1TempLayout     = (LinearLayout)  findViewById(R.id.ll_tank1Temp);
		tank1TempLabel      = (TextView)      findViewById(R.id.lbl_tank1Temp);
		toTempSetLayout     = (LinearLayout)  findViewById(R.id.ll_toTempSet);
		toTempSetLabel      = (TextView)      findViewById(R.id.lbl_toTempSet);
		tank2TempLayout     = (LinearLayout)  findViewById(R.id.ll_tank2Temp);
		tank2TempLabel      = (TextView)      findViewById(R.id.lbl_tank2Temp);

		// Grab all buttons by id
		toOffButton         = (Button)        findViewById(R.id.but_toOff);
		heatCirclesButton   = (Button)        findViewById(R.id.but_heat_circles);
		curveHeatingButton  = (Button)        findViewById(R.id.but_curve_heating);
		curveCoolingButton  = (Button)        findViewById(R.id.but_curve_cooling);
		tempUpButton        = (Button)        findViewById(R.id.but_tempUp);
		tempDownButton      = (Button)        findViewById(R.id.but_tempDown);
		helpButton          = (ImageButton)   findViewById(R.id.but_help);

		// Icons
		onOffIcon           = (ImageView)     findViewById(R.id.on_off_icon);
		pumpOnOffIcon       = (ImageView)     findViewById(R.id.pump_on_off_icon);
		modeIcon            = (ImageView)     findViewById(R.id.mode_icon);
		toTempRealIcon      = (ImageView)     findViewById(R.id.iv_toTempReal);
		poolTempIcon        = (ImageView)     findViewById(R.id.iv_pool_real_temp);
		
		// HC circles grid layout
		heatCircuitsGrid    = (GridLayout)    findViewById(R.id.heat_circuits_gl);

		// These three buttons get fixed colours once here. toOffButton is tinted again in
		// updateViews and onClick to follow its state.
		int topColor = getResources().getColor(R.color.titanium_yellow);
		int bottomColor = getResources().getColor(R.color.red);
		tintButton(heatCirclesButton, topColor, bottomColor);
		tintButton(curveHeatingButton, topColor, bottomColor);
		tintButton(curveCoolingButton, topColor, bottomColor);

		// Listen for all onClick events
		tempUpButton.setOnClickListener(this);
		tempDownButton.setOnClickListener(this);
		toOffButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);

		// initialize additional views
		dateTimeLabel   = (TextView) findViewById(R.id.lbl_datetime);

		circuitButtons = new ArrayList<LinearLayout>();
		heatCirclesButton.setOnClickListener(new ActionClickListener(this,0));
		curveHeatingButton.setOnClickListener(new ActionClickListener(this,1));
		curveCoolingButton.setOnClickListener(new ActionClickListener(this,2));
	}

	/**
	 * Cancels the refresh timer, so no further reloads run until the next onResume makes a new
	 * one. Shows "---" placeholders and disables every control. refreshTimer must already exist.
	 */
	public void resetDisplay() {
		refreshTimer.cancel();
		toOffButton.setEnabled(false);
		collectorTempLayout.setVisibility(View.GONE);
		tank1TempLayout.setVisibility(View.GONE);
		tank2TempLayout.setVisibility(View.GONE);
		outdoorTempLabel.setText("---");
		toTempSetHwLabel.setText("---");
		toTempSetLabel.setText("---");
		toTempRealHwLabel.setText("---");
		toTempRealLabel.setText("---");
		disableButton(saveAction);
		tempUpButton.setEnabled(false);
		setButtonAlpha(tempUpButton, null);
		tempDownButton.setEnabled(false);
		setButtonAlpha(tempDownButton, null);
		heatCirclesButton.setVisibility(View.GONE);
		curveHeatingButton.setVisibility(View.GONE);
		curveCoolingButton.setVisibility(View.GONE);
	}

	/**
	 * A cancelled java.util.Timer cannot be scheduled again, so onResume makes a new one each time
	 * and onPause and resetDisplay cancel it.
	 */
	public Timer refreshTimer;

	@Override
	public void onResume() {
		super.onResume();
		refreshTimer = new Timer();
		// A delay of 0 runs the first load at once, then every 30000 ms.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer runs on its own thread, so the refresh is posted to the UI thread. Each
				// refresh builds the circuit buttons anew from the loaded data.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing selectedItem means the first button added after the load
						// becomes selected, so each refresh goes back to the first circuit.
						heatCircuitsGrid.removeAllViews();
						circuitButtons.clear();
						selectedItem = null;
						new LoadDataTask(TemperatureActivity.this).execute("");
					}
				});
			}
		}, 0, 30000);
	}

	@Override
	public void onPause() {
		// Stops reloads while the activity is not in front.
		refreshTimer.cancel();
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		// Toggling changes only the screen and isOn. The device is written only when save is
		// pressed.
		if (view.getId() == toOffButton.getId()) {
			
				isOn = !isOn;	

				if (isOn) { 
	
					toTempSetLabel.setText(targetTemp + "°C");
					tempUpButton.setEnabled(true);
					setButtonAlpha(tempUpButton, null);
					tempDownButton.setEnabled(true);
	
				} else {
					
					toTempSetLabel.setText(getString(R.string.OFF));
					tempUpButton.setEnabled(false);
					setButtonAlpha(tempUpButton, null);
					tempDownButton.setEnabled(false);
				}
	
				setButtonAlpha(tempDownButton, null);

				ImageUtils.setImage(onOffIcon, true, isOn ? R.drawable.hp_tc_zap : R.drawable.hp_tc_vyp, this);

				int topColor = getResources().getColor(isOn ? R.color.titanium_yellow : R.color.red);
				int bottomColor = getResources().getColor(isOn ? R.color.red : R.color.titanium_yellow);
				tintButton(toOffButton, topColor, bottomColor);
			

		} else if (view.getId() == tempUpButton.getId()) {
			try {
				// The value is rounded to one decimal after each step, so float error does not
				// build up. For example, "21.5" gives 21.6, and "40.0" gives 40.1, which is
				// clamped to 40.0.
				float value = Math.round((Float.parseFloat(targetTemp) + 0.1f) * 10.0f) / 10.0f;
				if (value > 40.0f)
					value = 40.0f;

				targetTemp = Float.toString(value);
				toTempSetLabel.setText(targetTemp + "°C");

			} catch (NumberFormatException e) {

			}

		} else if (view.getId() == tempDownButton.getId()) {
			try {
				// For example, "0.0" gives -0.1, which is clamped to 0.0, and "18.3" gives 18.2.
				float value = Math.round((Float.parseFloat(targetTemp) - 0.1f) * 10.0f) / 10.0f;
				if (value < 0.0f)
					value = 0.0f;

				targetTemp = Float.toString(value);
				toTempSetLabel.setText(targetTemp + "°C");

			} catch (NumberFormatException e) {

			}

		} else if(view.getId() == helpButton.getId()){

			Intent help = new Intent(this, HelpGenericActivity.class);
			
			// The help screen reads the "target" extra as given.
			help.putExtra("target", "pAD");
			startActivity(help);
		}
	}
}
