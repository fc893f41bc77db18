/*
 * Plays the device for Robolectric. It runs the local pump and weather servers, keeps its own
 * stack of opened screens and turns the intents the app starts into real activities. Screens go
 * through open, next, back and recreate in the order a device would use, pausing the screen below
 * and resuming it when the top one finishes. All waiting goes through await, which keeps running
 * the main looper and sleeps briefly so background tasks and requests can finish. close must run
 * after each test.
 */
package cz.talrevel.mastertherm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.state.AppSession;
import stubserver.PumpServer;
import stubserver.WeatherServer;

/**
 * Does the host's part for the tests and the launcher: starts the stand-in servers, opens the
 * app from its launcher screen, opens each screen the app starts and lets the main thread run.
 */
public final class AppDriver {
	/**
	 * Controllers of the opened screens, bottom first, so the last entry is the current screen.
	 * The list is static, so it outlives a test until close clears it.
	 */
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * Starts the stand-in servers on the ports the app's settings name, from their data files,
	 * and forgets what an earlier run kept in the app's memory.
	 */
	public static void startServers() {
		// The pump port comes from the app's server_url string and the weather port from the
		// androidnetworking.origin system property, so both must name a port.
		PumpServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
		WeatherServer.start(Uri.parse(System.getProperty("androidnetworking.origin")).getPort());
		// AppSession is static, so without this a session, module list or role from an earlier
		// test would carry over.
		AppSession.setSession(null, null);
		AppSession.modules = null;
		AppSession.role = null;
	}

	/**
	 * Opens the launcher screen and waits for the tab screen it starts.
	 */
	public static MainActivity launch() {
		open(new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class));
		// The launcher screen must start the tab screen; the cast fails if it starts anything
		// else.
		return (MainActivity) next();
	}

	/**
	 * Waits for the next screen the app starts and opens it.
	 */
	public static Activity next() {
		// Waits 20 seconds, the same time waitFor allows.
		Activity screen = next(20000);
		if (screen == null) {
			throw new AssertionError("no screen was started");
		}
		return screen;
	}

	/**
	 * The next screen the app starts within the time, opened, or null.
	 */
	public static Activity next(long millis) {
		// Peeks first so the intent leaves the queue only once it is there; getNextStartedActivity
		// then removes it, so each started intent is opened once.
		if (!await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, millis)) {
			return null;
		}
		return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/**
	 * Opens the screen over the current one, which is paused, as a device does.
	 */
	public static Activity open(Intent intent) {
		// Screens that finished on their own are dropped first, so the pause below reaches the
		// screen still shown.
		while (!opened.isEmpty() && top().get().isFinishing()) {
			opened.remove(opened.size() - 1);
		}
		if (!opened.isEmpty()) {
			top().pause();
		}
		try {
			// Works only with explicit intents, since the class comes from the intent's component.
			// A class that can't be loaded becomes an IllegalStateException.
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, post-create and resume, and makes the screen visible.
			opened.add(Robolectric.buildActivity(screen, intent).setup());
			return top().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits for the current screen to finish, then resumes the one under it.
	 */
	public static Activity back() {
		// Needs a screen below the current one; with only one opened screen, top() fails after the
		// removal.
		waitFor(() -> top().get().isFinishing());
		opened.remove(opened.size() - 1);
		top().resume();
		return top().get();
	}

	/**
	 * Recreates the current screen, as a device does when its configuration changes (a rotation).
	 */
	public static Activity recreate() {
		// The controller puts a new activity instance in place of the old one, so callers must use
		// the returned screen and not an old reference.
		top().recreate();
		return top().get();
	}

	private static ActivityController<?> top() {
		return opened.get(opened.size() - 1);
	}

	/**
	 * Lets running tasks end, then pauses the current screen, which stops its refresh timers, so
	 * that nothing of this run reaches the next one.
	 */
	public static void close() {
		// The cast relies on AsyncTask's pool being a ThreadPoolExecutor. Waiting for its active
		// count to reach 0 lets running tasks finish before the screen is paused.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		if (!opened.isEmpty()) {
			top().pause();
		}
		// Only forgets the controllers; the screens are not destroyed.
		opened.clear();
	}

	/**
	 * Runs the main thread until the condition holds; background work (tasks, requests) goes on
	 * meanwhile.
	 */
	public static void waitFor(BooleanSupplier condition) {
		if (!await(condition, 20000)) {
			throw new AssertionError("timed out waiting");
		}
	}

	private static boolean await(BooleanSupplier condition, long millis) {
		long deadline = System.currentTimeMillis() + millis;
		while (true) {
			// Running the looper before each check lets the posted results of background work
			// reach the main thread. The condition is always tested at least once, even with a
			// time of 0.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > deadline) {
				return false;
			}
			try {
				// The 20 ms pause gives background threads time between runs of the looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * The texts of the visible views under root, in layout order.
	 */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view skips its whole subtree, its children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons are TextViews too, so their labels are collected; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
