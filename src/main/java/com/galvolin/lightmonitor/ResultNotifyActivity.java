/*
 * Builds the alert's result screen from extras on its launch intent. The message type picks the
 * unit and which limit to quote, and one padded TextView becomes the whole content view.
 */
package com.galvolin.lightmonitor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

// Opened from the "Light Level Alert" notification: shows the reading, the limit and the time duration
public class ResultNotifyActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String typeMsg = getIntent().getStringExtra(MyLibVar.intentTypeMsg);
		double lightLevel = getIntent().getDoubleExtra(MyLibVar.intentLightLevel, 0);
		float timeIntDuration = getIntent().getFloatExtra(MyLibVar.intentTimeIntDuration, 0);

		// Only a type ending in "fc" is shown in footcandle; any other type is shown in lux.
		String unit = typeMsg.endsWith("fc") ? "footcandle" : "lux";
		String limit, limitName;
		// A type starting with "min" quotes the min limit extra; every other type quotes the max.
		if (typeMsg.startsWith("min")) {
			limit = getIntent().getStringExtra(MyLibVar.intentLightMin);
			limitName = "under your preset min light level";
		} else {
			limit = getIntent().getStringExtra(MyLibVar.intentLightMax);
			limitName = "over your preset max light level";
		}

		TextView resultView = new TextView(this);
		resultView.setPadding(32, 32, 32, 32);
		resultView.setText("Light Level Alert\n\nCurrent light level: " + MyLibMet.customNumFormat(false, 4, lightLevel) + " " + unit
				+ "\n\nThe light level has stayed " + limitName + " of " + limit + " " + unit
				+ " for " + timeIntDuration + " min.");
		setContentView(resultView);
	}
}
