/*
 * Opens each settings detail screen from the list, changes values with its buttons, saves, reopens
 * and checks the values load again. Every plus or minus press moves a temperature by 0.5 °C, which
 * the limit test uses to overshoot each range. The helpers share the settings field: openSettings
 * sets it, and openRow and saveAndReopen use it. openRow may therefore run only after openSettings
 * in the same test.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.WebClient;

/**
 * The settings detail screens of module 1001 unit 1, opened from the settings list's rows: 0 mode,
 * 1 heating curve, 2 cooling curve, 3 function.
 */
public class SettingsDetailTest extends AppTest {
	/**
	 * The settings list of the current test; null until openSettings runs.
	 */
	private SettingsActivity settings;

	@Test
	public void theModeAndItsTwoTemperaturesAreSavedAndLoadAgain() {
		SettingsDetailActivity mode = openDetail(0);
		assertEquals(mode.autoButton.getId(), mode.modeGroup.getCheckedRadioButtonId());
		assertEquals(Arrays.asList("16.0°C", "20.0°C"), texts(mode.winterEdit, mode.summerEdit));

		mode.summerButton.performClick();
		mode.plusWinButton.performClick();
		mode.minusSumButton.performClick();
		mode = saveAndReopen(mode, 0);
		assertEquals(mode.summerButton.getId(), mode.modeGroup.getCheckedRadioButtonId());
		// One press each: 16.0 + 0.5 = 16.5 and 20.0 - 0.5 = 19.5.
		assertEquals(Arrays.asList("16.5°C", "19.5°C"), texts(mode.winterEdit, mode.summerEdit));
	}

	@Test
	public void theFunctionIsSavedAndLoadsAgain() {
		SettingsDetailActivity function = openDetail(3);
		assertEquals(function.heatingButton.getId(), function.modeGroup.getCheckedRadioButtonId());

		function.coolingButton.performClick();
		function = saveAndReopen(function, 3);
		assertEquals(function.coolingButton.getId(), function.modeGroup.getCheckedRadioButtonId());
	}

	@Test
	public void theHeatingAndCoolingCurvesAreSavedAndLoadAgain() {
		SettingsDetailActivity heating = openDetail(1);
		assertEquals(Arrays.asList("36.0°C", "-5.0°C", "26.0°C", "15.0°C"), curve(heating));
		stepEachValue(heating);
		heating = saveAndReopen(heating, 1);
		assertEquals(Arrays.asList("36.5°C", "-5.5°C", "26.5°C", "14.5°C"), curve(heating));

		heating.onBackPressed();
		AppDriver.back();
		SettingsDetailActivity cooling = openRow(2);
		assertEquals(Arrays.asList("20.0°C", "16.0°C", "30.0°C", "35.0°C"), curve(cooling));
		stepEachValue(cooling);
		cooling = saveAndReopen(cooling, 2);
		assertEquals(Arrays.asList("20.5°C", "15.5°C", "30.5°C", "34.5°C"), curve(cooling));
	}

	@Test
	public void plusAndMinusStopAtTheirLimits() {
		// mode temperatures: 10..30
		SettingsDetailActivity mode = openDetail(0);
		// Fifty presses overshoot on purpose: 16.0 + 25 would reach 41 and 20.0 - 25 would reach
		// -5, but the fields stop at 30 and 10.
		press(mode.plusWinButton, 50);
		press(mode.minusSumButton, 50);
		assertEquals(Arrays.asList("30.0°C", "10.0°C"), texts(mode.winterEdit, mode.summerEdit));
		mode.onBackPressed();
		AppDriver.back();

		// curves: A and B from -50 to the pump's limit (heating A_207 = 45, cooling A_306 = 35),
		// A2 and B2 from -10 to 47.5
		SettingsDetailActivity heating = openRow(1);
		// A from 36.0 would reach 51 after 30 presses, capped at 45. A2 from -5.0 would reach -15,
		// capped at -10. B from 26.0 would reach -54, capped at -50. B2 from 15.0 would reach 55,
		// capped at 47.5.
		press(heating.plusButA, 30);
		press(heating.minusButA2, 20);
		press(heating.minusButB, 160);
		press(heating.plusButB2, 80);
		assertEquals(Arrays.asList("45.0°C", "-10.0°C", "-50.0°C", "47.5°C"), curve(heating));
		heating.onBackPressed();
		AppDriver.back();
		SettingsDetailActivity cooling = openRow(2);
		press(cooling.plusButA, 40);
		// Cooling A from 20.0 would reach 40 after 40 presses, but its limit is 35.
		assertEquals("35.0°C", cooling.aEdit.getText().toString());
	}

	@Test
	public void aFailedLoadDisablesTheControlsAndSave() {
		openSettings();
		String server = WebClient.baseUrl;
		// the server can't be reached while the screen loads
		WebClient.baseUrl = "http://localhost:1/";
		// baseUrl is static and seen by every later test, so the finally block puts the working
		// address back even when an assertion fails.
		try {
			ListView list = settings.findViewById(R.id.settingsLV);
			list.performItemClick(list.getChildAt(0), 0, 0);
			SettingsDetailActivity mode = (SettingsDetailActivity) AppDriver.next();
			assertEquals(mode.getString(R.string.network_exception_message), message(awaitMessage()));
			for (View control : Arrays.asList(mode.autoButton, mode.winterButton, mode.summerButton,
					mode.plusWinButton, mode.minusWinButton, mode.plusSumButton, mode.minusSumButton)) {
				assertFalse(control.isEnabled());
			}
			assertFalse(titleButton(mode, "Save").isClickable());
		} finally {
			WebClient.baseUrl = server;
		}
	}

	/**
	 * Logs in (module 1001 unit 1 is chosen) and opens the settings list from the overview.
	 */
	private void openSettings() {
		launchAndLogIn("servis", "service1").onBackPressed();
		AppDriver.back();
		HeatPumpActivity home = tab("Home");
		AppDriver.waitFor(() -> home.datetimeLabel.getText().length() > 0);
		home.findViewById(R.id.btn_home_hp).performClick();
		settings = (SettingsActivity) AppDriver.next();
		ListView list = settings.findViewById(R.id.settingsLV);
		AppDriver.waitFor(() -> list.getChildCount() == 5);
	}

	private SettingsDetailActivity openDetail(int row) {
		openSettings();
		return openRow(row);
	}

	/** Taps the settings row and waits for its detail to load. */
	private SettingsDetailActivity openRow(int row) {
		ListView list = settings.findViewById(R.id.settingsLV);
		list.performItemClick(list.getChildAt(row), row, row);
		SettingsDetailActivity detail = (SettingsDetailActivity) AppDriver.next();
		// Waiting until the latest dialog is no longer showing lets the detail finish its load
		// before its fields are read.
		AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return detail;
	}

	private SettingsDetailActivity saveAndReopen(SettingsDetailActivity detail, int row) {
		// Clearing old toasts first keeps an earlier Saved toast from ending the wait before this
		// save is done.
		ShadowToast.reset();
		titleButton(detail, "Save").performClick();
		AppDriver.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		detail.onBackPressed();
		AppDriver.back();
		// Going back and reopening from the same list makes the detail load again, so the check
		// reads saved values rather than the edited fields.
		return openRow(row);
	}

	private static void stepEachValue(SettingsDetailActivity curve) {
		curve.plusButA.performClick();
		curve.minusButA2.performClick();
		curve.plusButB.performClick();
		curve.minusButB2.performClick();
	}

	private static List<String> curve(SettingsDetailActivity curve) {
		return texts(curve.aEdit, curve.a2Edit, curve.bEdit, curve.b2Edit);
	}

	/**
	 * Returns the fields' texts in argument order, to match the expected lists.
	 */
	private static List<String> texts(EditText... fields) {
		String[] texts = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			texts[i] = fields[i].getText().toString();
		}
		return Arrays.asList(texts);
	}
}
