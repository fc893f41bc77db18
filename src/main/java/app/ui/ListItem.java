package app.ui;

import android.view.View;

public class ListItem {
	public String title;
	public int id;
	public boolean checked;
	public boolean enabled = true;
	public View.OnClickListener listener;

	public ListItem(String title, View.OnClickListener listener) {
		this.title = title;
		this.listener = listener;
	}

	/**
	 * This form starts checked and leaves title null.
	 */
	public ListItem(int id, View.OnClickListener listener) {
		super();
		this.listener = listener;
		this.id = id;
		this.checked = true;
	}
}
