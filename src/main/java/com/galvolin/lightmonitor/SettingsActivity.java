package com.galvolin.lightmonitor;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// Settings kept in the default shared preferences:
// pref_gen_lu (light unit: "0" lux, "1" footcandle), pref_gen_startup_la (start light level alerts at boot)
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys listed above come from this resource; the tests write them straight into the
		// default preferences.
		addPreferencesFromResource(R.xml.pref_general);
	}
}
