/*
 * Fetches the current device data set in the background, stores it in the shared session, then
 * fills whichever screen started the task. doInBackground overwrites AppSession.cachedDevice and
 * reports success only when the returned status is "0". A NetworkException is kept in taskError
 * instead. onPostExecute calls the base showResult, then branches on the runtime type of activity:
 * counters, hot water, heating circuits, heat pump status or settings detail. Each success branch
 * reads the cached data set from the session. On failure the matching screen is reset or locked,
 * and a status message is shown when no exception was caught.
 */
package app.loader;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import model.PumpInfo;

import model.CounterData;
import app.renrinia.PumpDataUtils;
import app.model.HeatingCircuit;
import app.model.HeatingMode;
import app.net.NetworkException;
import resources.ImageUtils;
import app.state.AppSession;
import app.ui.DialogDismissListener;
import app.ui.ValueMatcher;
import app.ui.ValueStore;

import cz.talrevel.mastertherm.CountersActivity;
import cz.talrevel.mastertherm.HeatPumpActivity;
import cz.talrevel.mastertherm.HotWaterActivity;
import cz.talrevel.mastertherm.R;
import cz.talrevel.mastertherm.SettingsDetailActivity;
import cz.talrevel.mastertherm.TemperatureActivity;

import java.util.Locale;

public class LoadDataTask extends BaseAsyncTask {
	
	/**
	 * The loading_data string resource goes to the base task together with the screen that will
	 * receive the results.
	 */
	public LoadDataTask(ValueStore activity) {
		super(activity, R.string.loading_data);
	}

	/**
	 * The varargs are not read; AppSession.moduleId and AppSession.unitId choose the device, so
	 * both must be set before the task runs.
	 */
	@Override
	public Boolean doInBackground(String... arg0) {
		boolean result = false;
		try {
		    // The fetched object is stored even when its status is not "0". The failure branch
		    // later relies on this to read getStatus() and errorMessage for the message text.
		    AppSession.cachedDevice = PumpDataUtils.fetchRenriNia(AppSession.moduleId, AppSession.unitId);			
		    // The status is compared as a string, so only the exact text "0" counts as success.
		    result = (AppSession.cachedDevice.getStatus().equals("0")); 
		} catch (NetworkException e) {
			// On a network failure result stays false and cachedDevice keeps whatever the session
			// already held. A non-null taskError also suppresses the status message at the end of
			// onPostExecute.
			taskError = e;
		}		
		return result;
	}

	@Override
	public void onPostExecute(final Boolean result) {
		// The base class gets the result before any branch runs, on success and on failure alike.
		super.showResult(result);
		
		// A local snapshot of the session data; the heat pump branch reads the same object again
		// through AppSession.cachedDevice.
		final CounterData renriNia = AppSession.cachedDevice;
		
		if (result) {
			if (activity instanceof CountersActivity) {
				((CountersActivity) activity).fillCounters();
			} else if (activity instanceof HotWaterActivity) {
				HotWaterActivity hotWaterActivity = ((HotWaterActivity) activity);
				if (renriNia != null) {
					int tankType = 0;
					try {
						// A missing or non-numeric value leaves tankType at 0, and the range check
						// below then turns it into 10. For example "abc" gives 0, which becomes
						// 10.
						tankType = Integer.parseInt(renriNia.getValue("I_104"));
					} catch (NumberFormatException e) {
					}
					int heatingType;
					// Only 11 to 200 inclusive are kept. For example 11 and 200 stay, while 5 or
					// 201 become 10.
					if ((tankType < 11) || (tankType > 200)) {
						tankType = 10; // unsupported tank type
					}
					
					hotWaterActivity.tankType = tankType;
					// Unsupported tanks get a fixed heatingType of 1 and never read D_275; only
					// supported tanks parse it.
					if (hotWaterActivity.tankType < 11) {
						heatingType = 1;
					} else {
						heatingType = Integer.parseInt(renriNia.getValue("D_275"));
					}
					// Unsupported tanks read A_92/A_98 and use fixed limits of 20..45. Supported
					// tanks read A_126/A_129 and take their limits from A_296/A_297.
					// requiredTempKey records which key holds the required temperature.
					if (hotWaterActivity.tankType < 11) {
						hotWaterActivity.currentTemp = Float.parseFloat(renriNia.getValue("A_92"));
						hotWaterActivity.lastTemp = Float.parseFloat(renriNia.getValue("A_98"));
						hotWaterActivity.requiredTempKey = "A_98";
						hotWaterActivity.minTemp = 20f;
						hotWaterActivity.maxTemp = 45f;
					} else {
						hotWaterActivity.currentTemp = Float.parseFloat(renriNia.getValue("A_126"));
						hotWaterActivity.lastTemp = Float.parseFloat(renriNia.getValue("A_129"));
						hotWaterActivity.requiredTempKey = "A_129";
						hotWaterActivity.minTemp = Float.parseFloat(renriNia.getValue("A_296"));
						hotWaterActivity.maxTemp = Float.parseFloat(renriNia.getValue("A_297"));
					}
					// The controls are filled only when the tank is supported and heatingType is
					// exactly 1. An unsupported tank always takes the no-data path, so its fixed
					// 20..45 limits are stored but not drawn by this branch.
					if ((hotWaterActivity.tankType < 11) || (heatingType !=1)) {
						hotWaterActivity.showNoData();
						hotWaterActivity.showMessage(hotWaterActivity.getString(R.string.error_title),
				                hotWaterActivity.getString(R.string.heating_not_installed));
					} else {
						// enable controls
						hotWaterActivity.enableButton(hotWaterActivity.saveButton);
						// set seekbar, gauge, text values
						hotWaterActivity.gauge.setMinValue(0f);
						hotWaterActivity.gauge.setMaxValue(65f);
						hotWaterActivity.tempSeekBar.setEnabled(true);
						hotWaterActivity.minTempView.setText(String.format(Locale.getDefault(), "%d",0));
						hotWaterActivity.maxTempView.setText(String.format(Locale.getDefault(), "%d",60));
						// The required-temperature labels show minTemp and maxTemp rounded to
						// whole degrees, e.g. 44.6 shows as 45.
						hotWaterActivity.minRequiredTempView.setText(String.format(Locale.getDefault(), "%d",Math.round(hotWaterActivity.minTemp)));
						hotWaterActivity.maxRequiredTempView.setText(String.format(Locale.getDefault(), "%d", Math.round(hotWaterActivity.maxTemp)));
						hotWaterActivity.gauge.setValue(hotWaterActivity.currentTemp);
						// The required temperature is rounded to whole degrees before the unit is
						// appended, so 47.5 shows as "48°C".
						hotWaterActivity.requiredTempEdit.setText(Math.round(hotWaterActivity.lastTemp) + "°C");
						// Progress is the percentage of lastTemp within minTemp..maxTemp. For
						// example min 20, max 60 and last 50 give 100*30/40 = 75.
						hotWaterActivity.tempSeekBar.setProgress(
								Math.round(100*(hotWaterActivity.lastTemp-hotWaterActivity.minTemp)/(hotWaterActivity.maxTemp-hotWaterActivity.minTemp)));
					}
				} else {
					// no data available
				    hotWaterActivity.showNoData();
				}
			} else if (activity instanceof TemperatureActivity) {
				TemperatureActivity temperatureActivity = ((TemperatureActivity) activity);

				// Pump-info text supplies both the visibility check and the fallback name of every
				// numbered circuit.
				final PumpInfo pumpInfo = AppSession.pumpInfo;
				String t = renriNia.getValue("I_104");
				int tankType = 0;
				try {
					tankType = Integer.parseInt(t);					
				} catch (NumberFormatException e){
					tankType = 0;
				}
				// Same clamp as in the hot-water branch: values outside 11..200, or unparsable
				// ones, end up as 10.
				if ((tankType < 11) || (tankType > 200)) {
					tankType = 10; // unsupported tank type
				}				
					final String hc0Code = PumpDataUtils.getPadKey(0);
					// A circuit is shown only when its pad is enabled and its pump-info entry is
					// not "0". Circuit 0 takes its name straight from that entry and falls back to
					// the HOME string when it is empty.
					if (PumpDataUtils.isPadEnabled(0) && (!pumpInfo.getText(hc0Code).equals("0"))) {
						String n = pumpInfo.getText(hc0Code);
						// Names are cut to their first 10 characters; "Living room 1" becomes
						// "Living roo". The empty check only runs when the name is 10 characters
						// or fewer.
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.HOME));
						final HeatingCircuit c0 = new HeatingCircuit(0);
						c0.name = n;					
						// For supported tanks the D_242 flag chooses the current temperature: "1"
						// reads A_191, anything else A_210. Unsupported tanks get the "-999.0"
						// marker for both current and target. Circuits 1 to 6 repeat this with
						// their own keys.
						c0.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_242").equals("1")) ? renriNia.getValue("A_191") : renriNia.getValue("A_210")) : "-999.0");
						c0.targetTemp = (tankType >= 11 ? renriNia.getValue("A_211") : "-999.0");
						// The water temperatures are read whatever the tank type. Circuit 0 sets
						// no enabled, active or mode values here, so it keeps the HeatingCircuit
						// defaults.
						c0.requiredWaterTemp = renriNia.getValue("A_5");
						c0.waterTemp = renriNia.getValue("A_1");
						temperatureActivity.addCircuitButton(c0);
					}					
					if (PumpDataUtils.isPadEnabled(1) && (!pumpInfo.getText(PumpDataUtils.getPadKey(1)).equals("0"))) {
						final HeatingCircuit c1 = new HeatingCircuit(1);
						// Circuits 1 to 6 prefer the name from buildSensorCode. If that is empty
						// they fall back to the pump-info entry, and then to their own default
						// string when both are empty.
						String n = c1.buildSensorCode("hc1");
						// The pump-info text is only consulted when buildSensorCode returns an
						// empty string. The 10-character cut below applies to whichever source
						// won.
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(1));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n11_default));
						c1.name = n;
						// Current temperature for circuit 1: D_245 "1" selects A_219, otherwise
						// A_215. A tank type of 10 always gives "-999.0".
						c1.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_245").equals("1")) ? renriNia.getValue("A_219") : renriNia.getValue("A_215")) : "-999.0");
						c1.targetTemp = (tankType >= 11 ? renriNia.getValue("A_216") : "-999.0");
						c1.requiredWaterTemp = renriNia.getValue("A_96");
						c1.waterTemp = renriNia.getValue("A_90");
						// Both flags come from ValueMatcher.matches against "1"; circuit 1 reads
						// D_212 and D_68.
						c1.enabled = ValueMatcher.matches(renriNia, "D_212", "1");
						c1.active = ValueMatcher.matches(renriNia, "D_68", "1");
						try
						{
							// The mode code in I_269 is parsed and mapped by HeatingMode.fromCode.
							// A non-numeric value falls back to hcModeUndefined instead of
							// aborting the branch.
							c1.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_269")));
						}
						catch (NumberFormatException e)
						{
							c1.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c1);
					}
					// Circuits 2 to 6 follow the same steps as circuit 1. Only the keys, the
					// buildSensorCode argument and the default name resource differ.
					if (PumpDataUtils.isPadEnabled(2) && (!pumpInfo.getText(PumpDataUtils.getPadKey(2)).equals("0"))) {
						final HeatingCircuit c2 = new HeatingCircuit(2);
						String n = c2.buildSensorCode("hc2");
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(2));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n12_default));
						c2.name = n;
						c2.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_248").equals("1")) ? renriNia.getValue("A_225") : renriNia.getValue("A_221")) : "-999.0");
						c2.targetTemp = (tankType >= 11 ? renriNia.getValue("A_222") : "-999.0");
						c2.requiredWaterTemp = renriNia.getValue("A_97");
						c2.waterTemp = renriNia.getValue("A_91");
						c2.enabled = ValueMatcher.matches(renriNia, "D_216", "1");
						c2.active = ValueMatcher.matches(renriNia, "D_69", "1");
						try
						{
							c2.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_270")));
						}
						catch (NumberFormatException e)
						{
							c2.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c2);
					}
					if (PumpDataUtils.isPadEnabled(3) && (!pumpInfo.getText(PumpDataUtils.getPadKey(3)).equals("0"))) {
						final HeatingCircuit c3 = new HeatingCircuit(3);
						String n = c3.buildSensorCode("hc3");
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(3));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n13_default));
						c3.name = n;
						c3.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_251").equals("1")) ? renriNia.getValue("A_231") : renriNia.getValue("A_227")) : "-999.0");
						c3.targetTemp = (tankType >= 11 ? renriNia.getValue("A_228") : "-999.0");
						c3.requiredWaterTemp = renriNia.getValue("A_98");
						c3.waterTemp = renriNia.getValue("A_92");
						c3.enabled = ValueMatcher.matches(renriNia, "D_220", "1");
						c3.active = ValueMatcher.matches(renriNia, "D_70", "1");
						try
						{
							c3.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_271")));
						}
						catch (NumberFormatException e)
						{
							c3.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c3);
					}
					if (PumpDataUtils.isPadEnabled(4) && (!pumpInfo.getText(PumpDataUtils.getPadKey(4)).equals("0"))) {
						final HeatingCircuit c4 = new HeatingCircuit(4);
						String n = c4.buildSensorCode("hc4");
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(4));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n14_default));
						c4.name = n;
						c4.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_254").equals("1")) ? renriNia.getValue("A_238") : renriNia.getValue("A_233")) : "-999.0");
						c4.targetTemp = (tankType >= 11 ? renriNia.getValue("A_234") : "-999.0");
						c4.requiredWaterTemp = renriNia.getValue("A_99");
						c4.waterTemp = renriNia.getValue("A_93");
						c4.enabled = ValueMatcher.matches(renriNia, "D_50", "1");
						c4.active = ValueMatcher.matches(renriNia, "D_71", "1");
						try
						{
							c4.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_272")));
						}
						catch (NumberFormatException e)
						{
							c4.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c4);
					}
					if (PumpDataUtils.isPadEnabled(5) && (!pumpInfo.getText(PumpDataUtils.getPadKey(5)).equals("0"))) {
						final HeatingCircuit c5 = new HeatingCircuit(5);
						String n = c5.buildSensorCode("hc5");
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(5));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n15_default));
						c5.name = n;
						c5.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_257").equals("1")) ? renriNia.getValue("A_247") : renriNia.getValue("A_240")) : "-999.0");
						c5.targetTemp = (tankType >= 11 ? renriNia.getValue("A_241") : "-999.0");
						// For circuits 5 and 6 the required and water temperatures come from the
						// A_242..A_252 range instead of the A_96/A_90 style keys of circuits 1 to
						// 4.
						c5.requiredWaterTemp = renriNia.getValue("A_242");
						c5.waterTemp = renriNia.getValue("A_243");
						c5.enabled = ValueMatcher.matches(renriNia, "D_51", "1");
						c5.active = ValueMatcher.matches(renriNia, "D_228", "1");
						try
						{
							c5.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_273")));
						}
						catch (NumberFormatException e)
						{
							c5.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c5);
					}
					if (PumpDataUtils.isPadEnabled(6) && (!pumpInfo.getText(PumpDataUtils.getPadKey(6)).equals("0"))) {
						final HeatingCircuit c6 = new HeatingCircuit(6);
						String n = c6.buildSensorCode("hc6");
						if (n.length()==0)
							n = pumpInfo.getText(PumpDataUtils.getPadKey(6));
						if (n.length() > 10) {
							n = n.substring(0, 10);
						} else if (n.equals(""))
							n = temperatureActivity.getString((R.string.n16_default));
						c6.name = n;
						c6.currentTemp = (tankType >= 11 ? ((renriNia.getValue("D_259").equals("1")) ? renriNia.getValue("A_277") : renriNia.getValue("A_249")) : "-999.0");
						c6.targetTemp = (tankType >= 11 ? renriNia.getValue("A_250") : "-999.0");
						c6.requiredWaterTemp = renriNia.getValue("A_251");
						c6.waterTemp = renriNia.getValue("A_252");
						c6.enabled = ValueMatcher.matches(renriNia, "D_52", "1");
						c6.active = ValueMatcher.matches(renriNia, "D_232", "1");
						try
						{
							c6.mode = HeatingMode.fromCode(Integer.parseInt(renriNia.getValue("I_274")));
						}
						catch (NumberFormatException e)
						{
							c6.mode = HeatingMode.hcModeUndefined;
						}
						temperatureActivity.addCircuitButton(c6);
					}
					//solar
					if (PumpDataUtils.isPadEnabled(7)) {
						// Solar and pool depend only on their pad being enabled. They skip the
						// pump-info check and the tank-type markers.
						final HeatingCircuit c7 = new HeatingCircuit(7);
						// Solar fills only the collector, tank and raw values. currentTemp and
						// targetTemp stay at their defaults, and the circuit is always marked
						// enabled.
						c7.name = temperatureActivity.getString(R.string.Solar_rb);
						c7.solarCollectorTemp = renriNia.getValue("A_258");
						c7.solarTankTemp = renriNia.getValue("A_259");
						c7.rawValue = renriNia.getValue("A_260");
						c7.enabled = true;
						temperatureActivity.addCircuitButton(c7);
					}
					// pool
					if (PumpDataUtils.isPadEnabled(8)) {
						final HeatingCircuit c8 = new HeatingCircuit(8);
						c8.name = temperatureActivity.getString(R.string.Pool_rb);
						// Pool temperatures are read directly with no tank-type marker; only the
						// enabled flag comes from D_238.
						c8.currentTemp = renriNia.getValue("A_15");
						c8.targetTemp = renriNia.getValue("A_262");
						c8.enabled = ValueMatcher.matches(renriNia, "D_238", "1");
						temperatureActivity.addCircuitButton(c8);
					}
					
				// updateViews runs once, after every circuit button has been added in index order
				// 0 to 8.
				temperatureActivity.updateViews();
				// The timestamp value is turned into the displayed "updated" text by
				// PumpDataUtils.formatUpdatedText.
				temperatureActivity.dateTimeLabel.setText(PumpDataUtils.formatUpdatedText(temperatureActivity, (renriNia.getValue("timestamp"))));

			} else if (activity instanceof HeatPumpActivity) {
				HeatPumpActivity pumpActivity = ((HeatPumpActivity) activity);
				
				final CounterData cd = AppSession.cachedDevice;
				
				// The service layout is shown only when I_11 is above 2500. For example 2501 shows
				// it and 2500 hides it.
				pumpActivity.serviceRecommendedLayout.setVisibility(Integer.parseInt(cd.getValue("I_11")) > 2500 ? View.VISIBLE : View.GONE);
				
				// When D_21 is "1", a modal dialog with the error icon and a fixed title is shown.
				// Its OK button is handled by a DialogDismissListener on this screen.
				if (cd.getValue("D_21").equals("1")) {
					String errorMessage = pumpActivity.getString(R.string.error_reported);
					AlertDialog.Builder builder=new AlertDialog.Builder(pumpActivity);
					builder.setIcon(R.drawable.icon_error);
					builder.setTitle("HeatPilot");
					builder.setMessage(errorMessage)
					.setPositiveButton("OK",new DialogDismissListener(pumpActivity));
					AlertDialog dialog=builder.create();
					dialog.show();				
				}
				// The boolean passed for the error icon is true when D_77 is "0".
				ImageUtils.setImage(pumpActivity.errorIcon, cd.getValue("D_77").equals("0"), R.drawable.hp_elektro_error, pumpActivity);
				
				// The checks below can each overwrite the choice, so the last matching one wins.
				// For example D_4 "1" with D_66 "1" ends on hp_tuv, not the cooling image.
				int imageRes = R.drawable.hp_modtopeni;
				
				if (cd.getValue("D_4").equals("1")) { // cooling
					imageRes = R.drawable.hp_chlazeni;
				}
				
				// The heater-only image needs D_20 and D_21 both not "1" and D_6 not "0". A later
				// de-icing, pool or TUV match still replaces it.
				if (!cd.getValue("D_20").equals("1") && !cd.getValue("D_21").equals("1") && !cd.getValue("D_6").equals("0")) {
					imageRes = R.drawable.hp_topeni_pouzetopnatelesa;
				}
				
				if ((cd.getValue("D_4").equals("1")) && (cd.getValue("D_196").equals("1"))) { // de-icing
					imageRes = R.drawable.hp_odtavani2;
				}
				
				if ((cd.getValue("D_43").equals("1"))) { // pool
					imageRes = R.drawable.hp_bazen;
				}
				if (cd.getValue("D_66").equals("1")) { // TUV
					imageRes = R.drawable.hp_tuv;
				}
				
				if (imageRes > -1)
					ImageUtils.setImage(pumpActivity.icon1, true, imageRes, pumpActivity);

				// When D_24 is "0" the main icon blinks: alpha runs from 0 to 1 over 150 ms,
				// each cycle reversing the one before, repeated indefinitely.
				if (cd.getValue("D_24").equals("0")) {
					final ImageView view = pumpActivity.icon1;
					final AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
					alphaAnimation.setDuration(150);
					// The first fade is delayed by 20 ms; REVERSE makes the next cycle run from 1
					// back to 0.
					alphaAnimation.setStartOffset(20);
					alphaAnimation.setRepeatMode(Animation.REVERSE);
					alphaAnimation.setRepeatCount(Animation.INFINITE);
					view.startAnimation(alphaAnimation);
				}

				boolean compressor1 = cd.getValue("D_5").equals("1");
				boolean compressor2 = cd.getValue("D_32").equals("1");
				// imageRes is reused for the compressor image. Both flags set shows the combined
				// image, one flag shows that compressor, and neither hides icon2.
				imageRes = R.drawable.hp_kompresor_1_2;
				// Tracing the flags: both true keeps the combined image, D_5 alone picks
				// compressor 1, and D_32 alone picks compressor 2. Neither leaves the combined
				// image, but the flag passed below is then false.
				if (!compressor1 || !compressor2) {
					if (compressor1) {
						imageRes = R.drawable.hp_kompresor_1;
					} else if (compressor2) {
						imageRes = R.drawable.hp_kompresor_2;
					}
				}
				ImageUtils.setImage(pumpActivity.icon2, (compressor1 || compressor2), imageRes, pumpActivity);
				ImageUtils.setImage(pumpActivity.icon3, cd.getValue("D_10").equals("1"), R.drawable.hp_obehovecerpadlo, pumpActivity);
				
				ImageUtils.setImage(pumpActivity.icon4, cd.getValue("D_8").equals("1"), R.drawable.hp_ventilator, pumpActivity);
				
				ImageUtils.setImage(pumpActivity.icon5, cd.getValue("D_11").equals("1"), R.drawable.hp_odtavani, pumpActivity);
				
				ImageUtils.setImage(pumpActivity.icon6, cd.getValue("D_6").equals("1"), R.drawable.hp_elektrokotel_1, pumpActivity);
				ImageUtils.setImage(pumpActivity.icon7, cd.getValue("D_7").equals("1"), R.drawable.hp_elektrokotel_2, pumpActivity);

				// icon8 is always shown with the visible flag true; only the image changes with
				// D_3.
				if (cd.getValue("D_3").equals("1")) {
					ImageUtils.setImage(pumpActivity.icon8, true, R.drawable.hp_tc_zap, pumpActivity);
				} else {
					ImageUtils.setImage(pumpActivity.icon8, true, R.drawable.hp_tc_vyp, pumpActivity);
				}

				// The boolean passed for icon9 is true when D_15 is "0".
				ImageUtils.setImage(pumpActivity.icon9, cd.getValue("D_15").equals("0"), R.drawable.hp_vysokytarif, pumpActivity);
				
				pumpActivity.heatingWaterTempLabel.setText(cd.getValue("A_1")+"°C");
				pumpActivity.outdoorTempLabel.setText(cd.getValue("A_3")+"°C");
				// The same 11..200 clamp chooses the hot-water key, matching the hot-water screen:
				// A_126 for supported tanks, A_92 otherwise.
				int tankType = Integer.parseInt(AppSession.cachedDevice.getValue("I_104"));
				if ((tankType < 11) || (tankType > 200)) {
					tankType = 10; // unsupported tank type
				}
				pumpActivity.dhwTempLabel.setText(cd.getValue((tankType >= 11 ? "A_126" : "A_92"))+"°C");
				// I_50 "0" selects the auto variants, and D_24 "0" selects summer. For example
				// I_50 "0" with D_24 "1" gives auto_winter, and I_50 "1" with D_24 "0" gives
				// summer. D_24 "0" is also what starts the blinking above.
				final String autoMode = cd.getValue("I_50");
				final String manualMode = cd.getValue("D_24");
				int modeText;
				if (autoMode.equals("0")) {
					if (manualMode.equals("0")) {
						modeText = R.string.auto_summer;
					} else {
						modeText = R.string.auto_winter;
					}
				} else {
					if (manualMode.equals("0")) {
						modeText = R.string.summer;
					} else {
						modeText = R.string.winter;
					}
				}
				pumpActivity.operModeLabel.setText(pumpActivity.getString(modeText));
				pumpActivity.datetimeLabel.setText(PumpDataUtils.formatUpdatedText(pumpActivity, (cd.getValue("timestamp"))));
			} else if (activity instanceof SettingsDetailActivity) {
				((SettingsDetailActivity) activity).loadValues();
			}
		} else {
			
			// Failure path: no fields are read from the data set for the screens themselves; they
			// are only reset, emptied or locked.
			if (activity instanceof HotWaterActivity) {
				HotWaterActivity hotWaterActivity = ((HotWaterActivity) activity);
				hotWaterActivity.showNoData();
			} else if (activity instanceof CountersActivity) {
				((CountersActivity) activity).fillCounters();
			} else if (activity instanceof HeatPumpActivity) {
				((HeatPumpActivity) activity).refreshTimer.cancel();
			} else if (activity instanceof TemperatureActivity) {
				TemperatureActivity temperatureActivity = ((TemperatureActivity) activity);
				temperatureActivity.resetDisplay();
			} else if (activity instanceof SettingsDetailActivity) {

				SettingsDetailActivity settingsDetailActivity = ((SettingsDetailActivity) activity);
				// The target string decides which controls are locked. Any other target loses only
				// the save action below.
				if (settingsDetailActivity.target.equals("hpMode")) {
					settingsDetailActivity.autoButton.setEnabled(false);
					settingsDetailActivity.winterButton.setEnabled(false);
					settingsDetailActivity.summerButton.setEnabled(false);
					settingsDetailActivity.plusWinButton.setEnabled(false);
					settingsDetailActivity.minusWinButton.setEnabled(false);
					settingsDetailActivity.plusSumButton.setEnabled(false);
					settingsDetailActivity.minusSumButton.setEnabled(false);
				} else if (settingsDetailActivity.target.equals("heatingCurve") || settingsDetailActivity.target.equals("coolingCurve")) {
					settingsDetailActivity.aEdit.setEnabled(false); settingsDetailActivity.a2Edit.setEnabled(false);
					settingsDetailActivity.bEdit.setEnabled(false); settingsDetailActivity.b2Edit.setEnabled(false);
					settingsDetailActivity.plusButA.setEnabled(false);settingsDetailActivity.plusButA2.setEnabled(false); settingsDetailActivity.minusButA.setEnabled(false); settingsDetailActivity.minusButA2.setEnabled(false);
					settingsDetailActivity.plusButB.setEnabled(false); settingsDetailActivity.plusButB2.setEnabled(false); settingsDetailActivity.minusButB.setEnabled(false); settingsDetailActivity.minusButB2.setEnabled(false);
				} else if (settingsDetailActivity.target.equals("hpFunction")) {
					settingsDetailActivity.autoButton.setEnabled(false);
					settingsDetailActivity.heatingButton.setEnabled(false);
					settingsDetailActivity.coolingButton.setEnabled(false);
				}
				// The save action is disabled for every target, including ones matched by none of
				// the branches above.
				settingsDetailActivity.disableButton(settingsDetailActivity.saveAction);

			}
			
			// A null taskError means the device answered with a non-zero status. The message is
			// then built from renriNia's status, a dash, and its error message.
			if (taskError == null) {
				String errorText;
				// The message is the login_error text, the status and a dash, followed by
				// errorMessage. For example status "3" with message "X" ends in "3-X".
				errorText = activity.getString(R.string.login_error) + renriNia.getStatus()+"-";
				errorText+=renriNia.errorMessage;
				activity.showMessage(activity.getString(R.string.data_error), errorText);
			}
		}
	}	
}
