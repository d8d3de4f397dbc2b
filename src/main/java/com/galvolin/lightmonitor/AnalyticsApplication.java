package com.galvolin.lightmonitor;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Process-wide application object; holds a static context and one lazily made analytics tracker.
 */
public class AnalyticsApplication extends Application {

	private static Context mContext;
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set when the process starts, before any activity or service is created, so getContext()
		// is non-null in their callbacks.
		mContext = getApplicationContext();
	}

	// Application context, for the classes that have none of their own
	public static Context getContext() {
		return mContext;
	}

	// Gets the default Tracker for this Application
	synchronized public Tracker getDefaultTracker() {
		// Made on first use and then reused; synchronized so two threads cannot each make a
		// tracker.
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}
}
