package com.galvolin.lightmonitor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

/**
 * Started, unbound service that registers for light readings. It publishes the latest value and
 * the sensor details through static fields.
 */
public class GetLightLevelService extends Service implements SensorEventListener {
	
	private SensorManager mSensorManager;
	private Sensor mLight;
	private Sensor mProximity;
	
	protected static double lightSensorValue = 0;
	static String lightSensorName;
	static String lightSensorVendor;
	static int lightSensorVersion;
	static float lightSensorPower;
	
	static String proximitySensorName;
	static String proximitySensorVendor;
	static int proximitySensorVersion;
	static float proximitySensorPower;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    //called by the system each time the service is started
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
        // Each start replaces MyLibVar.threadGLS, so cancel() can only interrupt the most recent
        // thread.
        MyLibVar.threadGLS = new Thread(new Runnable() {
            @Override
            public void run() {
	            // The thread only registers the listener and ends; readings then arrive in
	            // onSensorChanged. An interrupt before registration skips it, and one seen
	            // afterwards stops the service.
	            if (!Thread.currentThread().isInterrupted()) {
	        		startLightSensor();
	            }
	            if (Thread.currentThread().isInterrupted()) {
		        	stopSelf();
	            }
            }
        });
        
        // Start the thread that sets up the sensors
        MyLibVar.threadGLS.start();
		
		// If the system kills the service, it recreates it and calls onStartCommand again, which
		// registers the listener anew.
		return START_STICKY;
    }
	
	// Provide a mechanism for an Activity to cancel the sensor thread
    public static void cancel() {
        // The thread is null until the service has started at least once.
        if (MyLibVar.threadGLS != null) {
        	MyLibVar.threadGLS.interrupt();
        }
    }
	
	protected void startLightSensor() {
		//create an instance of the android sensor manager
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		
		// Together with the check below, every API level leaves lightSensorPresent set.
		if(Build.VERSION.SDK_INT >= 3) {
	        if (mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
		        MyLibVar.lightSensorPresent = true;
			    //initiate the mLight parameter as an instance of a light sensor
		        mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		        lightSensorName = mLight.getName();
		        lightSensorVendor = mLight.getVendor();
		        lightSensorVersion = mLight.getVersion();
		        lightSensorPower = mLight.getPower();
		        mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_NORMAL);
	        } else {
	        	MyLibVar.lightSensorPresent = false;
	        }
		}
		
		if(Build.VERSION.SDK_INT < 3) {
			MyLibVar.lightSensorPresent = false;
		}
		
		// Proximity sensor details are only recorded, with no listener. The fields keep their
		// previous values when there is no sensor.
		if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
			mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	        proximitySensorName = mProximity.getName();
	        proximitySensorVendor = mProximity.getVendor();
	        proximitySensorVersion = mProximity.getVersion();
	        proximitySensorPower = mProximity.getPower();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The manager is still null if the service is destroyed before the thread runs.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}
	
	@Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Only the light sensor is registered, so every event here is a light reading.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The light sensor returns a single value. Many sensors return 3 values,
        // one for each axis.
        double relativeLightValue = event.values[0];
        // Keep the latest reading for the rest of the app.
        lightSensorValue = relativeLightValue;
    }
}
