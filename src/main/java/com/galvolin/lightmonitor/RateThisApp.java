package com.galvolin.lightmonitor;

import android.content.Context;
import android.content.SharedPreferences;

// Launch tracker for the "rate this app" prompt: first launch time and launch count
public class RateThisApp {
	private static final String TAG = "RateThisApp";
	static final String KEY_INSTALL_DATE = "install_date";
	static final String KEY_LAUNCH_TIMES = "launch_times";

	// Call on each start of the app's main screen
	public static void onStart(Context context) {
		countLaunch(context, TAG);
	}

	// Keeps the first launch time and raises the launch count in the named preferences
	static void countLaunch(Context context, String prefName) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// 0 means not stored yet, so the first launch time is written only once.
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		// The first launch stores 1; commit writes synchronously before returning.
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.commit();
	}
}
