/*
 * Drives the Home tab's hot-water and heating-circuit screens through the UI against the local
 * servers, and checks PumpDataUtils' circuit rules directly on session data filled in by hand. UI
 * tests reach a unit through home, which logs in, picks the unit and waits until
 * AppSession.pumpInfo names it. The helpers then open screens by button, select circuits in the
 * grid and wait for refreshes. The pad-rule tests open no screen: they set AppSession.pumpInfo and
 * cachedDevice themselves and call isPadEnabled on them.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.PumpInfo;
import app.renrinia.PumpDataUtils;
import app.state.AppSession;
import model.CounterData;

public class HeatingTest extends AppTest {
	@Test
	public void hotWaterShowsTheTankAndSavesTheRequiredTemperature() {
		HeatPumpActivity home = home("1001", "1");
		HotWaterActivity water = open(home, R.id.btn_home_hw);
		// The screen allowing a save is taken as the sign that the tank's data is shown.
		AppDriver.waitFor(() -> water.saveButton.enabled);
		// current 47.3 on a 0..60 gauge, required 50 between the limits 40 and 55
		assertEquals(Arrays.asList("47.3", "Hot water", "0", "60", "50°C", "40", "55"), AppDriver.texts(water.findViewById(R.id.base_content)));
		// 67 fits a 0..100 bar spread over the limits: (50 − 40) / (55 − 40) · 100 ≈ 66.7.
		assertEquals(67, water.tempSeekBar.getProgress());
		// the gauge holds the temperature, and shows it again when laid out anew
		assertEquals(47.3f, water.gauge.getValue(), 0.01f);
		// Widening the gauge by one pixel makes it lay out at a new size, so the check below sees
		// the text after a relayout and not only after the first layout.
		water.gauge.layout(0, 0, water.gauge.getWidth() + 1, water.gauge.getHeight());
		assertEquals("47.3", AppDriver.texts(water.gauge).get(0));

		// Position 25 gives 40 + 0.25 · 15 = 43.75, which is shown rounded as 44°C.
		water.tempSeekBar.setProgress(25);
		assertEquals("44°C", water.requiredTempEdit.getText().toString());
		titleButton(water, "Save").performClick();
		AppDriver.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

		// Closing the screen and resuming Home before reopening means the 44 below has to survive
		// a fresh opening of the screen.
		water.onBackPressed();
		AppDriver.back();
		HotWaterActivity again = open(home, R.id.btn_home_hw);
		AppDriver.waitFor(() -> again.saveButton.enabled);
		assertEquals("44°C", again.requiredTempEdit.getText().toString());
		// 44 maps back to (44 − 40) / 15 · 100 ≈ 26.7, so the bar sits at 27.
		assertEquals(27, again.tempSeekBar.getProgress());
	}

	@Test
	public void hotWaterWithoutItsHeatingSaysNotInstalledAndCannotSave() {
		// the garage unit's data has D_275 0: no hot-water heating
		HotWaterActivity water = open(home("1002", "2"), R.id.btn_home_hw);
		assertEquals(water.getString(R.string.heating_not_installed), message(awaitMessage()));
		assertEquals("---°C", water.requiredTempEdit.getText().toString());
		assertEquals("", ((TextView) water.findViewById(R.id.minReqTemp)).getText().toString());
		assertFalse(water.tempSeekBar.isEnabled());
		assertFalse(titleButton(water, "Save").isClickable());
	}

	@Test
	public void aTankTypeThatIsNoNumberCountsAsUnsupported() {
		HeatPumpActivity home = home("1001", "1");
		// The tank type is overwritten after Home has loaded and before the screen opens, so the
		// screen reads the empty text.
		PumpDataUtils.setHpVariable("1001", "1", "I_104", "");
		HotWaterActivity water = open(home, R.id.btn_home_hw);
		assertEquals(water.getString(R.string.heating_not_installed), message(awaitMessage()));
	}

	@Test
	public void circuitsAreListedAndASavedTargetShowsAfterTheRefresh() {
		TemperatureActivity circuits = open(home("1001", "1"), R.id.btn_home_therm);
		// Waits both for the grid's buttons and for every progress dialog to close, so the texts
		// read later come from the finished load.
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		// each button: measured temperature (the collector's for solar) and name
		assertEquals(Arrays.asList("21.3°C", "Living", "21.7°C", "FLOOR", "18.6°C", "Attic", "38.5°C", "Solar", "28.0°C", "Pool"),
				AppDriver.texts(circuits.heatCircuitsGrid));
		int inside = R.drawable.icons8_temperature_inside;
		// The three room circuits share one icon, while solar and pool each have their own.
		assertEquals(Arrays.asList(inside, inside, inside, R.drawable.icons8_solar_panel, R.drawable.icons8_engine_coolant), icons(circuits));
		// For the home circuit: heating water actual and target, the room's actual value, then the
		// −, target and + controls and the On/Off label.
		assertEquals(Arrays.asList("Heating water", "36.2°C", "37.0°C", "Room temperature", "21.3°C", "−", "21.5°C", "+", "On/Off"), details(circuits));

		select(circuits, 1);
		// Circuit 1 also shows Curves, which the home circuit lacks.
		assertEquals(Arrays.asList("Heating water", "31.2°C", "32.0°C", "Room temperature", "21.7°C", "−", "22.0°C", "+", "On/Off", "Curves"), details(circuits));
		assertIcon(R.drawable.hp_tc_zap, 255, circuits.onOffIcon);
		assertIcon(R.drawable.hp_obehovecerpadlo, 255, circuits.pumpOnOffIcon);
		// The mode icon is dimmed to alpha 60, as ImageUtils does for an inactive component; the
		// on/off and pump icons are fully shown.
		assertIcon(R.drawable.t_mode_auto, 60, circuits.modeIcon);
		circuits.tempUpButton.performClick();
		circuits.tempDownButton.performClick();
		circuits.tempDownButton.performClick();
		// One step up and two down from 22.0, in steps of 0.1: 22.1, 22.0, 21.9.
		assertEquals("21.9°C", circuits.toTempSetLabel.getText().toString());
		titleButton(circuits, "Save").performClick();
		AppDriver.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

		// help opens the circuits page; coming back refreshes the circuits
		circuits.helpButton.performClick();
		HelpGenericActivity help = (HelpGenericActivity) AppDriver.next();
		// The help screen loads the page named by hlp_pAD, checked against the end of its last
		// URL.
		assertTrue(shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl().endsWith(help.getString(R.string.hlp_pAD)));
		help.onBackPressed();
		// Resuming the circuits rebuilds the grid, and the 21.9 read afterwards comes from that
		// rebuild.
		awaitRefresh(circuits);
		assertEquals(5, circuits.heatCircuitsGrid.getChildCount());
		select(circuits, 1);
		assertEquals("21.9°C", circuits.toTempSetLabel.getText().toString());
	}

	@Test
	public void eachCircuitSavesUnderItsOwnKeysWithinZeroToForty() {
		TemperatureActivity circuits = open(home("1001", "1"), R.id.btn_home_therm);
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		// the home circuit can't be switched off; its target stops at 0
		assertFalse(circuits.toOffButton.isEnabled());
		// From the 21.5 target, 250 steps of 0.1 would reach −3.5, but the value stops at the
		// floor of 0.0.
		press(circuits.tempDownButton, 250);
		assertEquals("0.0°C", circuits.toTempSetLabel.getText().toString());
		// No wait for the toast here; the refresh at the end checks all three saves together.
		titleButton(circuits, "Save").performClick();

		// the pool's target stops at 40
		select(circuits, 4);
		assertEquals(Arrays.asList("Outdoor temperature", "2.1°C", "Swimming pool", "28.0°C", "−", "27.5°C", "+", "On/Off"), details(circuits));
		// From 27.5, 150 steps would give 42.5, but the value stops at 40.0.
		press(circuits.tempUpButton, 150);
		assertEquals("40.0°C", circuits.toTempSetLabel.getText().toString());
		titleButton(circuits, "Save").performClick();

		// solar shows its collector, the outdoor and two tank temperatures and has nothing to save
		select(circuits, 3);
		assertEquals(Arrays.asList("Solar collector", "38.5°C", "2.1°C", "Water tanks", "41.2°C", "44.0°C", "On/Off"), details(circuits));
		assertFalse(titleButton(circuits, "Save").isClickable());

		select(circuits, 1);
		// Switching circuit 1 off replaces its target with OFF and disables the up button.
		circuits.toOffButton.performClick();
		assertEquals("OFF", circuits.toTempSetLabel.getText().toString());
		assertFalse(circuits.tempUpButton.isEnabled());
		titleButton(circuits, "Save").performClick();

		// leaving for the help page and coming back refreshes the circuits
		circuits.helpButton.performClick();
		AppDriver.next().onBackPressed();
		awaitRefresh(circuits);
		// After the refresh each circuit shows what was saved for it: home 0.0, pool 40.0, and
		// circuit 1 OFF with the off icon at full alpha.
		assertEquals("0.0°C", circuits.toTempSetLabel.getText().toString());
		select(circuits, 4);
		assertEquals("40.0°C", circuits.toTempSetLabel.getText().toString());
		select(circuits, 1);
		assertEquals("OFF", circuits.toTempSetLabel.getText().toString());
		assertIcon(R.drawable.hp_tc_vyp, 255, circuits.onOffIcon);
	}

	@Test
	public void aCircuitSwitchedOnTakesItsOwnTarget() {
		// without the home circuit's and circuit 1's labels the circuit 3, which is off, comes first
		TemperatureActivity circuits = circuitsLabelled("padz", "0", "pada", "0", "padd", "");
		circuits.toOffButton.performClick();
		// Switching on shows circuit 3's own target of 18.0, and one step up gives 18.1.
		circuits.tempUpButton.performClick();
		assertEquals("18.1°C", circuits.toTempSetLabel.getText().toString());

		// not the target of the circuit 4 selected before
		select(circuits, 1);
		select(circuits, 0);
		// Reselecting drops the unsaved switch and the 18.1, so switching on again shows 18.0 once
		// more, not the target of the other circuit.
		circuits.toOffButton.performClick();
		assertEquals("18.0°C", circuits.toTempSetLabel.getText().toString());
	}

	@Test
	public void outsideTankTypes11To200ACircuitIsStillSwitchedOff() {
		HeatPumpActivity home = home("1001", "1");
		// Tank type 7 lies outside 11..200, and this test puts it in after Home has loaded.
		PumpDataUtils.setHpVariable("1001", "1", "I_104", "7");
		TemperatureActivity circuits = open(home, R.id.btn_home_therm);
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		// circuit 1 comes first: the home circuit needs D_182 there
		circuits.toOffButton.performClick();
		// Circuit 1 being listed outside that range does not keep it on: switching it off can
		// still be saved.
		assertTrue(titleButton(circuits, "Save").isClickable());
		titleButton(circuits, "Save").performClick();
		AppDriver.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

		circuits.helpButton.performClick();
		AppDriver.next().onBackPressed();
		awaitRefresh(circuits);
		// After the refresh circuit 1 still shows the off icon at full alpha.
		assertIcon(R.drawable.hp_tc_vyp, 255, circuits.onOffIcon);
	}

	@Test
	public void theCurvesButtonShowsTheCurvesOfTheSelectedCircuit() {
		TemperatureActivity circuits = open(home("1001", "1"), R.id.btn_home_therm);
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		// The home circuit, selected first, has no curves button.
		assertEquals(View.GONE, circuits.heatCirclesButton.getVisibility());
		select(circuits, 2);
		// The curves button shows or hides both curve buttons; each curve button opens the curve
		// settings of the circuit selected, position 2 here.
		circuits.heatCirclesButton.performClick();
		assertEquals(View.VISIBLE, circuits.curveHeatingButton.getVisibility());
		assertEquals(View.VISIBLE, circuits.curveCoolingButton.getVisibility());
		circuits.heatCirclesButton.performClick();
		assertEquals(View.GONE, circuits.curveHeatingButton.getVisibility());
		assertEquals(View.GONE, circuits.curveCoolingButton.getVisibility());

		circuits.heatCirclesButton.performClick();
		SettingsDetailActivity curve = open(circuits, R.id.but_curve_cooling);
		// target names the curve and hcIndex the circuit's grid position.
		assertEquals(Arrays.asList("coolingCurve", 2), Arrays.asList(curve.target, curve.hcIndex));
		curve.onBackPressed();
		// The curve screen is closed and the circuits resumed before the other curve is opened.
		AppDriver.back();
		curve = open(circuits, R.id.but_curve_heating);
		assertEquals(Arrays.asList("heatingCurve", 2), Arrays.asList(curve.target, curve.hcIndex));
	}

	@Test
	public void withoutReversationOnlyTheHeatingCurveIsOffered() {
		// With module 1002 unit 1, only the heating curve button shows.
		TemperatureActivity circuits = open(home("1002", "1"), R.id.btn_home_therm);
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		select(circuits, 1);
		circuits.heatCirclesButton.performClick();
		assertEquals(View.VISIBLE, circuits.curveHeatingButton.getVisibility());
		assertEquals(View.GONE, circuits.curveCoolingButton.getVisibility());
	}

	@Test
	public void circuitNamesComeFromTheLetterCodesThenTheLabelThenTheDefaultCutToTenCharacters() {
		TemperatureActivity circuits = circuitsLabelled("padz", "Office building", "pada", "Workshop west", "padc", "Lab", "padd", "");
		// circuit 3 has the letter codes STUDIO; circuit 4 neither codes nor a label
		List<String> names = new ArrayList<>();
		for (int i = 0; i < circuits.heatCircuitsGrid.getChildCount(); i++) {
			names.add(((TextView) circuits.heatCircuitsGrid.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		// Names longer than ten characters are cut, so "Office building" becomes "Office bui".
		// Circuit 3's letter codes win over its label "Lab", and circuit 4, with an empty label
		// and no codes, gets the default name.
		assertEquals(Arrays.asList("Office bui", "Workshop w", "STUDIO", "Circuit 4"), names);
	}

	@Test
	public void padsOneToSixAreForcedOnOutsideTankTypes11To200() {
		// No screen is opened, so isPadEnabled reads only these objects and the keys put into
		// them.
		AppSession.pumpInfo = new PumpInfo(1);
		AppSession.cachedDevice = data("D_278", "0", "D_182", "1", "A_190", "0.5", "D_433", "1", "D_348", "0");
		List<Boolean> pad1 = new ArrayList<>();
		// "none" is not a number and gives the same result as 10 and 201, which lie outside
		// 11..200.
		for (String tankType : new String[] {"10", "11", "200", "201", "none"}) {
			AppSession.cachedDevice.put("I_104", tankType);
			pad1.add(PumpDataUtils.isPadEnabled(1));
		}
		assertEquals(Arrays.asList(true, false, false, true, true), pad1);
		// outside the range pad 0 needs D_182 and A_190 above 0.1 even when its label is "0"
		AppSession.pumpInfo.values.put("padz", "0");
		// I_104 is still "none" from the loop, so the outside-range rule applies here.
		assertTrue(PumpDataUtils.isPadEnabled(0));
		// 0.0 is not above 0.1, so pad 0 is disabled.
		AppSession.cachedDevice.put("A_190", "0.0");
		assertFalse(PumpDataUtils.isPadEnabled(0));
		// solar and pool follow their own flags
		assertEquals(Arrays.asList(true, false), Arrays.asList(PumpDataUtils.isPadEnabled(7), PumpDataUtils.isPadEnabled(8)));
	}

	@Test
	public void padZeroGivesWayToAnEnabledPadWithALabelWhenItHasNoneOfItsOwn() {
		AppSession.pumpInfo = new PumpInfo(1);
		// Tank type 50 lies inside 11..200 and D_182 is 0; of the flags given here, only D_326 is
		// 1.
		AppSession.cachedDevice = data("I_104", "50", "D_182", "0", "D_278", "0", "D_436", "0", "D_298", "0", "D_307", "0", "D_316", "0", "D_326", "1");
		PumpInfo labels = AppSession.pumpInfo;
		labels.values.put("padz", "Living");
		labels.values.put("padf", "Cellar");
		assertTrue(PumpDataUtils.isPadEnabled(0));
		// without a label of its own pad 0 gives way to pad f, unless pad f's label is "0"
		labels.values.put("padz", "");
		assertFalse(PumpDataUtils.isPadEnabled(0));
		labels.values.put("padf", "0");
		assertTrue(PumpDataUtils.isPadEnabled(0));
		// D_182 keeps pad 0 on
		labels.values.put("padf", "Cellar");
		AppSession.cachedDevice.put("D_182", "1");
		assertTrue(PumpDataUtils.isPadEnabled(0));
	}

	/**
	 * Logs in, chooses the unit and returns the Home tab once it has loaded the unit.
	 */
	private HeatPumpActivity home(String module, String unit) {
		LoginActivity login = launchAndLogIn("servis", "service1");
		// Closing the login keeps the first unit of the first module, so with 1001 only unit "1"
		// can pass the wait below.
		if (module.equals("1001")) {
			login.onBackPressed();
		} else {
			// Row 1 is module 1002, and clicking it opens its units below, so unit n sits at row 1
			// + n.
			ExpandableListView list = openModulePopup(login).findViewById(android.R.id.list);
			list.performItemClick(null, 1, 0);
			list.performItemClick(null, 1 + Integer.parseInt(unit), 0);
		}
		AppDriver.back();
		// Waits until the loaded pump info names both the module and the unit address and no
		// progress dialog is showing; a null pumpInfo means nothing has loaded yet.
		AppDriver.waitFor(() -> AppSession.pumpInfo != null && module.equals(AppSession.pumpInfo.getText("moduleid"))
				&& unit.equals(AppSession.pumpInfo.getText("mb_addr")) && idle());
		return tab("Home");
	}

	/**
	 * Opens the circuits of module 1002 unit 1 once its circuit labels (key, label, ...) are the
	 * ones given, as the app holds them after loading the pump info.
	 */
	private TemperatureActivity circuitsLabelled(String... labels) {
		HeatPumpActivity home = home("1002", "1");
		// Labels must come in pairs; an odd count makes labels[i + 1] throw.
		for (int i = 0; i < labels.length; i += 2) {
			// Written after Home has loaded and before the circuits screen opens, so that screen
			// builds its grid from them.
			AppSession.pumpInfo.values.put(labels[i], labels[i + 1]);
		}
		TemperatureActivity circuits = open(home, R.id.btn_home_therm);
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle());
		return circuits;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity screen, int button) {
		screen.findViewById(button).performClick();
		// The cast is unchecked, so a wrong screen type only fails where the caller assigns the
		// result.
		return (T) AppDriver.next();
	}

	private static void select(TemperatureActivity circuits, int button) {
		circuits.heatCircuitsGrid.getChildAt(button).performClick();
		// Fails at once if the click did not mark the button as selected.
		assertTrue(circuits.heatCircuitsGrid.getChildAt(button).isSelected());
	}

	/**
	 * Goes back to the circuits screen and waits for the refresh it starts.
	 */
	private static void awaitRefresh(TemperatureActivity circuits) {
		// Keeps the last grid button so the wait can tell the rebuilt grid from the old one.
		View last = circuits.heatCircuitsGrid.getChildAt(circuits.heatCircuitsGrid.getChildCount() - 1);
		// The screen on top must already be finishing; back then resumes the circuits, which
		// starts the refresh.
		AppDriver.back();
		AppDriver.waitFor(() -> circuits.heatCircuitsGrid.getChildCount() > 0 && idle()
				&& circuits.heatCircuitsGrid.getChildAt(circuits.heatCircuitsGrid.getChildCount() - 1) != last);
	}

	/**
	 * The texts the circuits screen shows for the selected circuit, without the time stamp.
	 */
	private static List<String> details(TemperatureActivity circuits) {
		List<String> texts = AppDriver.texts(circuits.findViewById(R.id.base_content));
		// Drops two texts per grid button (temperature and name) from the front and the time stamp
		// from the end. This holds only while each button shows exactly two texts and the stamp is
		// the last visible one.
		return texts.subList(2 * circuits.heatCircuitsGrid.getChildCount(), texts.size() - 1);
	}

	private static List<Integer> icons(TemperatureActivity circuits) {
		List<Integer> icons = new ArrayList<>();
		for (int i = 0; i < circuits.heatCircuitsGrid.getChildCount(); i++) {
			ImageView icon = circuits.heatCircuitsGrid.getChildAt(i).findViewById(R.id.icon);
			// The shadow reports the drawable resource the icon was loaded from.
			icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		return icons;
	}

	private static void assertIcon(int drawable, int alpha, ImageView icon) {
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(alpha, icon.getImageAlpha());
	}

	private static CounterData data(String... pairs) {
		// An odd count of strings throws here, as it does in circuitsLabelled.
		CounterData data = new CounterData(1);
		for (int i = 0; i < pairs.length; i += 2) {
			data.put(pairs[i], pairs[i + 1]);
		}
		return data;
	}

	private static boolean idle() {
		// Only a showing ProgressDialog means a load is still running; other dialogs don't count.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return false;
			}
		}
		return true;
	}
}
