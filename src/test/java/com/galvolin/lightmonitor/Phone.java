package com.galvolin.lightmonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The phone's part, as Robolectric plays it: its sensors, and the services and activities that the app starts. */
class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SensorManager sensorManager() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Private Sensor fields are set by reflection so the app reads a name, vendor and power; power
	 * is in mA, as Sensor.getPower reports it.
	 */
	static Sensor addSensor(int type, String name, float power) {
		Sensor sensor = ShadowSensor.newInstance(type);
		ReflectionHelpers.setField(sensor, "mName", name);
		ReflectionHelpers.setField(sensor, "mVendor", "Robolectric");
		ReflectionHelpers.setField(sensor, "mPower", power);
		shadowOf(sensorManager()).addSensor(sensor);
		return sensor;
	}

	static void sendLight(float lux) {
		// One reading goes to every listener on the default light sensor; the timestamp is fixed
		// at 1.
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager().getDefaultSensor(Sensor.TYPE_LIGHT))
				.setValues(new float[] {lux}).setTimestamp(1).build());
	}

	static void setOffline() {
		// No active network, so the app sees the phone as offline.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static void idle(long seconds) {
		// Runs the main-looper tasks due within this many seconds and moves the fake clock on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Runs each service of the app that was started since the last call, as Android would, and waits for its work. */
	static List<Service> runStartedServices() throws Exception {
		List<Service> services = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			// Intents with no component or for another package are skipped; they cannot be built
			// as the app's services.
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName()))
				continue;
			services.add(run(intent));
		}
		return services;
	}

	static Service run(Intent intent) throws Exception {
		Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Service.class), intent).create().startCommand(0, 1).get();
		if (service instanceof IntentService)
			shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		// The app's worker threads are joined so their results are in place before the main looper
		// runs.
		for (Thread thread : new Thread[] {MyLibVar.threadGLS, MyLibVar.threadMLS})
			if (thread != null) thread.join();
		idle(0);
		return service;
	}

	/** A new process: the app's static state as the class loader first made it (Robolectric keeps it between tests). */
	static void newProcess() {
		// Every app static goes back to its first value; a static left off this list carries one
		// test's state into the next.
		MyLibVar.mainAppIsRunning = false;
		MyLibVar.lightSensorPresent = false;
		MyLibVar.dualLightProximitySensor = false;
		MyLibVar.monitorLight = false;
		MyLibVar.monitorStopButton = 0;
		MyLibVar.alertNotifyLightLevelService = 0;
		MyLibVar.showAnnouncements = true;
		MyLibVar.threadGLS = MyLibVar.threadMLS = null;
		MyLibVar.CATask = null;
		MyLibVar.CMADBTask = null;
		GetLightLevelService.lightSensorValue = 0;
		GetLightLevelService.proximitySensorName = null;
		GetLightLevelService.proximitySensorPower = 0;
		MyServiceAtBootReceiver.alarmMgr = null;
		CheckLightService.startTimeIntDurationMinLight = CheckLightService.startTimeIntDurationMaxLight = 0;
		// the phone's background work (AsyncTask) runs as it is handed on; its results come through the looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static ActivityController<? extends Activity> controller;

	/** Starts the activity of an intent, as Android would; its controller is kept for pause and resume. */
	static Activity start(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
		return controller.get();
	}

	static Activity startNextActivity() throws Exception {
		return start(shadowOf(app()).getNextStartedActivity());
	}

	/** Taps the app's icon: the launcher activity from the manifest; its services run and the light sensor reads lux. */
	static Activity launch(float lux) throws Exception {
		newProcess();
		// The launcher activity as the manifest names it.
		Activity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		// Services run before the reading is sent, so it reaches the listeners they registered.
		runStartedServices();
		sendLight(lux);
		return splash;
	}

	/** From the app's start to the homepage that the splash opens after its 7 s. */
	static DisplayHomepageActivity homepage(float lux) throws Exception {
		launch(lux);
		// The splash hands over only after 7 s; one more second runs the homepage's posted work.
		idle(7);
		DisplayHomepageActivity homepage = (DisplayHomepageActivity) startNextActivity();
		idle(1);
		return homepage;
	}
}
