/*
 * Runs one light-level check for each intent it receives and raises a notification when the light
 * stays below the minimum or above the maximum for a set duration. Each call registers this class
 * as a light sensor listener; onSensorChanged stores readings in MyLibVar.phoneLightValue. Sensor
 * events arrive asynchronously, so the checks compare whatever value is stored at that moment.
 * Thresholds are rebuilt each call from preferences in lux, and the duration is converted to
 * milliseconds. Static start timestamps carry a streak from one call to the next. The shared code
 * MyLibVar.alertNotifyLightLevelService (1 to 4) decides which check runs, which notification
 * displayNotification builds, and whether monitoring stops. At the end the repeating alarm is
 * cancelled when monitoring is off, and the listener is unregistered.
 */
package com.galvolin.lightmonitor;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

//	Service that checks the light level against the user's threshold light level  
//	preferences settings in order to display alerts.

public class CheckLightService extends IntentService implements SensorEventListener {
	private static final String TAG = "CheckLightService";
	
	/**
	 * These are static so a streak's start time survives between separate onHandleIntent calls. 0
	 * means no streak is pending.
	 */
	static long startTimeIntDurationMinLight = 0;
	static long startTimeIntDurationMaxLight = 0;
	
	private SensorManager mSensorManager;
	private Sensor mLight;
	
	/**
	 * Holds the duration in milliseconds, recomputed on every call from MyLibVar.timeIntDuration,
	 * which is in minutes.
	 */
	private float timeIntDurationMS = 0;
	
	private long elapsedTimeIntDurationMinLight = 0;
	private long elapsedTimeIntDurationMaxLight = 0;
		
	/**
	 * The unit preference: "1" selects footcandle values and "0" selects lux values. Any other
	 * value falls back to the lux defaults.
	 */
	String prefGenLU = "";
	String saved_alert1 = "";
	String saved_alert1fc = "";
	String saved_alert2 = "";
	String saved_alert2fc = "";


	public CheckLightService() {
		super("CheckLightService");
	}

	@SuppressLint("InlinedApi") 
	@Override
	protected void onHandleIntent(Intent workIntent) {	

		// Gets the light level from the sensor
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE ) { // API 3
			if (mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
				mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
				mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_NORMAL);
			} else {
				// stopSelf does not end this call; the rest of the method still runs with the last
				// stored light value.
				stopSelf();
			}
		}	

		// get general lightlevel units preference settings
		SharedPreferences pref_gen_lu = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());       
		prefGenLU = pref_gen_lu.getString("pref_gen_lu", "0");

		SharedPreferences mPrefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
   		saved_alert1 = mPrefs.getString("Set Alert MinLightLevel", null);
   		saved_alert1fc = mPrefs.getString("Set Alert MinLightLevelFc", null);
   		saved_alert2 = mPrefs.getString("Set Alert MaxLightLevel", null);
   		saved_alert2fc = mPrefs.getString("Set Alert MaxLightLevelFc", null);
   		String saved_timeintduration = mPrefs.getString("Set Time Int Duration", null);
		String savedLightLevelMode = mPrefs.getString("Set Light Level Mode", null);
   		
   		String savedDualLightProximitySensor = mPrefs.getString("Dual Light Proximity Sensor", null); 
   		
		// Example: with the units preference "1" and a saved value of "10", the minimum becomes
		// convertLightUnit of 10.0 from footcandle to lux. If the preference is "1" but no
		// footcandle value is saved, the default is used even when a lux value exists.
		// Double.valueOf throws NumberFormatException on text that is not a number.
		if ((saved_alert1fc != null) && (prefGenLU.equals("1"))) {
			MyLibVar.minLightLevel = MyLibMet.convertLightUnit("footcandle", "lux", 
					Double.valueOf(saved_alert1fc), 0.0, 0, 0, 0);
		} else if ((saved_alert1 != null) && (prefGenLU.equals("0"))) {
			MyLibVar.minLightLevel = Double.valueOf(saved_alert1);
		} else {
			MyLibVar.minLightLevel = MyLibVar.MINLIGHTLEVEL;  // lux
		}
		if ((saved_alert2fc != null) && (prefGenLU.equals("1"))) {
			MyLibVar.maxLightLevel = MyLibMet.convertLightUnit("footcandle", "lux",
					Double.valueOf(saved_alert2fc), 0.0, 0, 0, 0);
		} else if ((saved_alert2 != null) && (prefGenLU.equals("0"))) {
			MyLibVar.maxLightLevel = Double.valueOf(saved_alert2);
		} else {
			MyLibVar.maxLightLevel = MyLibVar.MAXLIGHTLEVEL;  // lux
		}	
		
		if (saved_timeintduration != null) {
			MyLibVar.timeIntDuration = Float.valueOf(saved_timeintduration);
		} else {
			MyLibVar.timeIntDuration = MyLibVar.TIMEINTDURATION;
		}

		// Example: a duration of 5 minutes gives 5 × 60 × 1000 = 300000 ms.
		timeIntDurationMS = MyLibVar.timeIntDuration*60*1000;
		
		if (savedLightLevelMode != null) {
			MyLibVar.lightLevelMode = Integer.valueOf(savedLightLevelMode);
		} else {
			MyLibVar.lightLevelMode = MyLibVar.LIGHTLEVELMODE;
		}
		if (savedDualLightProximitySensor != null) {
			MyLibVar.dualLightProximitySensor = Boolean.valueOf(savedDualLightProximitySensor);
		} else {
			MyLibVar.dualLightProximitySensor = false;
		}
		
		// In dual-sensor mode, mode 0 sets state 4, which runs only the min check unless the state
		// is already 1. Mode 1 sets state 2, which runs only the max check unless the state is
		// already 3.
		if (MyLibVar.dualLightProximitySensor) {
			if ((MyLibVar.lightLevelMode == 0) && (MyLibVar.alertNotifyLightLevelService != 1)) {
				MyLibVar.alertNotifyLightLevelService = 4;
			} else if ((MyLibVar.lightLevelMode == 1) && (MyLibVar.alertNotifyLightLevelService != 3)) { 
				MyLibVar.alertNotifyLightLevelService = 2;
			}
		}
		// Both elapsed times are taken before any start time changes. While a start time is 0, its
		// elapsed time is the whole clock value, which is why each check below also requires a
		// non-zero start.
		elapsedTimeIntDurationMinLight = System.currentTimeMillis() - startTimeIntDurationMinLight;	
		elapsedTimeIntDurationMaxLight = System.currentTimeMillis() - startTimeIntDurationMaxLight;
	
		if (MyLibVar.alertNotifyLightLevelService != 2) {        
			if (MyLibVar.phoneLightValue < MyLibVar.minLightLevel) {	
				// Example with 5 minutes: a dark reading at time t sets the start to t. A call at
				// t + 3 min finds 180000 < 300000 and does nothing. A call at t + 6 min alerts. A
				// bright reading in between resets the start to 0.
				if ((elapsedTimeIntDurationMinLight >= timeIntDurationMS) && (startTimeIntDurationMinLight != 0)) {
					// In state 4 a min alert also turns monitoring off. monitorStopButton 0 then
					// leads to the alarm being cancelled below.
					if (MyLibVar.alertNotifyLightLevelService == 4) {
						MyLibVar.monitorLight = false;
						MyLibVar.monitorStopButton = 0;
					}

					MonitorLightService.num_minlight = 0;
					startTimeIntDurationMinLight = 0;

					// State 1 makes displayNotification build the min-light notification.
					MyLibVar.alertNotifyLightLevelService = 1;
					displayNotification();
				} else if (startTimeIntDurationMinLight == 0) { 
					startTimeIntDurationMinLight = System.currentTimeMillis();
				}
			} else {  // reset average light level int duration
				startTimeIntDurationMinLight = 0;
			} 
		}
		
		if (MyLibVar.alertNotifyLightLevelService != 4) {        
			if (MyLibVar.phoneLightValue > MyLibVar.maxLightLevel) {
				if ((elapsedTimeIntDurationMaxLight >= timeIntDurationMS) && (startTimeIntDurationMaxLight != 0)) {
					// A max alert stops monitoring when the state was 1 or 2.
					if ((MyLibVar.alertNotifyLightLevelService == 1)||(MyLibVar.alertNotifyLightLevelService == 2)) {
						MyLibVar.monitorLight = false;
						MyLibVar.monitorStopButton = 0;
					}
					MonitorLightService.num_maxlight = 0; 
					startTimeIntDurationMaxLight = 0;
					
					// State 3 makes displayNotification build the max-light notification.
					MyLibVar.alertNotifyLightLevelService = 3;
					displayNotification();
				} else if (startTimeIntDurationMaxLight == 0) { 
					startTimeIntDurationMaxLight = System.currentTimeMillis();
				}
			} else {  // reset average light level int duration
				startTimeIntDurationMaxLight = 0;
			} 
		}
		
		// When monitoring is off, the alarm kept in MyServiceAtBootReceiver is cancelled and
		// cleared, so later calls skip this step. Otherwise state 1 moves to 2 and state 3 moves
		// to 4, so the next call skips the check that just alerted.
		if (MyLibVar.monitorStopButton == 0) {
			if (MyServiceAtBootReceiver.alarmMgr!= null) {
				MyServiceAtBootReceiver.alarmMgr.cancel(MyServiceAtBootReceiver.alarmIntent);
				MyServiceAtBootReceiver.alarmMgr = null;
			} 
		} else if (MyLibVar.alertNotifyLightLevelService == 1) {
			MyLibVar.alertNotifyLightLevelService = 2;
		} else if (MyLibVar.alertNotifyLightLevelService == 3) {
			MyLibVar.alertNotifyLightLevelService = 4;
		}
		// Unregisters the listener registered at the top of this call.
		stopSensors();  
	}
	
	protected void stopSensors() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * Builds a notification only for state 1 (min: id 0, request code 0) or state 3 (max: id 1,
	 * request code 1); any other state does nothing. The separate ids and request codes let the
	 * two alerts exist side by side. FLAG_UPDATE_CURRENT refreshes the extras of an existing
	 * pending intent with the same request code.
	 */
	protected void displayNotification() {
		int mNotificationId;	
		if (MyLibVar.alertNotifyLightLevelService == 1) {
			
			Intent resultNotifyIntent = new Intent(this, ResultNotifyActivity.class);			
			// The extras follow the same choice of threshold made in onHandleIntent. A saved
			// threshold is passed on as its original string; a default one is converted when
			// needed and turned into a string with Double.toString.
			if ((saved_alert1fc != null) && (prefGenLU.equals("1"))) {
				resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevelfc");
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue,
	        			0.0, 0, 0, 0));
				resultNotifyIntent.putExtra(MyLibVar.intentLightMin, saved_alert1fc);
			} else if ((saved_alert1 != null) && (prefGenLU.equals("0"))) {
				resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevel");
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibVar.phoneLightValue);
				resultNotifyIntent.putExtra(MyLibVar.intentLightMin, saved_alert1);
			} else {
				double light;
				double minLight;
				if (prefGenLU.equals("1")) {
					resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevelfc");
					light = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue,
		        			0.0, 0, 0, 0);
					minLight = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MINLIGHTLEVEL,
		        			0.0, 0, 0, 0);
				} else {
					resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevel");
					light = MyLibVar.phoneLightValue;
					minLight = MyLibVar.MINLIGHTLEVEL;
				}
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, light);
				resultNotifyIntent.putExtra(MyLibVar.intentLightMin, Double.toString(minLight));
			}
			resultNotifyIntent.putExtra(MyLibVar.intentTimeIntDuration, MyLibVar.timeIntDuration);
	    	// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
	    	// CLEAR_TASK replaces any existing task of that activity.
	    	resultNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
					resultNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		      
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_warning)
			.setContentTitle("Light Level Alert")
			.setContentText("You have exceeded your preset min light level!")
			.setContentIntent(resultPendingIntent)
			.setAutoCancel(true);

			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			mNotificationId = 0;
			
	        NotificationManager mNotifyMgr = 
	        		(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	        mNotifyMgr.notify(mNotificationId, mBuilder.build());

		} else if (MyLibVar.alertNotifyLightLevelService == 3) {
			Intent resultNotifyIntent = new Intent(this, ResultNotifyActivity.class);
			// Mirrors the min branch using the max preferences and MAXLIGHTLEVEL, with
			// intentLightMax as the extra key.
			if ((saved_alert2fc != null) && (prefGenLU.equals("1"))) {
				resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevelfc");
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue,
	        			0.0, 0, 0, 0));
				resultNotifyIntent.putExtra(MyLibVar.intentLightMax, saved_alert2fc);
			} else if ((saved_alert2 != null) && (prefGenLU.equals("0"))) {
				resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevel");
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibVar.phoneLightValue);
				resultNotifyIntent.putExtra(MyLibVar.intentLightMax, saved_alert2);
			} else {
				double light;
				double maxLight;
				if (prefGenLU.equals("1")) {
					resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevelfc");
					light = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue,
		        			0.0, 0, 0, 0);
					maxLight = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MAXLIGHTLEVEL,
		        			0.0, 0, 0, 0);
				} else {
					resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevel");
					light = MyLibVar.phoneLightValue;
					maxLight = MyLibVar.MAXLIGHTLEVEL;
				}
				resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, light);
				resultNotifyIntent.putExtra(MyLibVar.intentLightMax, Double.toString(maxLight));
			}
			resultNotifyIntent.putExtra(MyLibVar.intentTimeIntDuration, MyLibVar.timeIntDuration);
	    	resultNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    	
			PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1,
					resultNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		      
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
			.setSmallIcon(R.drawable.ic_warning)
			.setContentTitle("Light Level Alert")
			.setContentText("You have exceeded your preset max light level!")
			.setContentIntent(resultPendingIntent)
			.setAutoCancel(true);

			mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			mNotificationId = 1;
			
	        NotificationManager mNotifyMgr = 
	        		(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	        mNotifyMgr.notify(mNotificationId, mBuilder.build());
		} 
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// For a light sensor the first value is the illuminance in lux. It is stored in shared
		// static state, where the next check reads it.
		double relativeLightValue = event.values[0];
		MyLibVar.phoneLightValue = relativeLightValue;		
	}

}
