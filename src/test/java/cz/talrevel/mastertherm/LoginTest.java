/*
 * Drives the login screen against the test server: a refused and an accepted password, and the
 * module list that only an accepted login enables. It also covers the module popup's search,
 * segment filter and unit choice. The second test checks the chosen unit through the Home tab and
 * the stored preferences, since picking a row returns to the tabs.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.SearchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import model.DeviceInfo;

public class LoginTest extends AppTest {
	@Test
	public void aWrongPasswordIsRefusedTheRightOneListsTheModulesAndTheUserIsKept() {
		LoginActivity login = launchToLogin();
		assertFalse(login.moduleSpinner.isEnabled());
		assertEquals(login.getString(R.string.connect_needed), login.moduleSpinner.getSelectedItem());

		logIn(login, "servis", "wrong");
		// A refused login empties the password field and leaves the spinner disabled, so the next
		// logIn types into an empty field.
		assertEquals(login.getString(R.string.login_error_login), message(awaitMessage()));
		assertEquals("", login.passwordEdit.getText().toString());
		assertFalse(login.moduleSpinner.isEnabled());

		logIn(login, "servis", "service1");
		AppDriver.waitFor(() -> login.moduleSpinner.isEnabled());
		assertEquals(login.getString(R.string.connected), ShadowToast.getTextOfLatestToast());
		assertEquals(2, login.moduleSpinner.getCount());
		assertEquals("Novák, Brno house", login.moduleSpinner.getItemAtPosition(0).toString());
		assertEquals("Dvořáková, Praha office", login.moduleSpinner.getItemAtPosition(1).toString());

		// back on the tabs, the Home tab's settings button opens the login again, with the user
		// filled in and the password, which is not kept, to type
		login.onBackPressed();
		AppDriver.back();
		tab("Home").findViewById(R.id.title_bar_button_clickable_area).performClick();
		LoginActivity again = (LoginActivity) AppDriver.next();
		assertEquals("servis", again.usernameEdit.getText().toString());
		assertEquals("", again.passwordEdit.getText().toString());
	}

	@Test
	public void modulesAreSearchedAndAUnitIsChosenInThePopup() {
		LoginActivity login = launchAndLogIn("servis", "service1");
		View popup = openModulePopup(login);
		ExpandableListView list = popup.findViewById(android.R.id.list);
		ExpandableListAdapter modules = list.getExpandableListAdapter();
		SearchView search = popup.findViewById(R.id.search_view);

		// The lower-case query still finds module 1001, so the search does not require the case
		// used in the shown name.
		search.setQuery("brno", true);
		AppDriver.waitFor(() -> modules.getGroupCount() == 1);
		assertEquals("1001", ((DeviceInfo) modules.getGroup(0)).moduleId);
		// Module 1002 stays hidden while the default segment is checked; it appears only after
		// button_all is checked and the query is submitted again.
		search.setQuery("1002", true);
		AppDriver.waitFor(() -> modules.getGroupCount() == 0);
		((RadioGroup) popup.findViewById(R.id.segment_img1)).check(R.id.button_all);
		search.setQuery("1002", true);
		AppDriver.waitFor(() -> modules.getGroupCount() == 1);

		// a module with two units opens its units; the second one is chosen
		list.performItemClick(null, 0, 0);
		assertTrue(list.isGroupExpanded(0));
		list.performItemClick(null, 2, 0);
		AppDriver.back();
		HeatPumpActivity home = tab("Home");
		AppDriver.waitFor(() -> home.moduleInfo2.getText().toString().equals("ID: 1002:2"));
		assertEquals("Garage", home.moduleInfo3.getText().toString());
		SharedPreferences prefs = home.getSharedPreferences("cz.talrevel.mastertherm", 0);
		// The stored module index is 1 although the filtered list showed the module as group 0, so
		// it counts in the full module list; the unit is stored as a string.
		assertEquals(1, prefs.getInt("module", -1));
		assertEquals("2", prefs.getString("moduleUnit", null));

		// a module with one unit is chosen by its row
		home.findViewById(R.id.title_bar_button_clickable_area).performClick();
		login = (LoginActivity) AppDriver.next();
		list = openModulePopup(login).findViewById(android.R.id.list);
		// In a fresh popup group 0 is module 1001, which has one unit and is chosen by its own row
		// without expanding.
		list.performItemClick(null, 0, 0);
		AppDriver.back();
		AppDriver.waitFor(() -> home.moduleInfo2.getText().toString().equals("ID: 1001:1"));
		assertEquals(0, prefs.getInt("module", -1));
	}
}
