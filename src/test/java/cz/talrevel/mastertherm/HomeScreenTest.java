/*
 * Opens the home and module-select screens straight from an Intent after a normal login, then
 * checks what they show. The home test also checks that the layout is scaled to the picture only
 * once. It compares the button's size with the expected value before and after four other screens
 * are opened and closed.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.state.AppSession;
import cz.talrevel.mastertherm.graphics.AspectRatioImageView;

/** Screens that nothing in the app starts; the host opens them after logging in. */
public class HomeScreenTest extends AppTest {
	@Test
	public void theHomeScreenShowsTheModuleScalesOnceToThePictureAndOpensTheOtherScreens() {
		launchAndLogIn("servis", "service1").onBackPressed();
		AppDriver.back();
		// the circuits screen reads the pump info that the Home tab's first load brings
		AppDriver.waitFor(() -> AppSession.pumpInfo != null);
		HomeActivity home = (HomeActivity) AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
		assertEquals("Novák, Brno house", home.chosenModuleView.getText().toString());

		// laid out for a 360 dp wide picture: the 112 dp button is scaled to the shown picture
		AspectRatioImageView picture = home.findViewById(R.id.arIV);
		Button heatPump = home.findViewById(R.id.heatPumpBtn);
		float dp = home.getResources().getDisplayMetrics().density;
		AppDriver.waitFor(() -> picture.getWidth() > 0);
		// Example: at density 2 with the picture laid out 900 px wide, ratio is 900 / 720 = 1.25,
		// so the button should be round(112 * 2 * 1.25) = 280 px wide with a top margin of
		// round(176 * 2 * 1.25) = 440 px.
		float ratio = picture.getWidth() / (360 * dp);
		// A ratio of 1 would let the size checks pass even if no scaling ran, so the shown picture
		// must differ from 360 dp.
		assertNotEquals(1f, ratio, 0.01f);
		assertEquals(ratio, picture.getScaleRatio(), 0.0001f);
		assertEquals(Math.round(112 * dp * ratio), heatPump.getLayoutParams().width);
		assertEquals(Math.round(176 * dp * ratio), ((ViewGroup.MarginLayoutParams) heatPump.getLayoutParams()).topMargin);

		// each button opens its screen; coming back does not scale again
		assertEquals(LoginActivity.class, openAndClose(titleButton(home, "Log in")));
		assertEquals(SettingsActivity.class, openAndClose(heatPump));
		assertEquals(TemperatureActivity.class, openAndClose(home.findViewById(R.id.temperatureBtn)));
		assertEquals(HotWaterActivity.class, openAndClose(home.findViewById(R.id.hotWaterBtn)));
		// A second scaling would multiply by the ratio again, giving 350 px instead of 280 in the
		// example above, so the width must still equal the single-scaled value.
		assertEquals(Math.round(112 * dp * ratio), heatPump.getLayoutParams().width);

		home.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.quit), message(quit));
		// Back alone only asks; the activity finishes after the positive button, which the wait
		// then polls for.
		assertFalse(home.isFinishing());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(home::isFinishing);
	}

	@Test
	public void theModuleSelectScreenOpens() {
		launchAndLogIn("servis", "service1").onBackPressed();
		AppDriver.back();
		Activity select = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), ModuleSelectActivity.class));
		assertFalse(select.isFinishing());
		assertEquals(1, ((ViewGroup) select.findViewById(R.id.base_content)).getChildCount());
	}

	private static Class<?> openAndClose(View button) {
		button.performClick();
		Activity screen = AppDriver.next();
		screen.onBackPressed();
		AppDriver.back();
		return screen.getClass();
	}
}
