/*
 * When a unit row in the module search list is tapped, makes that module and unit the current
 * session and closes the popup.
 */
package app.ui;

import android.view.View;
import android.widget.ExpandableListView;

import app.state.AppSession;
import model.DeviceInfo;
import weather.ModuleListAdapter;

public final class ChildClickListener implements ExpandableListView.OnChildClickListener {
	public final SearchPopup owner;

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ModuleListAdapter adapter = (ModuleListAdapter) parent.getExpandableListAdapter();
		// groupPosition indexes the adapter's visible, filtered items, and the first element of
		// the child array is the unit passed to setSession.
		AppSession.setSession(((DeviceInfo) adapter.getVisibleItems().get(groupPosition)).moduleId, adapter.getChild(groupPosition, childPosition)[0]);
		owner.popup.dismiss();
		// Returning true marks the tap as handled.
		return true;
	}

	public ChildClickListener(SearchPopup owner) {
		this.owner = owner;
	}
}
