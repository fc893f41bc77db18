/*
 * Runs the app from its splash screen and prints each screen in turn: its class name, then every
 * text on its window. It stops when AppDriver.next(5000) returns no further screen.
 */
package cz.talrevel.mastertherm;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README.md): opens the app from its launcher screen under Robolectric,
 * with the stand-in servers, and prints what each screen shows as it comes, until no screen
 * follows within a few seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		AppDriver.startServers();
		Activity screen = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
		// The first screen comes from AppDriver.open and each later one from next, so a screen
		// that starts nothing ends the loop.
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName());
			for (String text : AppDriver.texts(screen.getWindow().getDecorView())) {
				System.out.println("   " + text);
			}
			screen = AppDriver.next(5000);
		}
		AppDriver.close();
	}
}
