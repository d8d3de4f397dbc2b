package com.galvolin.lightmonitor;

import android.content.Context;

// Launch tracker for the "share this app" prompt: first launch time and launch count
public class ShareThisApp {
	private static final String TAG = "ShareThisApp";

	// Call on each start of the app's main screen
	public static void onStart(Context context) {
		// Same counters as RateThisApp, kept in a separate preferences file named by TAG.
		RateThisApp.countLaunch(context, TAG);
	}
}
