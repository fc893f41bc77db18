/*
 * Home screen: its buttons open the settings, temperature and hot-water screens, a toolbar item
 * opens login, and back asks for confirmation before leaving. Each resume writes the selected
 * module's name from AppSession into a text view. On the first resume only, a one-shot global
 * layout listener reads the scale ratio of the AspectRatioImageView. It then rescales the three
 * buttons and two text views (sizes, margins and text size) so they stay placed over the
 * background image.
 */
package cz.talrevel.mastertherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cz.talrevel.mastertherm.graphics.AspectRatioImageView;

import java.util.ArrayList;

import app.state.AppSession;

import app.ui.ListItem;

import model.DeviceInfo;

/**
 * Home activity class
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Guards the one-time scaling in onResume. Scaling multiplies by the ratio, so a second run
	 * would scale already-scaled values again: at ratio 1.5 a 20 px margin would go to 30, then
	 * 45.
	 */
	public boolean firstResume = true;
	public TextView chosenModuleView;

	@Override
	public void onBackPressed() {
		// Back does not leave at once. The base back behaviour runs only after the positive
		// button; the negative button just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
				case DialogInterface.BUTTON_POSITIVE:
					HomeActivity.this.superOnBackPressed();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};
		alert.setMessage(getString(R.string.quit))
		.setPositiveButton(getString(R.string.yes), dialogClick)
		.setNegativeButton(getString(R.string.no), dialogClick).show();	
	}

	/**
	 * Gives the anonymous dialog listener a way to reach the base-class back handling, since this
	 * class's own override would only reopen the dialog.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_home);

		setTitleText(getResources().getString(R.string.title_activity_home));

		ListItem btn = new ListItem(getResources().getString(R.string.tb_login_button), new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				Intent nextScreen = new Intent(HomeActivity.this, LoginActivity.class);
				HomeActivity.this.startActivity(nextScreen);			
			}
		});
		addButton(btn);

		Button heatPumpButton = (Button) findViewById(R.id.heatPumpBtn);
		heatPumpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});

		Button temperatureButton = (Button) findViewById(R.id.temperatureBtn);
		temperatureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, TemperatureActivity.class);
				startActivity(intent);
			}
		});

		Button hotWaterButton = (Button) findViewById(R.id.hotWaterBtn);
		hotWaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, HotWaterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume ()
	{
		super.onResume();

		this.chosenModuleView = (TextView) findViewById(R.id.chosenModule);
		// With a module id set but no matching DeviceInfo, the text keeps its previous value
		// instead of being cleared.
		if(AppSession.moduleId != null)
		{
			DeviceInfo d = AppSession.findSelectedModule();
			if(d != null)
			{
				chosenModuleView.setText(d.getName());
			}
		}else
		{
			chosenModuleView.setText("");
		}

		if(!firstResume){
			return;
		}

		firstResume = false;

		// scale the views to the background image once it has been laid out
		final ViewTreeObserver hasToScale = findViewById(R.id.arIV).getViewTreeObserver();
		// The listener removes itself at the end of its first call, so the scaling runs once after
		// layout, when the image's scale ratio is known.
		hasToScale.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				Button btnTemperature=(Button)findViewById(R.id.temperatureBtn);
				Button btnHotWater=(Button)findViewById(R.id.hotWaterBtn);
				Button btnHeatPump=(Button)findViewById(R.id.heatPumpBtn);
				TextView infoText =(TextView) findViewById(R.id.infoTV);

				ArrayList<View> scalable = new ArrayList<View>();
				scalable.add(btnTemperature);
				scalable.add(btnHotWater);
				scalable.add(btnHeatPump);

				scalable.add(infoText);
				scalable.add(chosenModuleView);


				AspectRatioImageView im = (AspectRatioImageView)findViewById(R.id.arIV);
				// Every size, margin and text size below is multiplied by this ratio and rounded;
				// for example, a ratio of 1.5 turns a 20 px margin into 30 and a 14 px text into
				// 21 px.
				float s = im.getScaleRatio();


				for(View s_v: scalable){

					// RadioButtons get fresh LinearLayout params with weight 1 and a scaled
					// height. Every other view is cast to RelativeLayout.LayoutParams, so it must
					// sit in a RelativeLayout.
					if(s_v instanceof RadioButton){

						LinearLayout.LayoutParams rip = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						ViewGroup.MarginLayoutParams oldMrg = (ViewGroup.MarginLayoutParams) s_v.getLayoutParams();
						int h = Math.round(oldMrg.height * s);
						rip.height = h;
						rip.weight = 1;


						RadioButton r = (RadioButton) s_v;
						String txt = r.getText().toString();
						r.append("\u3000");
						r.setTextSize(TypedValue.COMPLEX_UNIT_PX,r.getTextSize() * s);
						r.setText(txt);

						r.setHeight(Math.round(s_v.getHeight() * s));
						s_v.setLayoutParams(rip);
					}else
					{
						RelativeLayout.LayoutParams rip = (RelativeLayout.LayoutParams) s_v.getLayoutParams();
						// rpNew starts with rip's width and height and no rules; only the two
						// parent anchors below are copied over.
						RelativeLayout.LayoutParams rpNew = new RelativeLayout.LayoutParams(rip.width,rip.height);

						ViewGroup.MarginLayoutParams oldMrg = (ViewGroup.MarginLayoutParams) s_v.getLayoutParams();

						int[] rules = rip.getRules();

						// getRules() holds RelativeLayout.TRUE for boolean rules that are
						// set. Views anchored to the right or bottom keep that anchor and scale
						// the margin on that side; all others scale their left or top margin.
						if(rules[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE){
							rpNew.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							rpNew.rightMargin = Math.round(oldMrg.rightMargin * s);
						}else{
							rpNew.leftMargin = Math.round(oldMrg.leftMargin * s);
						}

						if(rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE){
							rpNew.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							rpNew.bottomMargin = Math.round(oldMrg.bottomMargin * s);
						}else{
							rpNew.topMargin = Math.round(oldMrg.topMargin * s);
						}

						// Button is tested before TextView because Button is a TextView subclass;
						// in the other order buttons would take the text branch and keep their
						// size unscaled.
						if(s_v instanceof Button){
							rpNew.width = Math.round(oldMrg.width * s);
							rpNew.height = Math.round(oldMrg.height * s);
						}

						else if(s_v instanceof TextView){
							String txt = ((TextView) s_v).getText().toString();
							((TextView) s_v).append("\u3000");
							((TextView) s_v).setTextSize(TypedValue.COMPLEX_UNIT_PX,((TextView) s_v).getTextSize() * s);
							((TextView) s_v).setText(txt);
							// WRAP_CONTENT and MATCH_PARENT are negative constants, not sizes, so
							// they stay as copied into rpNew; only a fixed pixel width is scaled.
							if(rip.width == ViewGroup.LayoutParams.WRAP_CONTENT || rip.width == ViewGroup.LayoutParams.MATCH_PARENT){

							}else{
								rpNew.width = Math.round(rip.width * s);
							}
						}

						else if(s_v instanceof ImageView){
							rpNew.width = Math.round(s_v.getWidth() * s);
							rpNew.height = Math.round(s_v.getHeight() * s);
						}
						s_v.setLayoutParams(rpNew);
					}
				}

				// Removal goes through a live observer. If the one captured earlier is no longer
				// alive, a fresh one is fetched from the view, because a dead observer throws
				// IllegalStateException.
				if(!hasToScale.isAlive()){
					ViewTreeObserver tmp = findViewById(R.id.arIV).getViewTreeObserver();
					tmp.removeGlobalOnLayoutListener(this);
				}

				else hasToScale.removeGlobalOnLayoutListener(this);	
			}
		});
	}
}
