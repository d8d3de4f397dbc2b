/*
 * Robolectric tests of the light level alerts, from the homepage's monitor dialog through the
 * scheduled alarm and the started service to the notification and the result screen. Each test
 * opens the homepage at a given light reading through Phone and picks a dialog choice (0 min, 1
 * max, 2 both, as the toasts show). It then runs the services that were started and moves the main
 * looper's clock with Phone.idle to pass the time duration. Notification id 0 is the min alert and
 * id 1 the max alert. Limits and the duration are saved beforehand in the app's named preferences,
 * and the unit in the default ones.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	NotificationManager notificationManager;
	AlarmManager alarmManager;

	@Before
	public void phone() {
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
		Phone.setOffline();
		notificationManager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
		alarmManager = (AlarmManager) Phone.app().getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Writes a string into the preference file named by R.string.preference_file_key; commit
	 * writes it at once, so the monitoring started next reads it.
	 */
	void save(String key, String value) {
		Phone.app().getSharedPreferences(Phone.app().getString(R.string.preference_file_key), Context.MODE_PRIVATE)
				.edit().putString(key, value).commit();
	}

	/** The homepage's monitor button, then the dialog's choice and OK. */
	DisplayHomepageActivity monitor(float lux, int choice) throws Exception {
		return monitor(Phone.homepage(lux), choice);
	}

	DisplayHomepageActivity monitor(DisplayHomepageActivity homepage, int choice) throws Exception {
		// The button opens a choice dialog; idle(0) runs what was posted without moving the clock.
		homepage.findViewById(R.id.button_monitor_background).performClick();
		Phone.idle(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		choices.performItemClick(null, choice, choice);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.idle(0);
		return homepage;
	}

	String openNotification(int id) throws Exception {
		Notification notification = shadowOf(notificationManager).getNotification(id);
		assertEquals("Light Level Alert", shadowOf(notification).getContentTitle());
		// The notification's content intent is started as an activity; its content view's first
		// child is the TextView that ResultNotifyActivity fills.
		Activity result = Phone.start(shadowOf(notification.contentIntent).getSavedIntent());
		return ((TextView) ((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void minAlertFromTheMonitorButtonOpensTheResultScreen() throws Exception {
		monitor(5, 0);
		assertEquals("Monitoring min light level now", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
		List<Service> services = Phone.runStartedServices();
		assertEquals(MonitorLightService.class, services.get(0).getClass());

		String result = openNotification(0);
		// With no limit saved, the min quoted is 12.0 lux.
		assertTrue(result, result.contains("5.0 lux") && result.contains("min light level of 12.0 lux"));
		// min only: one alert, then the service stops itself and the alarm is cancelled
		assertTrue(shadowOf(services.get(0)).isStoppedBySelf());
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
		// After one more second on the looper, the next activity started is the home screen.
		Phone.idle(1);
		assertEquals(Intent.CATEGORY_HOME, shadowOf(Phone.app()).getNextStartedActivity().getCategories().iterator().next());
	}

	@Test
	public void maxOnlyAlertInFootcandle() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putString("pref_gen_lu", "1").commit();
		save("Set Alert MaxLightLevelFc", "100");
		// The 2000 lux reading is shown as 2000 x 0.09290304 = 185.80608, printed 185.806
		// footcandle; the saved limit is quoted as written, "100".
		monitor(2000, 1);
		assertEquals("Monitoring max light level now", ShadowToast.getTextOfLatestToast());
		Phone.runStartedServices();
		assertNull(shadowOf(notificationManager).getNotification(0));
		String result = openNotification(1);
		assertTrue(result, result.contains("185.806 footcandle") && result.contains("max light level of 100 footcandle"));
	}

	@Test
	public void minAlertWaitsForTheTimeDurationUnderTheMin() throws Exception {
		save("Set Time Int Duration", "1");
		monitor(5, 2);
		assertEquals("Monitoring both min & max light levels now", ShadowToast.getTextOfLatestToast());
		List<Service> services = Phone.runStartedServices();
		// The 1 min count starts again at the reading of 5 that follows 100: 60 s later there is
		// no alert, and at 61 s there is one.
		Phone.idle(30);
		Phone.sendLight(100);   // back over the min: the count starts again
		Phone.idle(1);
		Phone.sendLight(5);
		Phone.idle(60);
		assertNull(shadowOf(notificationManager).getNotification(0));
		Phone.idle(1);
		assertTrue(openNotification(0).contains("for 1.0 min"));
		assertTrue(!shadowOf(services.get(0)).isStoppedBySelf());   // min & max: monitoring goes on
	}

	@Test
	public void monitoringStartedAgainRightAfterStopCountsEachSecondOnce() throws Exception {
		save("Set Time Int Duration", "1");
		DisplayHomepageActivity homepage = monitor(5, 2);
		Service service = Phone.runStartedServices().get(0);
		homepage.findViewById(R.id.button_monitor_stop).performClick();
		monitor(homepage, 2);
		// the service is still running: Android hands it the new start
		service.onStartCommand(shadowOf(Phone.app()).getNextStartedService(), 0, 2);
		// Waits for the thread kept in MyLibVar.threadMLS to end before the clock moves.
		MyLibVar.threadMLS.join();
		// If each second were counted twice, 40 s would reach 80 s, past the 1 min duration, and
		// the min alert would show.
		Phone.idle(40);
		assertNull(shadowOf(notificationManager).getNotification(0));
	}

	@Test
	public void stopEndsMonitoringAndCancelsTheAlarm() throws Exception {
		DisplayHomepageActivity homepage = Phone.homepage(100);
		// Stopping before any monitoring has started only shows a toast.
		homepage.findViewById(R.id.button_monitor_stop).performClick();
		assertEquals("Monitoring not started", ShadowToast.getTextOfLatestToast());

		monitor(100, 2);
		Service service = Phone.runStartedServices().get(0);
		// Phone.controller holds the homepage that monitor(100, 2) opened.
		homepage = (DisplayHomepageActivity) Phone.controller.get();
		homepage.findViewById(R.id.button_monitor_stop).performClick();
		assertEquals("Stop monitoring successfully", ShadowToast.getTextOfLatestToast());
		Phone.idle(1);
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(0, shadowOf(alarmManager).getScheduledAlarms().size());
	}

	@Test
	public void alarmCheckAlertsWhenTheLightStaysOverTheMax() throws Exception {
		monitor(100, 2);
		Phone.runStartedServices();
		Phone.sendLight(50000);
		// The scheduled alarm's intent is run as a service twice: the first check finds the light
		// over the max of 20000.0 lux and gives no alert yet, and the second one alerts.
		PendingIntent alarm = shadowOf(alarmManager).getNextScheduledAlarm().operation;
		Phone.run(shadowOf(alarm).getSavedIntent());
		assertNull(shadowOf(notificationManager).getNotification(1));
		Phone.run(shadowOf(alarm).getSavedIntent());
		String result = openNotification(1);
		assertTrue(result, result.contains("50,000.0 lux") && result.contains("max light level of 20000.0 lux"));
	}

	@Test
	@Config(instrumentedPackages = "com.galvolin.lightmonitor")   // the app's clock is the phone's, as the looper runs it
	public void alarmCheckWaitsForTheTimeDurationOnThePhonesClock() throws Exception {
		save("Set Time Int Duration", "1");
		monitor(100, 2);
		Phone.runStartedServices();
		Phone.sendLight(50000);
		SystemClock.setCurrentTimeMillis(1781412850272L);   // a date in 2026, in ms as a phone counts them
		Intent check = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();
		// Two checks 30 s apart on the phone's clock are less than the 1 min duration, so there is
		// no max alert yet.
		Phone.run(check);
		Phone.idle(30);
		Phone.run(check);
		assertNull(shadowOf(notificationManager).getNotification(1));
	}

	@Test
	public void bootStartsMonitoringOnlyWhenStartupAlertIsOn() throws Exception {
		// This is a new process with the light reading reset to 0. With startup alerts off, boot
		// still schedules the alarm, but the service stops itself and no alert is raised.
		Phone.newProcess();
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.idle(0);
		assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
		assertTrue(shadowOf(Phone.runStartedServices().get(0)).isStoppedBySelf());
		assertNull(shadowOf(notificationManager).getNotification(0));

		PreferenceManager.getDefaultSharedPreferences(Phone.app()).edit().putBoolean("pref_gen_startup_la", true).commit();
		Phone.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Phone.idle(0);
		Service service = Phone.runStartedServices().get(0);
		assertTrue(!shadowOf(service).isStoppedBySelf());
		assertNotNull(shadowOf(notificationManager).getNotification(0));   // 0 lux at boot: under the min
	}
}
