/*
 * Tab host of the app: onCreate publishes the activity through the static instance and adds four
 * tabs (home, info, counters, weather) with custom indicators. It also stores the application
 * context for WebClient and colours the starting tab red. In night mode each tab's icon gets a
 * black filter, and a TabColorListener built with the night-mode value handles tab changes.
 * Destroying the activity ends the process unless it is being recreated, and permission request
 * 100 triggers a location request.
 */
package cz.talrevel.mastertherm;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import app.model.LocationRequester;

import app.net.WebClient;

import ui.BaseTabActivity;

import app.ui.TabColorListener;

/**
 * Main activity class - hosts the tabs
 */
public class MainActivity extends BaseTabActivity
{
	public final LocationRequester locationRequester;
	public TabHost tabHost;
	/**
	 * Static handle used by other screens, such as InfoActivity's back handling; it is set at the
	 * start of onCreate.
	 */
	public static MainActivity instance;
	
	public MainActivity()
	{
		locationRequester = new LocationRequester();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before addTab, which reads resources through instance in night mode.
		instance = this;
		setContentView(R.layout.tabs_activity);
		
		// tabHost must be assigned before the first addTab call, which uses it.
		tabHost = getTabHost();
		
		// Tab for Home
		String tabHomeName = getString(R.string.tab_home);
		// The call order sets the tab indices: home is 0, the tab InfoActivity's back handling
		// returns to.
		addTab(tabHomeName, R.drawable.icons8_home_filled, HeatPumpActivity.class);
		
		// Tabs for info
		String tabInfoName = getString(R.string.tab_info);
		addTab(tabInfoName, R.drawable.icons8_info_squared_filled, InfoActivity.class);
		
		// Tabs for counters
		String tabCountersName = getString(R.string.tab_counters);
		addTab(tabCountersName, R.drawable.icons8_counter_filled, CountersActivity.class);
				

		String tabWeatherName = getString(R.string.tab_weather);
		addTab(tabWeatherName, R.drawable.icons8_partly_cloudy_day_filled, WeatherActivity.class);
		
		getTabWidget().setStripEnabled(true);
		
		WebClient.appContext = this.getApplicationContext();
		
		View startingTab = tabHost.getTabWidget().getChildTabViewAt(0);
		// The starting tab is coloured here directly, because the tab-change listener is attached
		// only after tab 0 has become current.
		if(startingTab != null){		
			
			ImageView icon = (ImageView) startingTab.findViewById(android.R.id.icon);
			icon.setColorFilter(instance.getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
			TextView title = (TextView) startingTab.findViewById(android.R.id.title);
			title.setTextColor(instance.getResources().getColor(R.color.red));
		}
		
	
	}

	// Adds one tab to the TabHost
	public final void addTab(String title, int imageResId, Class<?> intentClass) {
	    Intent intent = new Intent(this, intentClass);
	    TabHost.TabSpec spec = tabHost.newTabSpec(title);
	    
	    View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, getTabWidget(), false);
	    TextView titleTv = (TextView) tabIndicator.findViewById(android.R.id.title);
	    titleTv.setText(title);
	    ImageView icon = (ImageView) tabIndicator.findViewById(android.R.id.icon);
	    icon.setImageResource(imageResId);
	    
	    // uiMode packs several fields; masking keeps only the night bits so they can be matched.
	    // An undefined night mode matches neither case and gets no filter, like day mode.
	    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
	    switch (currentNightMode) {
	    case Configuration.UI_MODE_NIGHT_NO:
	        break;

	    case Configuration.UI_MODE_NIGHT_YES:
	        icon.setColorFilter(instance.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
	        break;
	    }
	    
	    spec.setIndicator(tabIndicator);	    
	    spec.setContent(intent);
	    
	    tabHost.addTab(spec);
	    // Each call replaces the previous listener, so the one set by the last addTab stays in
	    // effect.
	    tabHost.setOnTabChangedListener(new TabColorListener(this, currentNightMode));
	}
	
	//On destroy of app, exit; a recreation, such as on a rotation, keeps the process
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (!isChangingConfigurations())
			System.exit(1);
	}
	
	//When permission request 100 returns, request the location for the device  
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Any result for request 100 leads to requestLocation; other codes reach only the base
		// call.
		case 100:
			locationRequester.requestLocation();
		}
	}

}
