/*
 * Checks the Home tab's overview in three cases: the first module's main unit, a unit that reports
 * an error, and a unit kept in preferences that the server rejects. Each test logs in and returns
 * to the tabs before reading any value. It then waits on a label that the overview fills only
 * after its data arrives.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class OverviewTest extends AppTest {
	@Test
	public void theHomeTabShowsTheChosenUnitAndBackAsksToQuit() {
		LoginActivity login = launchAndLogIn("servis", "service1");
		login.onBackPressed();
		AppDriver.back();
		HeatPumpActivity home = tab("Home");
		AppDriver.waitFor(() -> home.datetimeLabel.getText().toString().startsWith("Updated: "));
		assertEquals("ID: 1001:1", home.moduleInfo2.getText().toString());
		assertEquals("Main unit", home.moduleInfo3.getText().toString());
		assertEquals("Novák, Brno house (1001)", home.moduleInfo4.getText().toString());
		assertEquals("36.2°C", home.heatingWaterTempLabel.getText().toString());
		assertEquals("2.1°C", home.outdoorTempLabel.getText().toString());
		assertEquals("47.3°C", home.dhwTempLabel.getText().toString());
		assertEquals(home.getString(R.string.auto_winter), home.operModeLabel.getText().toString());
		assertEquals(View.VISIBLE, home.serviceRecommendedLayout.getVisibility());
		// compressor 1 runs (D_5), the defrost (D_11) does not
		assertEquals(255, home.icon2.getImageAlpha());
		assertEquals(60, home.icon5.getImageAlpha());
		// Only progress dialogs have been shown so far, so the load raised no alert.
		assertTrue(ShadowDialog.getShownDialogs().stream().allMatch(ProgressDialog.class::isInstance));

		// the office unit reports an error
		home.findViewById(R.id.title_bar_button_clickable_area).performClick();
		// Popup rows 1 and 2 expand group 1 and take its first unit, module 1002 unit 1.
		chooseInPopup((LoginActivity) AppDriver.next(), 1, 2);
		assertEquals(home.getString(R.string.error_reported), message(awaitMessage()));
		assertEquals("ID: 1002:1", home.moduleInfo2.getText().toString());
		assertEquals("52.4°C", home.dhwTempLabel.getText().toString());
		assertEquals(home.getString(R.string.summer), home.operModeLabel.getText().toString());
		assertEquals(View.GONE, home.serviceRecommendedLayout.getVisibility());

		home.onBackPressed();
		AlertDialog quit = awaitMessage();
		assertEquals(home.getString(R.string.quit), message(quit));
		// The negative button dismisses the question and leaves main running.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor(() -> !quit.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aUnitTheServerDoesNotKnowGivesTheDataError() {
		// kept from an earlier run: the same user with a unit the module no longer has
		RuntimeEnvironment.getApplication().getSharedPreferences("cz.talrevel.mastertherm", 0).edit()
				.putString("username", "servis").putString("moduleUnit", "9").commit();
		LoginActivity login = launchAndLogIn("servis", "service1");
		login.onBackPressed();
		AppDriver.back();
		HeatPumpActivity home = tab("Home");
		// The expected text is the login_error string followed directly by the server's code and
		// message.
		String expected = home.getString(R.string.login_error) + "3-Unknown module or unit";
		AppDriver.waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.anyMatch(dialog -> dialog instanceof AlertDialog && expected.equals(message((AlertDialog) dialog))));
		assertEquals("ID: 1001:9", home.moduleInfo2.getText().toString());
		// With the unit rejected no update time is shown, while the ID line still shows the stored
		// unit 9.
		assertEquals("", home.datetimeLabel.getText().toString());
	}
}
