/*
 * Hot-water screen: the seek bar maps its position onto the range minTemp to maxTemp and shows the
 * rounded value. The Save item sends that value as a whole number under requiredTempKey through
 * SaveSettingsTask. Each resume disables Save and starts LoadDataTask for this activity.
 * showNoData disables the gauge, seek bar and Save and shows placeholder values.
 */
package cz.talrevel.mastertherm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvebex.gauges.gr018.GR018;

import app.loader.LoadDataTask;

import app.loader.SaveSettingsTask;

import app.ui.ListItem;

/**
 * Hot water screen. The seek bar sets the required temperature, and Save sends it under the key
 * that holds it.
 */
public class HotWaterActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
	public GR018 gauge;
	public SeekBar tempSeekBar;
	public EditText requiredTempEdit;
	/**
	 * The settings key that Save sends the required temperature under; the value always goes as a
	 * rounded integer string.
	 */
	public String requiredTempKey;
	public TextView minTempView;
	public TextView maxTempView;
	public float lastTemp;
	public float currentTemp;
	public float requiredTemp;
	public TextView minRequiredTempView;
	public TextView maxRequiredTempView;
	public float maxTemp;
	public float minTemp;
	public ListItem saveButton;
	public int tankType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_hot_water);

		setTitleText(getString(R.string.title_activity_hot_water));

		saveButton= new ListItem(getString(R.string.save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends, for example, "46" when requiredTemp is 45.6.
				new SaveSettingsTask(HotWaterActivity.this).execute(requiredTempKey, Integer.toString(Math.round(requiredTemp)));
			}
		});

		addButton(saveButton);

		addLeftButton(new ListItem(getString(R.string.help), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nextScreen = new Intent(HotWaterActivity.this, HelpGenericActivity.class);
				nextScreen.putExtra("target", "DHW");
				HotWaterActivity.this.startActivity(nextScreen);
				return;
			}
		}));

		gauge = (GR018) findViewById(R.id.gauge);

		tempSeekBar = (SeekBar) findViewById(R.id.requiredSeekBar);
		tempSeekBar.setOnSeekBarChangeListener(this);

		requiredTempEdit = (EditText) findViewById(R.id.requiredTempEdit);

		minTempView = (TextView) findViewById(R.id.min_temp);
		maxTempView = (TextView) findViewById(R.id.max_temp);

		minRequiredTempView = (TextView) findViewById(R.id.minReqTemp);
		maxRequiredTempView = (TextView) findViewById(R.id.maxReqTemp);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress is treated as a percentage of the range. With minTemp 40, maxTemp 60 and
		// progress 25, requiredTemp is 40 + 20 * 25 / 100 = 45. Both bounds are 0 until assigned,
		// so until then every position gives 0.
		requiredTemp = minTemp + (maxTemp - minTemp) * progress / 100f;
		int rt = Math.round(requiredTemp);
		requiredTempEdit.setText(rt + "\u00b0C");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Save is disabled before the load starts, on every resume and not only the first.
		disableButton(saveButton);
		new LoadDataTask(HotWaterActivity.this).execute("");
	}

	public void showNoData() {

		disableButton(saveButton);

		gauge.setEnableTouch(false);
		gauge.setValue(0);

		tempSeekBar.setEnabled(false);

		// setProgress(0) can fire onProgressChanged, which writes a temperature into the edit
		// field, so the placeholder is set afterwards to be the text that remains.
		tempSeekBar.setProgress(0);
		requiredTempEdit.setText("---°C");


	}


}
