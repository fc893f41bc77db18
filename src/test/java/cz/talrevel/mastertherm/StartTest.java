/*
 * Checks the app's start. The splash screen shows the version and then hands over to the main
 * screen. That screen's tab titles appear in a fixed order, and only the selected tab's title is
 * red. The second test presses back on the splash and expects no next activity within 4000 ms.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
	@Test
	public void splashShowsTheVersionThenTheTabsWithTheCurrentOneInRed() {
		Activity splash = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
		assertEquals("1.0", ((TextView) splash.findViewById(R.id.version)).getText().toString());

		// The cast throws ClassCastException if the screen after the splash is not MainActivity;
		// the result goes into the inherited field main.
		main = (MainActivity) AppDriver.next();
		TabWidget tabs = main.getTabWidget();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(title(tabs, i).getText().toString());
		}
		assertEquals(Arrays.asList("Home", "Info", "Counters", "Weather"), titles);
		int red = main.getResources().getColor(R.color.red);
		assertEquals(red, title(tabs, 0).getCurrentTextColor());
		assertNotEquals(red, title(tabs, 1).getCurrentTextColor());

		// Switching tabs must move the red colour: tab 1 turns red and tab 0 loses it.
		main.getTabHost().setCurrentTab(1);
		assertEquals(red, title(tabs, 1).getCurrentTextColor());
		assertNotEquals(red, title(tabs, 0).getCurrentTextColor());
	}

	@Test
	public void backOnTheSplashLeavesTheAppWithoutOpeningTheTabs() {
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)).onBackPressed();
		assertNull(AppDriver.next(4000));
	}

	/**
	 * Each tab indicator holds its title under the platform id android.R.id.title; a tab without
	 * one gives null here, and the caller then fails with NullPointerException.
	 */
	private static TextView title(TabWidget tabs, int index) {
		return tabs.getChildTabViewAt(index).findViewById(android.R.id.title);
	}
}
