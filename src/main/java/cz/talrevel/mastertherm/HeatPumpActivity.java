/*
 * Runs the home screen: onCreate builds the title bar with an icon settings button leading to
 * LoginActivity, binds the status views and wires navigation buttons to the settings, thermostat,
 * hot-water and help screens. While the screen is resumed a Timer refreshes it every 30 seconds on
 * the UI thread, sending the user to LoginActivity if no module or unit is chosen, otherwise
 * filling the module info and starting data and info loads. Back either restores the hidden home
 * panels or asks before leaving.
 */
package cz.talrevel.mastertherm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import java.util.Timer;
import java.util.TimerTask;

import app.loader.LoadDataTask;
import app.loader.LoadInfoTask;
import app.state.AppSession;
import app.ui.ListItem;

import model.DeviceInfo;

public class HeatPumpActivity extends BaseActivity {
	/**
	 * Bound in onCreate and null before it.
	 */
	public ImageView icon1, icon2, icon3, icon4, icon5, icon6, icon7, icon8, icon9, errorIcon;
	public TextView heatingWaterTempLabel, outdoorTempLabel, dhwTempLabel, datetimeLabel, operModeLabel;
	public LinearLayout homeButtons, serviceRecommendedLayout;
	public RelativeLayout homeModuleInfo;
	public TextView moduleInfo1, moduleInfo2, moduleInfo3, moduleInfo4;
	/**
	 * Replaced in onBackPressed, so buttons.remove must use the current reference to take the old
	 * item out.
	 */
	public ListItem settingsButton;

	// timer for refresh UI
	public Timer refreshTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_heat_pump);
		setTitleText(this.getString(R.string.title_activity_heat_pump));

		// build button
		settingsButton = new ListItem(R.drawable.icons8_admin_settings_male, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(HeatPumpActivity.this, LoginActivity.class));
			}
		});

		// Registered with the drawable-based ListItem; onBackPressed later swaps it for one built
		// from a string title.
		addButton(settingsButton);

		icon1 = findViewById(R.id.img1);
		icon2 = findViewById(R.id.img2);
		icon3 = findViewById(R.id.img3);
		icon4 = findViewById(R.id.img4);
		icon5 = findViewById(R.id.img5);
		icon6 = findViewById(R.id.img6);
		icon7 = findViewById(R.id.img7);
		errorIcon = findViewById(R.id.imgError);
		icon8 = findViewById(R.id.img8);
		icon9 = findViewById(R.id.img9);
		heatingWaterTempLabel = findViewById(R.id.lbl_heatingWaterTemp);
		operModeLabel = findViewById(R.id.lbl_operMode);
		outdoorTempLabel = findViewById(R.id.lbl_outdoorTemp);
		dhwTempLabel = findViewById(R.id.lbl_dhwTemp);
		datetimeLabel = findViewById(R.id.lbl_datetime);
		homeButtons = findViewById(R.id.home_buttons);
		homeModuleInfo = findViewById(R.id.home_module_info);
		
		//handlers for navigation buttons
		//Heat Pump settings
		ImageButton actbut = findViewById(R.id.btn_home_hp);
		actbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(HeatPumpActivity.this, SettingsActivity.class);
				startActivity(myIntent);		
			}
		});		
		
		//Thermostat
		ImageButton thermbut = (ImageButton) findViewById(R.id.btn_home_therm);
		thermbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(HeatPumpActivity.this, TemperatureActivity.class);
				startActivity(myIntent);		
			}
		});				
		
		//HW
		ImageButton hwbut = (ImageButton) findViewById(R.id.btn_home_hw);
		hwbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(HeatPumpActivity.this, HotWaterActivity.class);
				startActivity(myIntent);		
			}
		});	
		
		//set handler for displaying context help
		AppCompatImageButton helpbut = findViewById(R.id.but_help);
		helpbut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(HeatPumpActivity.this, HelpGenericActivity.class);
				// The "pGD" key makes HelpGenericActivity load the pGD help page.
				myIntent.putExtra("target", "pGD");				
				startActivity(myIntent);		
			}
		});
		
		serviceRecommendedLayout = findViewById(R.id.service_recommended);
		moduleInfo1 = findViewById(R.id.home_module_info1);
		moduleInfo2 = findViewById(R.id.home_module_info2);
		moduleInfo3 = findViewById(R.id.home_module_info3);
		moduleInfo4 = findViewById(R.id.home_module_info4);
	}

	
	/**
	 * Cancelling stops the 30 s refreshes while the screen is hidden; onResume makes a new Timer,
	 * since a cancelled one cannot be rescheduled.
	 */
	public void onPause(){
		refreshTimer.cancel();
		super.onPause();
	}
	
    @Override
    public void onResume() {
    	super.onResume();
	    /* Let's schedule UI refresh
	     * it's done from GUI thread, sub-tasks will load data
	     */
		refreshTimer = new Timer();
        // Delay 0 runs the first refresh at once, then every 30000 ms; the task runs on the
        // Timer's own thread, so view work is posted to the UI thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
        	public void run() {
        		runOnUiThread(new Runnable() {
        			@Override
					public void run() {
        				// TextUtils.isEmpty treats both null and "" as missing.
        				if (TextUtils.isEmpty(AppSession.moduleId) || TextUtils.isEmpty(AppSession.unitId)) { 
        					//no module or unit selected yet, redirect to LoginActivity
        					startActivity(new Intent(HeatPumpActivity.this, LoginActivity.class));
        				} else {
        					DeviceInfo selectedModule = AppSession.findSelectedModule();
        					// If no matching module is found, the info labels keep their old text
        					// but loading still starts.
        					if (selectedModule != null) {
								// A null serial shows as "SN: " instead of "SN: null".
								moduleInfo1.setText(String.format("SN: %s", selectedModule.serialNumber != null ? selectedModule.serialNumber : ""));
								moduleInfo2.setText(String.format("ID: %s:%s", selectedModule.moduleId, AppSession.unitId));
										// Each unit entry is a pair of id and name; only the entry
										// whose id equals the selected unit sets the third label,
										// to that name or to the module's display name depending
										// on showUnitNames.
										for (String[] nameValuePair: selectedModule.units) {
											if (nameValuePair[0].equals(AppSession.unitId)) {
												if(selectedModule.showUnitNames) {
													moduleInfo3.setText(nameValuePair[1]);
												} else {
													moduleInfo3.setText(selectedModule.getDisplayName());												
												}									
											}								
										}
								moduleInfo4.setText(selectedModule.getDescription());
							}        					
        					//let slave (sub-thread) to refresh data for UI thread
        					new LoadDataTask(HeatPumpActivity.this).execute("");
							new LoadInfoTask(HeatPumpActivity.this).execute();
        				}
        			}
        		});
            }
        }, 0, 30000); //30s refresh		
    }	
		
    @Override
    public void onBackPressed() {
    	// When the module info panel is gone, back shows it and the home buttons again and swaps
    	// the icon settings button for one titled with the settings string; otherwise it asks
    	// whether to quit.
    	if (homeModuleInfo.getVisibility() == View.GONE) {
    		homeModuleInfo.setVisibility(View.VISIBLE);
    		homeButtons.setVisibility(View.VISIBLE);    		
    		// Removing before re-adding keeps only one settings button, since addButton would not
    		// drop the old item on its own.
    		buttons.remove(settingsButton);
			refreshButtons();
			settingsButton = new ListItem(this.getString(R.string.settings), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
    				startActivity(new Intent(HeatPumpActivity.this, LoginActivity.class));
                }
            });
			addButton(settingsButton);
		} else {
			AlertDialog.Builder info = new AlertDialog.Builder(HeatPumpActivity.this);
			
	        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // Only the positive choice leaves through the default back handling; the
	                // negative one just closes the dialog.
	                switch (which) {
	                    case DialogInterface.BUTTON_POSITIVE:
	                    	HeatPumpActivity.super.onBackPressed();
	                        break;
	                }
	            }
	        };         
	        
			info.setMessage(this.getString(R.string.quit)).setPositiveButton(getString(R.string.yes), dialogClickListener)
        		.setNegativeButton(getString(R.string.no), dialogClickListener).show();	      
		}
    }	

}
