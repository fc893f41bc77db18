/*
 * Base class of the UI tests. JUnit runs startServers before each test and closeApp after it, and
 * the helpers turn user steps into AppDriver calls. main holds the tab screen once a test has
 * launched the app, and tab reads the screens it hosts. Helpers that wait do it through AppDriver,
 * so the main thread keeps running while tasks and requests end.
 */
package cz.talrevel.mastertherm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The steps a user takes in the app, for the tests: each test starts the stand-in servers from
 * their data files and opens the app from its launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Null until launchToLogin runs, and tab needs it.
	 */
	protected MainActivity main;

	@Before
	public void startServers() {
		AppDriver.startServers();
	}

	@After
	public void closeApp() {
		AppDriver.close();
	}

	/**
	 * Opens the app; with no module chosen yet the Home tab opens the login screen.
	 */
	protected LoginActivity launchToLogin() {
		main = AppDriver.launch();
		return (LoginActivity) AppDriver.next();
	}

	/**
	 * Shows the tab and returns its screen.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T tab(String title) {
		// The tab's tag is its title, and the local activity manager holds the tab's screen under
		// the same string.
		main.getTabHost().setCurrentTabByTag(title);
		return (T) main.getLocalActivityManager().getActivity(title);
	}

	/**
	 * Types the user and the password and taps Log in.
	 */
	protected static void logIn(LoginActivity login, String user, String password) {
		login.usernameEdit.setText(user);
		login.passwordEdit.setText(password);
		login.findViewById(R.id.login_button).performClick();
	}

	/**
	 * Opens the app and logs in; the first unit of the first module is then chosen.
	 */
	protected LoginActivity launchAndLogIn(String user, String password) {
		LoginActivity login = launchToLogin();
		logIn(login, user, password);
		// The module spinner becomes enabled once the login answer has filled it, which marks the
		// end of the login.
		AppDriver.waitFor(() -> login.moduleSpinner.isEnabled());
		return login;
	}

	/**
	 * Touches the module spinner and returns the search popup's content.
	 */
	protected static View openModulePopup(LoginActivity login) {
		long now = SystemClock.uptimeMillis();
		// One down event at (1, 1) opens the popup, and the app's latest popup window is taken to
		// be it.
		login.moduleSpinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Chooses in the module popup: each position is a row of the list as it shows (a module, or a
	 * unit of an opened module); then the login closes and the tabs are back.
	 */
	protected static void chooseInPopup(LoginActivity login, int... rows) {
		ExpandableListView list = openModulePopup(login).findViewById(android.R.id.list);
		for (int row : rows) {
			// Clicking a module row opens its units below it and shifts the rows that follow, so
			// rows 1 and 2 pick the second module's first unit.
			list.performItemClick(null, row, 0);
		}
		// Choosing a unit closes the login; back waits for that and resumes the tab screen.
		AppDriver.back();
	}

	/**
	 * The title bar button (left or right row) that reads text.
	 */
	protected static View titleButton(Activity screen, String text) {
		for (int row : new int[] {R.id.left_buttons_ll, R.id.buttons_ll}) {
			ViewGroup buttons = screen.findViewById(row);
			for (int i = 0; i < buttons.getChildCount(); i++) {
				// Compares the whole label text. The left row is searched first, so a label found
				// in both rows gives the left button.
				if (((TextView) buttons.getChildAt(i).findViewById(R.id.title_bar_button_text)).getText().toString().equals(text)) {
					return buttons.getChildAt(i).findViewById(R.id.title_bar_button_clickable_area);
				}
			}
		}
		throw new AssertionError("no title bar button " + text);
	}

	protected static void press(View button, int times) {
		for (int i = 0; i < times; i++) {
			button.performClick();
		}
	}

	/**
	 * Waits for the message dialog that a task shows when it ends.
	 */
	protected static AlertDialog awaitMessage() {
		// ProgressDialog is itself an AlertDialog, so it is excluded; otherwise a loading spinner
		// would pass for the message.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}
}
