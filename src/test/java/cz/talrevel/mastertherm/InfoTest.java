/*
 * Logs in, opens the Info tab and checks its sections, the renaming of a circuit label, and what a
 * customer login hides. Most checks read AppDriver.texts of a section, a flat list of label and
 * value strings in layout order. infoTab waits until the circuit list has its seven children
 * before any check, since that list fills in after the tab opens.
 */
package cz.talrevel.mastertherm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InfoTest extends AppTest {
	@Test
	public void theInfoTabShowsTheModulesInformation() {
		InfoActivity info = infoTab("servis", "service1");
		assertEquals(Arrays.asList(info.getString(R.string.name), "Jan", info.getString(R.string.surname), "Novák",
				info.getString(R.string.country), "CZ", info.getString(R.string.city), "Brno",
				info.getString(R.string.lang), "cs"), AppDriver.texts(info.ownerInfoLayout));
		assertEquals(Arrays.asList(info.getString(R.string.type), "Air/water 12 kW", info.getString(R.string.controller), "v4.2",
				info.getString(R.string.exp), "2", info.getString(R.string.output), "12 kW",
				info.getString(R.string.reversation), "1"), AppDriver.texts(info.techParamLayout));
		assertEquals(Arrays.asList(info.getString(R.string.module_id), "1001", info.getString(R.string.unit_id), "1"),
				AppDriver.texts(info.communicationLayout));
		assertEquals(Arrays.asList("Serviced 09/2024, filter cleaned. Next check at 3000 h."), AppDriver.texts(info.noteLayout));
		// The checks below address children of the circuit list by position, not by circuit
		// number, so children 0 and 2 carry the format arguments (0, 1) and (1, 2).
		assertEquals(7, info.hcLabelsLayout.getChildCount());
		assertEquals(Arrays.asList(info.getString(R.string.heating_circuit, 0, 1), "Living"), AppDriver.texts(info.hcLabelsLayout.getChildAt(0)));
		assertEquals(Arrays.asList(info.getString(R.string.heating_circuit, 1, 2), "Attic"), AppDriver.texts(info.hcLabelsLayout.getChildAt(2)));
		assertEquals(Arrays.asList(info.getString(R.string.weather_place), "Brno, CZ", info.getString(R.string.weather_latitude), "49.1952",
				info.getString(R.string.weather_longitude), "16.6080"), AppDriver.texts(info.weatherLocationLayout));
	}

	@Test
	public void aCircuitLabelIsRenamedWithAtMostElevenCharacters() {
		InfoActivity info = infoTab("servis", "service1");
		EditText input = editLabel(info, 1);
		// The field keeps at most eleven characters: "Kitchen and hall" has sixteen, so it is cut
		// to "Kitchen and".
		input.setText("Kitchen and hall");
		assertEquals("Kitchen and", input.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The new name appears only after the app handles the save, so the test polls for it
		// instead of checking at once.
		AppDriver.waitFor(() -> label(info, 1).equals("Kitchen and"));

		editLabel(info, 2).setText("Roof");
		// Cancelling must not save: after leaving the tab and returning, once the list has its
		// seven children again, child 2 still reads Attic while child 1 keeps the saved name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		tab("Home");
		tab("Info");
		AppDriver.waitFor(() -> info.hcLabelsLayout.getChildCount() == 7);
		assertEquals("Kitchen and", label(info, 1));
		assertEquals("Attic", label(info, 2));
	}

	@Test
	public void aCustomerSeesNoNotesNoAuxiliaryOrAlarmCountersAndNoModuleSearch() {
		// Unlike the servis login used elsewhere, this login must find several parts set to GONE,
		// not just invisible. These are the note section, the auxiliary, alarm and three-error
		// counters, and the popup's search and segment controls.
		InfoActivity info = infoTab("novak", "heatpump1");
		assertEquals(View.GONE, info.noteLayout.getVisibility());
		assertEquals(View.GONE, info.noteCaption.getVisibility());

		CountersActivity counters = tab("Counters");
		// Waiting for the system section to fill makes sure the tab has loaded, so the GONE checks
		// are not passing on an empty screen.
		AppDriver.waitFor(() -> counters.systemLayout.getChildCount() > 0);
		for (View section : new View[] {counters.auxiliaryLayout, counters.auxiliaryCap, counters.alarmLayout,
				counters.alarmCap, counters.threeErrorsLayout, counters.threeErrorsCap}) {
			assertEquals(View.GONE, section.getVisibility());
		}

		tab("Home").findViewById(R.id.title_bar_button_clickable_area).performClick();
		View popup = openModulePopup((LoginActivity) AppDriver.next());
		assertEquals(View.GONE, popup.findViewById(R.id.search_view).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.segment_img1).getVisibility());
	}

	private InfoActivity infoTab(String user, String password) {
		launchAndLogIn(user, password).onBackPressed();
		AppDriver.back();
		InfoActivity info = tab("Info");
		AppDriver.waitFor(() -> info.hcLabelsLayout.getChildCount() == 7);
		return info;
	}

	private static EditText editLabel(InfoActivity info, int circuit) {
		info.hcLabelsLayout.getChildAt(circuit).findViewById(R.id.hcname_set_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the EditText itself, so the shadow's view is cast directly.
		return (EditText) shadowOf(dialog).getView();
	}

	private static String label(InfoActivity info, int circuit) {
		LinearLayout row = (LinearLayout) info.hcLabelsLayout.getChildAt(circuit);
		// A missing child yields an empty string, so a waitFor poll taken while the list lacks
		// that child keeps waiting instead of throwing.
		return row == null ? "" : ((android.widget.TextView) row.findViewById(R.id.real_value)).getText().toString();
	}
}
