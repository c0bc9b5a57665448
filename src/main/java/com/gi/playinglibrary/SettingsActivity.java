/*
 * Shows the microphone sensitivity as a radio group and stores the chosen level in the library's
 * preferences, which BasicView reads when it starts listening; OK saves and closes, Cancel only
 * closes.
 */
package com.gi.playinglibrary;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.talkingrapper.R;

/**
 * Microphone sensitivity: OK saves the checked level and closes, Cancel closes unchanged.
 */
public class SettingsActivity extends Activity {

	/** Radio buttons in the order of the saved levels, very high (0) to very low (4). */
	private static final int[] SENSITIVITY_IDS = { R.id.radioSensibilityVeryHigh, R.id.radioSensibilityHigh,
			R.id.radioSensibilityMedium, R.id.radioSensibilityLow, R.id.radioSensibilityVeryLow };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		final SharedPreferences preferences = getSharedPreferences(PlayingConstants.PREFERENCES_NAME, MODE_PRIVATE);
		final RadioGroup group = (RadioGroup) findViewById(R.id.radioGroupMicSensibility);
		// The saved level indexes SENSITIVITY_IDS, so it must lie between 0 and 4; with nothing
		// saved, the default 2 checks the medium button.
		group.check(SENSITIVITY_IDS[preferences.getInt(PlayingConstants.PREF_MIC_SENSITIVITY,
				PlayingConstants.DEFAULT_MIC_SENSITIVITY)]);

		findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the checked button back to its index, so the low button saves 3; with no
				// button checked, nothing is written.
				for (int level = 0; level < SENSITIVITY_IDS.length; level++) {
					if (SENSITIVITY_IDS[level] == group.getCheckedRadioButtonId()) {
						// commit writes synchronously, so the level is stored before finish runs.
						preferences.edit().putInt(PlayingConstants.PREF_MIC_SENSITIVITY, level).commit();
					}
				}
				finish();
			}
		});
		findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
