package cz.talrevel.mastertherm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app version for a fixed time, then opens MainActivity and closes itself.
 */
public class SplashScreenActivity extends Activity {

	public boolean isActive = true;
	public int splashDuration = 2500;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_screen);

		TextView version = (TextView) findViewById(R.id.version);
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// If the package lookup fails, the label keeps its layout text.
			version.setText(String.valueOf(info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Ticks in 100 ms steps, 25 in all for 2500 ms. Time counts only while
					// isActive holds, while the splash is shown. Leaving it with back ends the wait.
					while (!isFinishing() && !isDestroyed() && (waited < splashDuration)) {
						sleep(100);
						if (isActive) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
				} finally {
					// Runs after the loop ends or the sleep is interrupted. MainActivity is opened
					// unless the splash was left with back or is gone.
					if (!isFinishing() && !isDestroyed()) {
						finish();
						Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
						startActivity(intent);
					}
				}
			};
		};
		splashThread.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		isActive = true;
	}
}
