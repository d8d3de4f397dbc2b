/*
 * On device boot, starts the light monitoring service right away and schedules a repeating alarm
 * that starts the light check service.
 */
package com.galvolin.lightmonitor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyServiceAtBootReceiver extends BroadcastReceiver {

	static PendingIntent alarmIntent;
    static AlarmManager alarmMgr;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            // Set the alarm here.
        	// start the monitor light service first
        	Intent svc1 = new Intent(context, MonitorLightService.class);
			context.startService(svc1);
			
        	alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Intent svc = new Intent(context, CheckLightService.class);
            alarmIntent = PendingIntent.getService(context, 0, svc, PendingIntent.FLAG_UPDATE_CURRENT);
            // First firing comes about 75 s after boot time is counted (1000 * 75 = 75,000 ms),
            // then roughly every 5 min (1000 * 60 * 5 = 300,000 ms); inexact, so the system may
            // shift both.
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 1000 * 75, 1000 * 60 * 5, alarmIntent);
        }
    }
}
