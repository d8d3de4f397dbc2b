/*
 * A background service watches the ambient light sensor and posts a notification when the reading
 * stays below a minimum or above a maximum threshold for a set number of minutes. onStartCommand
 * starts a worker thread that loads preferences and either starts monitoring or stops the service.
 * startMyService registers the light listener, checks whether the light and proximity sensors are
 * one chip, and starts a handler runnable that ticks once a second. Each tick counts consecutive
 * seconds out of range and calls displayNotification when a counter reaches the duration. The
 * parts share state through static fields of MyLibVar and CheckLightService, and monitoring ends
 * when MyLibVar.monitorStopButton is 0.
 */
package com.galvolin.lightmonitor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

/**
 * The service is its own SensorEventListener, so startMyService registers it and stopSensors
 * unregisters it.
 */
public class MonitorLightService extends Service implements SensorEventListener {

    private static final String TAG = "MonitorLightService";
    private SensorManager mSensorManager;
    private Sensor mLight;
    private Sensor mProximity;

    /**
     * Ticks since startMyService; it is used only to reload preferences on ticks 0, 10, 20 and so
     * on.
     */
    int num_time = 0;

    // static var used under static method
    static SharedPreferences mPrefs;
    static SharedPreferences.Editor mEditor;
    /**
     * Consecutive seconds the reading has been below the minimum (and, next line, above the
     * maximum); both are static, so they outlive a single service instance.
     */
    static int num_minlight = 0;
    static int num_maxlight = 0;

    PowerManager.WakeLock wakeLock;
    Context context;

    SharedPreferences defSharedPref;
    /**
     * Alert duration in seconds, derived on each reload as minutes times 60, for example 2.5
     * minutes gives 150.
     */
    private float timeIntDurationSec = 0;
    /**
     * Unit setting: "1" means thresholds are read from the footcandle keys and converted to lux,
     * and "0" means the lux keys are used as they are.
     */
    String prefGenLU = "";
    /**
     * The raw threshold strings, null when the key is absent, are kept so displayNotification can
     * choose the same source and units the tick used.
     */
    String saved_alert1 = "";
    String saved_alert1fc = "";
    String saved_alert2 = "";
    String saved_alert2fc = "";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The work runs on a new thread stored in MyLibVar.threadMLS so cancel() can interrupt it;
        // START_STICKY lets the system restart the service after it is killed.
        super.onStartCommand(intent, flags, startId);

        // save to global var
        MyLibVar.threadMLS = new Thread(new Runnable() {

            public void run() {

                // Thread can be interrupted more places, check for it so that we can stop quickly if desired :)
                if (!Thread.currentThread().isInterrupted()) {

                    mPrefs = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                    mEditor = mPrefs.edit();

                    String savedLightLevelMode = mPrefs.getString("Set Light Level Mode", null);//set to null if not found
                    if (savedLightLevelMode != null) {
                        // The mode is stored as a string, so a non-numeric value makes
                        // Integer.valueOf throw NumberFormatException.
                        MyLibVar.lightLevelMode = Integer.valueOf(savedLightLevelMode);
                    } else {
                        MyLibVar.lightLevelMode = MyLibVar.LIGHTLEVELMODE;
                    }

                    // get shared preferences values
                    defSharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    boolean prefGenStartupLA = defSharedPref.getBoolean("pref_gen_startup_la", false);
                    prefGenLU = defSharedPref.getString("pref_gen_lu", "0");

                    // When the main app is running, monitoring starts no matter what the startup
                    // preference says; otherwise it starts only if that preference is true.
                    if (MyLibVar.mainAppIsRunning) {
                        startMyService();
                    } else {
                        if (prefGenStartupLA) {
                            // set to monitor state so that able to stop
                            MyLibVar.monitorLight = true;
                            // The stop button must be non-zero before the first tick, because
                            // stopMonitor() treats 0 as a stop request and would end the service
                            // at once.
                            MyLibVar.monitorStopButton = 1;
                            startMyService();
                        }
                        if (!prefGenStartupLA) {
                            // cancel() here interrupts this same worker thread, then stopSelf ends
                            // the service without any sensor or timer having been started.
                            cancel();
                            stopSelf(); //stopSelf required for self() to stop service
                        }
                    }
                } else {
                    stopSelf(); //stopSelf required for self() to stop service
                }

            }
        });
        MyLibVar.threadMLS.start();

        return START_STICKY;
    }

    /**
     * Sets only the interrupt flag on the worker thread; the thread reads that flag once, when it
     * starts.
     */
    public static void cancel()
    {
        if (MyLibVar.threadMLS != null)
        {
            MyLibVar.threadMLS.interrupt();
        }
    }


    /**
     * The no-argument Handler is bound to the looper of the thread that builds the service, so the
     * ticks run there and not on the worker thread.
     */
    Handler notifyTimerHandler = new Handler();
    /**
     * One monitoring tick: it reloads settings, updates both counters, may alert, then either
     * stops the service or reposts itself for one second later.
     */
    Runnable notifyTimerRunnable = new Runnable() {
        @Override
        public void run() {

            // Preferences are reloaded on the first tick and on every tenth tick after it, so
            // changes take effect within about ten seconds.
            if (num_time % 10 == 0) {
                prefGenLU = defSharedPref.getString("pref_gen_lu", "0");

                saved_alert1 = mPrefs.getString("Set Alert MinLightLevel", null);//set to null if not found
                saved_alert1fc = mPrefs.getString("Set Alert MinLightLevelFc", null);//set to null if not found
                saved_alert2 = mPrefs.getString("Set Alert MaxLightLevel", null);//set to null if not found
                saved_alert2fc = mPrefs.getString("Set Alert MaxLightLevelFc", null);//set to null if not found
                String saved_timeintduration = mPrefs.getString("Set Time Int Duration", null);//set to null if not found
                String savedLightLevelMode = mPrefs.getString("Set Light Level Mode", null);//set to null if not found

                // Minimum threshold in lux: with unit "1" and a footcandle value it is converted,
                // with unit "0" and a lux value it is parsed, otherwise the default is used, even
                // when a value exists in the other unit.
                if (saved_alert1fc != null && prefGenLU.equals("1")) {
                    MyLibVar.minLightLevel = MyLibMet.convertLightUnit("footcandle", "lux", Double.valueOf(saved_alert1fc), 0, 0, 0, 0);
                } else if (saved_alert1 != null && prefGenLU.equals("0")) {
                    MyLibVar.minLightLevel = Double.valueOf(saved_alert1);
                } else {
                    MyLibVar.minLightLevel = MyLibVar.MINLIGHTLEVEL; // default to minimum light level brightness
                }
                if (saved_alert2fc != null && prefGenLU.equals("1")) {
                    MyLibVar.maxLightLevel = MyLibMet.convertLightUnit("footcandle", "lux", Double.valueOf(saved_alert2fc), 0, 0, 0, 0);
                } else if (saved_alert2 != null && prefGenLU.equals("0")) {
                    MyLibVar.maxLightLevel = Double.valueOf(saved_alert2);
                } else {
                    MyLibVar.maxLightLevel = MyLibVar.MAXLIGHTLEVEL; // default to maximum light level brightness
                }
                if (saved_timeintduration != null){
                    MyLibVar.timeIntDuration = Float.valueOf(saved_timeintduration);
                } else {
                    MyLibVar.timeIntDuration = MyLibVar.TIMEINTDURATION;
                }
                timeIntDurationSec = MyLibVar.timeIntDuration * 60;

                if (savedLightLevelMode != null) {
                    MyLibVar.lightLevelMode = Integer.valueOf(savedLightLevelMode);
                } else {
                    MyLibVar.lightLevelMode = MyLibVar.LIGHTLEVELMODE;
                }

                // alertNotifyLightLevelService: 2 disables the minimum check and 4 disables the
                // maximum check, while 1 and 3 mark a min or max alert fired this tick. With a
                // shared chip, mode 0 forces 4 and mode 1 forces 2, unless the matching alert has
                // just fired.
                if (MyLibVar.dualLightProximitySensor) {
                    if (MyLibVar.lightLevelMode == 0 && // ps as trigger light
                            MyLibVar.alertNotifyLightLevelService != 1) {
                        MyLibVar.alertNotifyLightLevelService = 4;
                    } else if (MyLibVar.lightLevelMode == 1 && // ls as trigger light
                            MyLibVar.alertNotifyLightLevelService != 3) {
                        MyLibVar.alertNotifyLightLevelService = 2;
                    }
                }
            }

            if (MyLibVar.alertNotifyLightLevelService != 2) {
                if (MyLibVar.phoneLightValue < MyLibVar.minLightLevel) {

                    // With a 150-second duration the counter reaches 150 after 150 dark ticks, so
                    // the alert fires on the 151st consecutive dark tick.
                    if (num_minlight >= timeIntDurationSec) {

                        if (MyLibVar.alertNotifyLightLevelService == 4) {
                            MyLibVar.monitorLight = false;
                        }

                        // When the stop button is already 0, no alert is raised and the counter is
                        // not reset; the tick will stop the service anyway.
                        if (MyLibVar.monitorStopButton != 0) // ensure cannot self stop when stop button is clicked
                        {
                            num_minlight = 0;
                            CheckLightService.startTimeIntDurationMinLight = 0;
                            MyLibVar.alertNotifyLightLevelService = 1;
                            displayNotification();
                        }

                        // monitoring stopped
                        if (!MyLibVar.monitorLight) {
                            // reset stop button
                            MyLibVar.monitorStopButton = 0;
                        }

                    } else {
                        // increase num_minlight value for every 1 second if
                        // the light level fulfits requirement
                        // after timeIntDurationSec is reached
                        // num_min will be set to 0 and notify alert start again
                        // (if light level still fulfits requirement)
                        num_minlight++;
                    }
                } else {
                    // Any reading at or above the minimum restarts the count, so the duration must
                    // pass as one unbroken run.
                    num_minlight = 0;
                }
            }

            if (MyLibVar.alertNotifyLightLevelService != 4) {
                if (MyLibVar.phoneLightValue > MyLibVar.maxLightLevel) {

                    if (num_maxlight >= timeIntDurationSec) {

                        // A maximum alert in state 1 or 2 ends monitoring after this tick, the
                        // same way state 4 does for the minimum side.
                        if (MyLibVar.alertNotifyLightLevelService == 1 || MyLibVar.alertNotifyLightLevelService == 2) {
                            MyLibVar.monitorLight = false;
                        }

                        if (MyLibVar.monitorStopButton != 0) // ensure cannot self stop when stop button is clicked
                        {
                            num_maxlight = 0;
                            CheckLightService.startTimeIntDurationMaxLight = 0;
                            MyLibVar.alertNotifyLightLevelService = 3;
                            displayNotification();
                        }

                        // monitoring stopped
                        if (!MyLibVar.monitorLight) {
                            // reset stop button
                            MyLibVar.monitorStopButton = 0;
                        }

                    } else {
                        // increase num_maxLight value for every 1 second if
                        // the light level fulfits requirement
                        // after timeIntDurationSec is reached
                        // num_max will be set to 0 and notify alert start again
                        // (if light level still fulfits requirement)
                        num_maxlight++;
                    }
                } else {
                    // Any reading at or below the maximum restarts the count.
                    num_maxlight = 0;
                }
            }


            // Stopping cancels the alarm held by MyServiceAtBootReceiver, unregisters the sensor
            // and does not repost the runnable, so no more ticks run.
            if (stopMonitor()) {
                if (MyServiceAtBootReceiver.alarmMgr != null) {
                    MyServiceAtBootReceiver.alarmMgr.cancel(MyServiceAtBootReceiver.alarmIntent);
                    MyServiceAtBootReceiver.alarmMgr = null;
                }
                stopSensors();
                cancel();
                stopSelf();
            } else {
                // A just-fired alert state (1 or 3) becomes its suppressed form (2 or 4), so on
                // later ticks the same side is not checked again.
                if (MyLibVar.alertNotifyLightLevelService == 1)
                    MyLibVar.alertNotifyLightLevelService = 2;
                else if (MyLibVar.alertNotifyLightLevelService == 3)
                    MyLibVar.alertNotifyLightLevelService = 4;

                num_time++;
                // The one-second delay counts from the end of this tick, so a tick is roughly, not
                // exactly, one second.
                notifyTimerHandler.postDelayed(this, 1000);
            }
        }
    };

    protected void startMyService() {
        context = this;

        // All counters start from zero so that a restart does not carry old partial durations into
        // the new run.
        CheckLightService.startTimeIntDurationMinLight = 0;
        CheckLightService.startTimeIntDurationMaxLight = 0;
        num_minlight = 0;
        num_maxlight = 0;
        num_time = 0;

        // Seeds the current reading from GetLightLevelService until this service receives its
        // first sensor event.
        MyLibVar.phoneLightValue = GetLightLevelService.lightSensorValue;

        // for light service
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                MyLibVar.lightSensorPresent = true;
                // Success! Light Sensor exists!
                mLight = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
                // Only the light sensor is registered; the proximity sensor below is looked up
                // just for the name and power comparison.
                mSensorManager.registerListener(this, mLight, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // Get the proximity sensor
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            // Success! Proximity Sensor exists!
            mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        // set light & proximity sensors name
        if (MyLibVar.lightSensorPresent) {
            // Treats the two sensors as one chip when their names match after stripping "Light"
            // and "Proximity" and their power draw is equal; for example, "ABC Light" and "ABC
            // Proximity" both reduce to "ABC ".
            if (mLight.getName() != null) {
                MyLibVar.dualLightProximitySensor = false;
                String ls_name = mLight.getName().replace("Light", "");
                String ps_name = "";
                if (mProximity != null && mProximity.getName() != null) {
                    ps_name = mProximity.getName().replace("Proximity", "");
                }
                ps_name = ps_name.replace("Light", "");

                if (mProximity != null && ls_name.equals(ps_name) &&
                        mLight.getPower() == mProximity.getPower())
                    MyLibVar.dualLightProximitySensor = true;
            }
        }
        // The initial state picks which threshold a shared chip checks: mode 0 checks only the
        // minimum, and mode 1 checks only the maximum.
        if (MyLibVar.dualLightProximitySensor) {
            if (MyLibVar.lightLevelMode == 0) {// ps as trigger light
                MyLibVar.alertNotifyLightLevelService = 4;
            } else { //ls as trigger light
                MyLibVar.alertNotifyLightLevelService = 2;
            }
        }

        // run the timer
        notifyTimerHandler.removeCallbacks(notifyTimerRunnable);
        notifyTimerHandler.postDelayed(notifyTimerRunnable, 0);
    }

    public static boolean stopMonitor() {
        // A value of 0 means the user pressed stop or a tick ended monitoring.
        return MyLibVar.monitorStopButton == 0;
    }

    protected void stopSensors() {
        // mSensorManager is null when startMyService never ran, as on the path where startup is
        // disabled.
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending tick must be removed here, or the handler would keep running the runnable
        // after the service is destroyed.
        notifyTimerHandler.removeCallbacks(notifyTimerRunnable);
        stopSensors();
    }

    // based on threshold specified, notify alert
    protected void displayNotification() {

        // Only states 1 and 3 produce a notification; the tick sets these just before calling this
        // method.
        if (MyLibVar.alertNotifyLightLevelService == 1) {

            NotificationCompat.Builder mBuilder;

            Intent resultNotifyIntent = new Intent(this, ResultNotifyActivity.class);

            // The extras follow the same three-way choice the tick used, so the activity shows the
            // reading and threshold in the unit the threshold came from.
            if (saved_alert1fc != null && prefGenLU.equals("1")) {
                resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevelfc");
                // The stored reading is in lux, so it is converted to footcandles to match the
                // footcandle threshold.
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue, 0, 0, 0, 0));
                resultNotifyIntent.putExtra(MyLibVar.intentLightMin, saved_alert1fc);
            } else if (saved_alert1 != null && prefGenLU.equals("0")) {
                resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevel");
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibVar.phoneLightValue);
                resultNotifyIntent.putExtra(MyLibVar.intentLightMin, saved_alert1);
            } else {
                double light;
                double minLight;
                if (prefGenLU.equals("1")){
                    resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevelfc");
                    light = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue, 0,0,0,0);
                    minLight = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MINLIGHTLEVEL, 0,0,0,0);
                } else {
                    resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "min lightlevel");
                    light = MyLibVar.phoneLightValue;
                    // The default threshold is passed as a string so that it matches the type of
                    // the saved-preference branches.
                    minLight = MyLibVar.MINLIGHTLEVEL;//12 min light level default setting
                }
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, light);
                resultNotifyIntent.putExtra(MyLibVar.intentLightMin, Double.toString(minLight));
            }

            resultNotifyIntent.putExtra(MyLibVar.intentTimeIntDuration, MyLibVar.timeIntDuration);

            // NEW_TASK is needed to launch an activity from a service context, and CLEAR_TASK
            // replaces any task that already exists.
            resultNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 here and 1 for the maximum keep the two PendingIntents apart;
            // FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_warning)
                    .setContentTitle("Light Level Alert")
                    .setContentText("You have exceeded your preset min light level!")
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            // A fixed id of 0 makes each new minimum alert replace the earlier one, while maximum
            // alerts use id 1.
            int mNotificationId = 0;
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());

        } else if (MyLibVar.alertNotifyLightLevelService == 3) {

            NotificationCompat.Builder mBuilder;

            Intent resultNotifyIntent = new Intent(this, ResultNotifyActivity.class);
            // Mirrors the minimum branch, using the maximum keys and defaults.
            if (saved_alert2fc != null && prefGenLU.equals("1")) {
                resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevelfc");
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue, 0, 0, 0, 0));
                resultNotifyIntent.putExtra(MyLibVar.intentLightMax, saved_alert2fc);
            } else if (saved_alert2 != null && prefGenLU.equals("0")) {
                resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevel");
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, MyLibVar.phoneLightValue);
                resultNotifyIntent.putExtra(MyLibVar.intentLightMax, saved_alert2);
            } else {
                double light;
                double maxLight;
                if (prefGenLU.equals("1")) {
                    resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevelfc");
                    light = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.phoneLightValue, 0,0,0,0);
                    maxLight = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MAXLIGHTLEVEL, 0,0,0,0);
                } else {
                    resultNotifyIntent.putExtra(MyLibVar.intentTypeMsg, "max lightlevel");
                    light = MyLibVar.phoneLightValue;
                    maxLight = MyLibVar.MAXLIGHTLEVEL; //20000 max light level default setting
                }
                resultNotifyIntent.putExtra(MyLibVar.intentLightLevel, light);
                resultNotifyIntent.putExtra(MyLibVar.intentLightMax, Double.toString(maxLight));
            }

            resultNotifyIntent.putExtra(MyLibVar.intentTimeIntDuration, MyLibVar.timeIntDuration);

            resultNotifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 1, resultNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_warning)
                    .setContentTitle("Light Level Alert")
                    .setContentText("You have exceeded your preset max light level!")
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            int mNotificationId = 1;
            // Gets an instance of the NotificationManager service
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Builds the notification and issues it.
            mNotifyMgr.notify(mNotificationId, mBuilder.build());

        }
    }


    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // For the light sensor, values[0] is the illuminance in lux; only the light sensor is
        // registered, so its events are the only ones that arrive here.
        double relativeLightValue = event.values[0];

        // Transfer the values from event.values to our variables
        MyLibVar.phoneLightValue = relativeLightValue;
    }

}
