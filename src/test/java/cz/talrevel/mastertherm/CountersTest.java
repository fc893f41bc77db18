/*
 * Checks the Counters tab against the server's data for two units. One test reads the plain list
 * of counters; the other resets the three-error counter through its confirmation dialog. Each test
 * logs in through AppTest and picks a unit. It then reads the tab's layouts with AppDriver.texts,
 * waiting on them first because the counters load in the background.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class CountersTest extends AppTest {
	@Test
	public void theCountersTabShowsTheUnitsCounters() {
		// Closing the login keeps the first unit of the first module, and back then resumes the
		// tabs.
		launchAndLogIn("servis", "service1").onBackPressed();
		AppDriver.back();
		CountersActivity counters = tab("Counters");
		// A child in the three-error layout is taken as the sign that the counters have arrived.
		AppDriver.waitFor(() -> counters.threeErrorsLayout.getChildCount() > 0);
		// Each layout lists a label and then a value for every counter, in layout order.
		assertEquals(Arrays.asList(counters.getString(R.string.comp_runtime), "2734 h",
				counters.getString(R.string.comp_start_counter), "11870 x",
				counters.getString(R.string.pump_runtime), "5310 h"), AppDriver.texts(counters.systemLayout));
		assertEquals(Arrays.asList(counters.getString(R.string.aux_heat1_runtime), "112 h",
				counters.getString(R.string.aux_heat2_runtime), "9 h"), AppDriver.texts(counters.auxiliaryLayout));
		assertEquals(Arrays.asList(counters.getString(R.string.lp_switch_pt_error), "1 x"),
				AppDriver.texts(counters.alarmLayout.getChildAt(0)));
		// The stamp has a two-digit day and month, a four-digit year, then hours and minutes.
		assertTrue(counters.timestampView.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
		assertEquals("0", threeErrors(counters).getText().toString());
		// With no three errors counted, there is nothing to reset.
		assertFalse(resetButton(counters).isEnabled());
	}

	@Test
	public void theThreeErrorCounterIsResetAfterAYes() {
		// Rows 1 and 2 open the second module and pick its first unit.
		chooseInPopup(launchAndLogIn("servis", "service1"), 1, 2);
		// the Home tab first reports the unit's error, before the questions below
		AlertDialog error = awaitMessage();
		assertEquals(error.getContext().getString(R.string.error_reported), message(error));
		CountersActivity counters = tab("Counters");
		AppDriver.waitFor(() -> counters.threeErrorsLayout.getChildCount() > 0);
		assertEquals("1", threeErrors(counters).getText().toString());

		resetButton(counters).performClick();
		AlertDialog question = awaitMessage();
		assertEquals(counters.getString(R.string.three_error_reset_counters), message(question));
		// Answering no leaves the counter at 1.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppDriver.waitFor(() -> !question.isShowing());
		assertEquals("1", threeErrors(counters).getText().toString());

		resetButton(counters).performClick();
		// Answering yes sends the reset. The wait ends when the row shows 0, and the button is
		// then disabled.
		awaitMessage().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.waitFor(() -> "0".equals(threeErrors(counters).getText().toString()));
		assertFalse(resetButton(counters).isEnabled());

		// the server keeps the reset: the reloaded tab shows it too
		tab("Home");
		// Switching away and back reloads the tab, so the wait needs both a filled row and a 0.
		tab("Counters");
		AppDriver.waitFor(() -> counters.threeErrorsLayout.getChildCount() > 0 && "0".equals(threeErrors(counters).getText().toString()));
	}

	private static TextView threeErrors(CountersActivity counters) {
		return counters.threeErrorsLayout.findViewById(R.id.real_value);
	}

	private static Button resetButton(CountersActivity counters) {
		return counters.threeErrorsLayout.findViewById(R.id.three_errors_reset_button);
	}
}
