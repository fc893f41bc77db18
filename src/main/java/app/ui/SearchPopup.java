/*
 * Builds a focusable popup below the anchor that holds a segmented choice, a search view and an
 * expandable list of modules. The group and child listeners select a unit and dismiss the popup,
 * which runs dismissCallback. Submitting a query sets whether the adapter searches names only or
 * all fields, filters it, enlarges the popup and hides the keyboard. Closing the search view
 * re-attaches the adapter at full height.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import app.pump.AppUtils;
import cz.talrevel.com.makeramen.segmented.SegmentedRadioGroup;
import cz.talrevel.mastertherm.R;
import weather.ModuleListAdapter;

public class SearchPopup {
	public final PopupWindow popup;

	public SearchPopup(final Context context, int width, int height, View anchor, PopupWindow.OnDismissListener dismissCallback, final ModuleListAdapter adapter) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.search_item_list, null);
		// The last argument makes the popup focusable, so the search view can take keyboard input.
		popup = new PopupWindow(layout, width, height, true);
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		popup.showAsDropDown(anchor, 0, 0);
		popup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false never consumes a touch, so every touch reaches the popup's own
				// views.
				return false;
			}
		});
		// The keyboard resizes the popup instead of covering the list.
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Runs on every dismissal, including the ones the group and child listeners trigger after
		// a selection.
		popup.setOnDismissListener(dismissCallback);

		final ExpandableListView listview = (ExpandableListView) layout.findViewById(android.R.id.list);
		listview.setOnGroupClickListener(new GroupClickListener(this));
		listview.setOnChildClickListener(new ChildClickListener(this));

		final SegmentedRadioGroup segmentedGroup = (SegmentedRadioGroup) layout.findViewById(R.id.segment_img1);
		AppUtils.updateVisibility(segmentedGroup);
		// Name-only search is preselected.
		segmentedGroup.check(R.id.button_name);

		SearchView searchView = (SearchView) layout.findViewById(R.id.search_view);
		final Resources r = searchView.getContext().getResources();
		// The search text and magnifier views are found through framework ids looked up by name at
		// runtime. Either lookup may find nothing, hence the null checks below.
		final int id_text = r.getIdentifier("android:id/search_src_text", null, null);
		final int id_icon = r.getIdentifier("android:id/search_mag_icon", null, null);
		final TextView searchTextView = (TextView) searchView.findViewById(id_text);
		final ImageView searchImgIcon = (ImageView) searchView.findViewById(id_icon);
		if (searchImgIcon != null) {
			final ColorFilter cf;
			final int greyColor = context.getResources().getColor(R.color.darker_grey);
			// API 29 and up use BlendModeColorFilter and older versions PorterDuffColorFilter;
			// both tint the icon grey with SRC_ATOP, keeping its shape.
			if (Build.VERSION.SDK_INT >= 29) {
				cf = new BlendModeColorFilter(greyColor, BlendMode.SRC_ATOP);
			} else {
				cf = new PorterDuffColorFilter(greyColor, PorterDuff.Mode.SRC_ATOP);
			}
			searchImgIcon.setColorFilter(cf);
		}
		if (searchTextView != null) {
			searchTextView.setTextColor(context.getResources().getColor(R.color.black));
			searchTextView.setHintTextColor(context.getResources().getColor(R.color.darker_grey));
		}

		AppUtils.updateVisibility(searchView);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// After a submit the popup grows to full height so more results fit.
				popup.setHeight(ListPopupWindow.MATCH_PARENT);
				// The segment choice is read at submit time; button_name searches the names only,
				// the other button all fields.
				adapter.searchAllFields = segmentedGroup.getCheckedRadioButtonId() != R.id.button_name;
				// Filter.filter runs asynchronously, and the list updates when the adapter
				// publishes the results.
				adapter.getFilter().filter(query);
				popup.update();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone does not filter; only a submit does.
				return false;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				popup.setFocusable(true);
				// Setting the adapter again and restoring full height redraws the list. Returning
				// false lets the SearchView also do its default close handling.
				listview.setAdapter(adapter);
				ViewGroup.LayoutParams params = listview.getLayoutParams();
				params.height = ListPopupWindow.MATCH_PARENT;
				listview.setLayoutParams(params);
				listview.requestLayout();
				popup.update();
				return false;
			}
		});
		// The adapter is attached only after every listener is set up.
		listview.setAdapter(adapter);
		ViewGroup.LayoutParams params = listview.getLayoutParams();
		params.height = ListPopupWindow.MATCH_PARENT;
		listview.setLayoutParams(params);
		listview.requestLayout();
	}
}
