/*
 * Hosts the weather fragment. A broadcast with the refresh action calls onResume, which passes
 * onResume on to the fragment in weather_fragment when it is present. The receiver is registered
 * in onCreate and removed in onDestroy, so it also fires while the activity is paused.
 */
package cz.talrevel.mastertherm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class WeatherActivity
extends FragmentActivity {

	public final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			onResume();

		};

	};
	
	@Override
	public void onBackPressed() {
		// Back switches MainActivity's tab host to tab 0 instead of finishing this activity.
		MainActivity.instance.getTabHost().setCurrentTab(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		IntentFilter intentFilter = new IntentFilter("cz.talrevel.mastertherm.weather.refresh");
		registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(getSupportFragmentManager().findFragmentById(R.id.weather_fragment) != null){
			getSupportFragmentManager().findFragmentById(R.id.weather_fragment).onResume();
		}
	}
}
