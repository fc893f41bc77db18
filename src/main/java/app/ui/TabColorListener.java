/*
 * On each tab change, first resets every tab: the icon is tinted black in night mode or has its
 * tint cleared otherwise, and the title uses tab_text_color. Then the current tab's icon and title
 * are colored red. Resetting first clears the red from the tab that was selected before. Colors
 * come from MainActivity.instance's resources.
 */
package app.ui;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cz.talrevel.mastertherm.MainActivity;
import cz.talrevel.mastertherm.R;

public final class TabColorListener implements TabHost.OnTabChangeListener{
	public final MainActivity activity;
	public final int colorMode;

	@Override
	public final void onTabChanged(String tabId) {
		for (int i = 0; i < activity.tabHost.getTabWidget().getTabCount(); i++) {
			View view = activity.tabHost.getTabWidget().getChildTabViewAt(i);
			ImageView iv = (ImageView) view.findViewById(android.R.id.icon);
			// Night mode tints the icons black; any other mode clears the tint.
			if(colorMode == Configuration.UI_MODE_NIGHT_YES) {
				iv.setColorFilter(MainActivity.instance.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
			} else {
				iv.setColorFilter(null);
			}
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			tv.setTextColor(MainActivity.instance.getResources().getColor(R.color.tab_text_color));
		}

		// highlight the selected tab
		View view = activity.tabHost.getCurrentTabView();
		if (view != null) {
			ImageView iv = (ImageView) view.findViewById(android.R.id.icon);
			iv.setColorFilter(MainActivity.instance.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
			TextView tv = (TextView) view.findViewById(android.R.id.title);
			tv.setTextColor(MainActivity.instance.getResources().getColor(R.color.red));
		}
	}

	/**
	 * colorMode is final, so a later night-mode change needs a new listener.
	 */
	public TabColorListener(MainActivity activity, int colorMode) {
		this.activity = activity;
		this.colorMode = colorMode;
	}
}
