/*
 * One entry of a list, shown either as a text title or as an icon, with an enabled flag and a
 * click handler.
 */
package app.ui;

import android.view.View;

public class ListItem {
	public String title;
	public int iconResId;
	public boolean showsIcon;
	/**
	 * Enabled by default; the title form leaves showsIcon false and iconResId 0.
	 */
	public boolean enabled = true;
	public View.OnClickListener listener;

	public ListItem(String title, View.OnClickListener listener) {
		this.title = title;
		this.listener = listener;
	}

	/**
	 * This form shows the icon and leaves title null.
	 */
	public ListItem(int iconResId, View.OnClickListener listener) {
		super();
		this.listener = listener;
		this.iconResId = iconResId;
		this.showsIcon = true;
	}
}
