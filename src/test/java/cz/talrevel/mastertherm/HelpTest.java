/*
 * Walks a logged-in session through every screen that has a Help or About button and checks the
 * title and page address of the help screen each one opens. The helpers page, open and close all
 * follow one pattern. A click starts a screen, which is taken from AppDriver.next. Back is then
 * pressed on it, and AppDriver.back returns to the previous screen. Each check therefore leaves
 * the app where it began.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import app.state.AppSession;

public class HelpTest extends AppTest {
	/**
	 * Prefix of every expected help address; the loaded URL is compared as one whole string, so a
	 * different host or port fails every assertion.
	 */
	private static final String SERVER = "http://localhost:18900/";

	@Test
	public void eachHelpButtonOpensItsTopicAndLoginsAboutButtonTheAboutPage() {
		LoginActivity login = launchAndLogIn("servis", "service1");
		// The login screen is still open at this point, so its own title buttons are checked
		// before backing out to the tabs.
		assertEquals("Help " + SERVER + "help/login.html", page(titleButton(login, "Help")));
		assertEquals("About " + SERVER + "help/about.html", page(titleButton(login, "About")));
		login.onBackPressed();
		AppDriver.back();

		HeatPumpActivity home = tab("Home");
		// the circuits screen reads the pump info that the Home tab's first load brings
		AppDriver.waitFor(() -> AppSession.pumpInfo != null);
		assertEquals("Help " + SERVER + "help/pgd.html", page(home.findViewById(R.id.but_help)));
		Activity hotWater = open(home.findViewById(R.id.btn_home_hw));
		assertEquals("Help " + SERVER + "help/dhw.html", page(titleButton(hotWater, "Help")));
		close(hotWater);
		Activity circuits = open(home.findViewById(R.id.btn_home_therm));
		assertEquals("Help " + SERVER + "help/pad.html", page(circuits.findViewById(R.id.but_help)));
		close(circuits);

		SettingsActivity settings = (SettingsActivity) open(home.findViewById(R.id.btn_home_hp));
		assertEquals("Help " + SERVER + "help/settings.html", page(titleButton(settings, "Help")));
		ListView rows = settings.findViewById(R.id.settingsLV);
		// Five rows are awaited, but the loop clicks only the first four; the last row holds the
		// on/off switch. Position and id are both passed as the row index.
		AppDriver.waitFor(() -> rows.getChildCount() == 5);
		String[] topics = {"settings_mode", "settings_heating", "settings_cooling", "settings_function"};
		for (int row = 0; row < topics.length; row++) {
			rows.performItemClick(rows.getChildAt(row), row, row);
			Activity detail = AppDriver.next();
			assertEquals("Help " + SERVER + "help/" + topics[row] + ".html", page(titleButton(detail, "Help")));
			close(detail);
		}
	}

	/** Taps the button and returns the title and the address of the page it opens, then goes back. */
	private static String page(View button) {
		Activity page = open(button);
		String shown = ((TextView) page.findViewById(R.id.title)).getText() + " "
				+ shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		close(page);
		return shown;
	}

	private static Activity open(View button) {
		button.performClick();
		return AppDriver.next();
	}

	private static void close(Activity screen) {
		screen.onBackPressed();
		AppDriver.back();
	}
}
