/*
 * Handles taps on a device row in the module search list. A device with exactly one unit is
 * selected at once and the popup is closed.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.state.AppSession;
import model.DeviceInfo;
import weather.ModuleListAdapter;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	public final SearchPopup owner;

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		ModuleListAdapter adapter = (ModuleListAdapter) parent.getExpandableListAdapter();
		DeviceInfo device = (DeviceInfo) adapter.getVisibleItems().get(groupPosition);
		boolean result = false;
		// a group with a single unit is selected directly
		if (device.units.length == 1) {
			AppSession.setSession(device.moduleId, device.units[0][0]);
			owner.popup.dismiss();
			result = true;
		}
		// False lets the ExpandableListView do its default group handling, expanding or collapsing
		// the row so its units can be picked.
		return result;
	}

	public GroupClickListener(SearchPopup owner) {
		this.owner = owner;
	}
}
