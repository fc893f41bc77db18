/*
 * Supplies the shared title-bar shell for the app's screens: onCreate caps the font scale and
 * installs the base layout, after which subclasses insert their own layout into its content frame,
 * set the title and register title-bar buttons. Right-side buttons live in buttons and left-side
 * ones in leftButtons; each change rebuilds the matching row from the whole list, so list order is
 * display order. Because every helper looks up views of the base layout, they may only run after
 * this onCreate has called setContentView.
 */
package cz.talrevel.mastertherm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.ListItem;
import app.ui.ValueStore;

public class BaseActivity extends Activity implements ValueStore {
	/**
	 * Taken from the runtime class, so each subclass logs under its own name.
	 */
	public final String logTag = this.getClass().getName();
	public final List<ListItem> buttons = new ArrayList<>();
	public final List<ListItem> leftButtons = new ArrayList<>();
	
	/**
	 * Registers the item once (duplicates by equals are ignored), rebuilds the whole left row, and
	 * shows that row in place of the logo whenever the list is non-empty.
	 */
	public void addLeftButton(ListItem left_button) {
		if (!leftButtons.contains(left_button)) {
			leftButtons.add(left_button);
		}
		LinearLayout left_buttons_linearLayout = (LinearLayout) findViewById(R.id.left_buttons_ll);
		Iterator<ListItem> buttonsIterator = leftButtons.iterator();
		left_buttons_linearLayout.removeAllViews();
		while (buttonsIterator.hasNext()) {
			left_buttons_linearLayout.addView(createButtonView(buttonsIterator.next()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		LinearLayout logo_ll = findViewById(R.id.icon_ll);
		if(leftButtons.isEmpty()){
			logo_ll.setVisibility(View.VISIBLE);
			left_buttons_linearLayout.setVisibility(View.GONE);
		} else {
			logo_ll.setVisibility(View.GONE);
			left_buttons_linearLayout.setVisibility(View.VISIBLE);
		}
	}
		
	/**
	 * Inflates one button with no parent, so the caller sets its size on addView; enabled items
	 * get white text and their listener, disabled ones grey text, no click handling and no
	 * listener.
	 */
	public final View createButtonView(ListItem button) {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(R.layout.title_bar_button, null);
		View button_clickable_area = view.findViewById(R.id.title_bar_button_clickable_area);
		if(button.enabled == true) {
			button_clickable_area.setClickable(true);
			TextView button_text_view_small = button_clickable_area.findViewById(R.id.title_bar_button_text);
			Resources resources_small = getResources();
			button_text_view_small.setTextColor(resources_small.getColor(android.R.color.white));
			button_clickable_area.setOnClickListener(button.listener);
		} else {
			button_clickable_area.setClickable(false);
			TextView button_text_view_small = button_clickable_area.findViewById(R.id.title_bar_button_text);
			Resources resources_small = getResources();
			button_text_view_small.setTextColor(resources_small.getColor(R.color.tab_grey));
		}
		TextView button_text_view = view.findViewById(R.id.title_bar_button_text);
		ImageView image_view = view.findViewById(R.id.title_bar_button_icon);
		// An icon item is drawn as its icon; otherwise its title is shown as text.
		if(button.showsIcon) {
			button_text_view.setVisibility(View.GONE);
			image_view.setImageResource(button.iconResId);
			// These padding values are in pixels, not dp.
			button_clickable_area.setPadding(10, 3, 15, 3);
		} else {
			image_view.setVisibility(View.GONE);
			button_text_view.setText(button.title);
		}
		return view;
	}

	/**
	 * Changes the flag and rebuilds the right-side row so the new state shows; enableButton works
	 * the same way.
	 */
	public void disableButton(ListItem btn){
		btn.enabled = false;
		refreshButtons();
	}

	public void enableButton(ListItem btn){
		btn.enabled = true;
		refreshButtons();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//check font size
		final Configuration configuration = getResources().getConfiguration();
		// Scales above 1.3 are clamped to 1.3; for example with fontScale 1.5 and density 2.0,
		// scaledDensity becomes 2.6 before the base context's resources are updated.
		if (configuration.fontScale > 1.30) { 
			Log.w(logTag,"fontScale=" + configuration.fontScale);
			Log.w(logTag,"font too big. scale down...");
            // set back to normal scale
            configuration.fontScale = (float) 1.3;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);			
		}
		
		//build Base activity content
		setContentView(R.layout.base_activity);
	}	
	
	@Override
	public void showMessage(String title, String msg){
		// The dialog's only button just dismisses it; nothing else happens on OK.
		AlertDialog.Builder info = new AlertDialog.Builder(BaseActivity.this);
		info.setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {	        	
			@Override
        	public void onClick(DialogInterface dialog, int whichButton) {   
                 dialog.dismiss();
            }
        });
		AlertDialog alertDialogObject = info.create();
		alertDialogObject.show();		
	}	
	
	/**
	 * A button already in the list is not added again, but the row is still rebuilt.
	 */
	public void addButton(ListItem button) {
		if (!buttons.contains(button)) {
			buttons.add(button);
		}
		refreshButtons();
	}
	
	public void refreshButtons() {
		LinearLayout linear_layout = (LinearLayout) findViewById(R.id.buttons_ll);
		Iterator<ListItem> buttonsIterator = buttons.iterator();
		// Clearing first keeps repeated refreshes from stacking duplicate views.
		linear_layout.removeAllViews();
		while (buttonsIterator.hasNext()) {
			linear_layout.addView(createButtonView(buttonsIterator.next()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}	
	
	/**
	 * Each call adds another child to base_content, so calling it twice shows both layouts stacked
	 * in the frame.
	 */
	public void setContentLayout(int layoutId) {
		LayoutInflater inflater = getLayoutInflater();
		FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.base_content);
		frameLayout.addView(inflater.inflate(layoutId, null));
	}
	
	public void setTitleText(String title) {
		TextView title_text = this.findViewById(R.id.title);
		title_text.setText(title);
	}
	
}
