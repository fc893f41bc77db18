/*
 * Checks the settings list opened from the overview. It covers the rows for pumps with and without
 * reversation, the on/off switch in the last row, a unit that refuses the switch, and the list
 * shown when the server cannot be reached. overview picks a unit through the module popup and
 * waits for the overview's update time. openSettings then waits until every adapter row is laid
 * out, so labels and onOffSwitch, which read laid-out children, see the whole list.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.net.WebClient;

public class SettingsTest extends AppTest {
	@Test
	public void theHeatPumpIsSwitchedOffInTheShortListOfAPumpWithoutReversation() {
		// module 1002 unit 1 has no reversation: two settings and the on/off row
		HeatPumpActivity home = overview(1, 2);
		SettingsActivity settings = openSettings(home);
		assertEquals(Arrays.asList("Operating mode", "Heating curve", "Heat pump on/off"), labels(settings));
		ToggleButton onOff = onOffSwitch(settings);
		assertTrue(onOff.isChecked());

		onOff.performClick();
		// The switch saves at once; the Saved toast marks the end of the request.
		AppDriver.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Off", onOff.getText().toString());

		// the overview shows the pump off, and so does the list opened again
		settings.onBackPressed();
		AppDriver.back();
		// The overview's icon8 is compared by the resource its drawable was created from:
		// hp_tc_vyp after switching off, hp_tc_zap after switching on again.
		AppDriver.waitFor(() -> shadowOf(home.icon8.getDrawable()).getCreatedFromResId() == R.drawable.hp_tc_vyp);
		settings = openSettings(home);
		assertEquals("Off", onOffSwitch(settings).getText().toString());

		// with a row rendered again after the switch row, the switch still saves its own state
		settings.listAdapter.getView(0, null, settings.findViewById(R.id.settingsLV));
		// Toasts are counted instead of matched by text, since the Saved text from the first
		// switch is already the latest toast.
		int toasts = ShadowToast.shownToastCount();
		onOffSwitch(settings).performClick();
		AppDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		settings.onBackPressed();
		AppDriver.back();
		AppDriver.waitFor(() -> shadowOf(home.icon8.getDrawable()).getCreatedFromResId() == R.drawable.hp_tc_zap);

		// a row opens its detail
		assertEquals("Heating", title(openRow(openSettings(home), 1)));
	}

	@Test
	public void aPumpWithReversationListsFiveRowsEachOpeningItsDetail() {
		SettingsActivity settings = openSettings(overview());
		assertEquals(Arrays.asList("Operating mode", "Heating curve", "Cooling curve", "Heating or cooling", "Heat pump on/off"),
				labels(settings));
		List<String> titles = Arrays.asList("Mode", "Heating", "Cooling", "Function");
		for (int row = 0; row < titles.size(); row++) {
			Activity detail = openRow(settings, row);
			assertEquals(titles.get(row), title(detail));
			detail.onBackPressed();
			AppDriver.back();
		}
	}

	@Test
	public void anOfflineUnitRefusesTheSwitchWhichFlipsBack() {
		// unit 2 "Garage" of module 1002 is offline
		SettingsActivity settings = openSettings(overview(1, 3));
		onOffSwitch(settings).performClick();
		// The refusal arrives as a message dialog with the server's code and text; after it the
		// switch returns to checked and reads On again.
		assertEquals("Request failed, code 4-Unit 2 of module 1002 is offline", message(awaitMessage()));
		AppDriver.waitFor(() -> onOffSwitch(settings).isChecked());
		assertEquals("On", onOffSwitch(settings).getText().toString());
	}

	@Test
	public void withTheServerUnreachableBeforeAnyPumpInfoTheListStillShows() {
		LoginActivity login = launchAndLogIn("servis", "service1");
		String server = WebClient.baseUrl;
		WebClient.baseUrl = "http://localhost:1/";
		try {
			login.onBackPressed();
			AppDriver.back();
			HeatPumpActivity home = tab("Home");
			// Waits until the background pool has no running task, so the Home tab's failed loads
			// are over before the settings screen opens.
			AppDriver.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
			SettingsActivity settings = openSettings(home);
			assertEquals(settings.getString(R.string.network_exception_message), message(awaitMessage()));
			// The list still has all five rows although no pump info was ever loaded.
			assertEquals(5, labels(settings).size());
		} finally {
			WebClient.baseUrl = server;
		}
	}

	/**
	 * Logs in, picks the rows of the module popup (none: the first module's first unit) and shows
	 * the overview once it has loaded the pump's data.
	 */
	private HeatPumpActivity overview(int... popupRows) {
		LoginActivity login = launchAndLogIn("servis", "service1");
		// With no rows the login is left by back, keeping the stored unit; with rows, picking a
		// unit in the popup leaves the login itself, so back is not pressed.
		if (popupRows.length == 0) {
			login.onBackPressed();
		} else {
			ExpandableListView modules = openModulePopup(login).findViewById(android.R.id.list);
			for (int row : popupRows) {
				modules.performItemClick(null, row, 0);
			}
		}
		AppDriver.back();
		HeatPumpActivity home = tab("Home");
		AppDriver.waitFor(() -> home.datetimeLabel.getText().length() > 0);
		return home;
	}

	private static SettingsActivity openSettings(HeatPumpActivity home) {
		home.findViewById(R.id.btn_home_hp).performClick();
		SettingsActivity settings = (SettingsActivity) AppDriver.next();
		ListView list = settings.findViewById(R.id.settingsLV);
		// The adapter may be set after the screen opens, and rows appear only as they are laid
		// out, so both must hold before labels are read.
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getCount());
		return settings;
	}

	private static List<String> labels(SettingsActivity settings) {
		ListView list = settings.findViewById(R.id.settingsLV);
		String[] labels = new String[list.getChildCount()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = ((TextView) list.getChildAt(i).findViewById(R.id.label)).getText().toString();
		}
		return Arrays.asList(labels);
	}

	/** The switch in the list's last row. */
	private static ToggleButton onOffSwitch(SettingsActivity settings) {
		ListView list = settings.findViewById(R.id.settingsLV);
		// Always the last laid-out child, whether the pump's list has three rows or five.
		return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.on_off_switch);
	}

	private static Activity openRow(SettingsActivity settings, int row) {
		ListView list = settings.findViewById(R.id.settingsLV);
		list.performItemClick(list.getChildAt(row), row, row);
		return AppDriver.next();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}
}
