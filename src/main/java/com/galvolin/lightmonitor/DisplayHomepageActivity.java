/*
 * Builds the app's main screen: an action bar with three tabs (a live light-sensor readout, a
 * lighting calculator and a tools list), whose fragments TabListener adds once and then shows or
 * hides by switching their containers' visibility. It also loads ads, handles the options menu and
 * shows the dialogs that start background light-level monitoring. State is shared through static
 * fields here and in MyLibVar; onResume fills MyLibVar.prefs and MyLibVar.editor, which the
 * fragments and dialogs later read and commit through. Picking an option in
 * MonitorLightLevelDialogFrag calls a monitorContinue method, which sets the monitoring flags,
 * starts MonitorLightService and a repeating alarm only if monitoring is not yet running, and
 * sends the user to the home screen a second later. onKeyDown overrides the back key so that on
 * the TOOLS tab it steps back through web history, then from an open article to the tools list,
 * before it finishes the activity.
 */
package com.galvolin.lightmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the Tools tab fragment's listener interface, so a tap in that fragment's list reaches
 * onArticleSelected here, which swaps the list for an article.
 */
public class DisplayHomepageActivity extends AppCompatActivity implements ToolsTabFragment.OnHeadlineSelectedListener {
    private static final String TAG = "DisplayHompageActivity";
    /**
     * Holds the activity instance assigned in onCreate, not the application object, and is static.
     * getContext and the calculator's toasts read it, so it always refers to whichever instance
     * ran onCreate last.
     */
    static Context mContext;			// Obtain application context
    /**
     * Overwritten with the tab label in TabListener.onTabSelected and compared with "LIVE
     * SENSORS", "CALCULATOR" and "TOOLS". Each check calls equals on this CharSequence with a
     * String argument, so it matches only when the stored object is a String with exactly the same
     * characters.
     */
    static CharSequence current_tab = "LIVE SENSORS";
    /**
     * Shown as-is when no light sensor is present. onCreate rebuilds it when one is found, and
     * SensorsTabFragment copies it into its TextView each time its view is inflated.
     */
    static String lightSensorText = "Built-in Light Sensor: Absent";
    /**
     * Reassigned each time CalculatorTabFragment inflates its view, so it always wraps
     * MyLibVar.list2 for the most recent spinner2.
     */
    static ArrayAdapter<String> adapter2;
    /**
     * Reassigned alongside adapter2 and wraps MyLibVar.list3 for spinner3.
     */
    static ArrayAdapter<String> adapter3;
    /**
     * Created from the layout in onCreate and then paused, resumed and destroyed in step with the
     * activity lifecycle. The later lifecycle methods therefore rely on onCreate having run first.
     */
    private AdView adView;

    /**
     * Method/requirements when activity is first created:
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The rest of onCreate needs the activity set up by super first, including the support
        // action bar used further down.
        super.onCreate(savedInstanceState);

        // Set before anything else so that getContext, and the calls below that pass mContext, see
        // this instance.
        mContext = this;
        setContentView(R.layout.activity_display_homepage);

        // Look up the AdView as a resource and load a request
        // Create an ad request. Check your android monitor(logcat) to get your test device ID
        adView = (AdView) this.findViewById(R.id.adView_display_homepage);
        // The ad request depends on MainActivity.developmentStatus, which must not be null because
        // equals is called on it. In "testing" mode the emulator and the listed devices are
        // registered as test devices. "screenshot" registers the same devices and then hides the
        // view. Any other value sends a plain request.
        if (MainActivity.developmentStatus.equals("testing")) {
            // during testing of the application
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6")
                    .addTestDevice("FA279113041E50D1EAE9CE40008726A9")
                    .addTestDevice("135463C4081F69D23BAC4E26D6736132")
                    .addTestDevice("EE8634E8FD03E05D2ACA0A265F08D2E8")
                    .build();
            // Every branch builds its request first and then loads it into the same view. Only the
            // set of test devices differs between them.
            adView.loadAd(adRequest);
        } else if (MainActivity.developmentStatus.equals("screenshot")) {
            // during screenshot of the application
            // Ad will not be shown if screenshot mode is On.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6")
                    .addTestDevice("FA279113041E50D1EAE9CE40008726A9")
                    .addTestDevice("135463C4081F69D23BAC4E26D6736132")
                    .addTestDevice("EE8634E8FD03E05D2ACA0A265F08D2E8")
                    .build();
            // The ad is still requested in screenshot mode. The next line removes the view from
            // the layout, so it takes up no space in captures.
            adView.loadAd(adRequest);
            // GONE, rather than INVISIBLE, also frees the space the banner would otherwise
            // reserve.
            adView.setVisibility(View.GONE);
        } else {
            // production/released version of the application
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            // Production requests register no test devices.
            adView.loadAd(adRequest);
        }

        // Refreshes MyLibVar.wifiConnected and mobileConnected so the check below reads the
        // current network state rather than values left from an earlier call.
        MyLibMet.updateConnectedFlags(this);
        // Network-dependent work runs only when Wi-Fi or mobile data is connected. When offline,
        // showAnnouncements is left unchanged.
        if (MyLibVar.wifiConnected || MyLibVar.mobileConnected) {
            // A false showAnnouncements skips the announcement check and the rate/share trackers
            // for a single connected onCreate, because the flag is set back to true right after.
            if (MyLibVar.showAnnouncements) {
                MyUsersNetwork.checkAnnouncements(mContext);

                // Force create the tracker for Rate App
                RateThisApp.onStart(mContext);

                // Force create the tracker for Share App
                ShareThisApp.onStart(mContext);
            }
            // Re-arms the announcement path for the next connected onCreate, whatever the flag
            // held before.
            MyLibVar.showAnnouncements = true;
        }

        // Defined usercustomized ActionBar settings
        ActionBar actionBar = getSupportActionBar();

        // Specify that tabs should be displayed in the action bar.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Tab navigation mode is set before any tab is added, so the tabs below appear in the
        // action bar.
        actionBar.setDisplayShowTitleEnabled(true);

        // Create the first tab
        ActionBar.Tab tab = actionBar.newTab().setText(R.string.fragment_sensorstab)
                .setTabListener(new TabListener<SensorsTabFragment>
                        (this, "sensors_tab", SensorsTabFragment.class));
        // Each tab gets its own TabListener with a fixed tag. onArticleSelected and onKeyDown look
        // up the Tools tab by the same "tools_tab" tag, so the tags must stay in step with those
        // lookups.
        actionBar.addTab(tab);

        // Create the second tab
        tab = actionBar.newTab().setText(R.string.fragment_calculatortab)
                .setTabListener(new TabListener<CalculatorTabFragment>
                        (this, "calculator_tab", CalculatorTabFragment.class));
        // The calculator fragment goes in under "calculator_tab". onTabSelected places it in the
        // calculator container when the tab text is "CALCULATOR".
        actionBar.addTab(tab);

        // Create the third tab
        tab = actionBar.newTab().setText(R.string.fragment_toolstab)
                .setTabListener(new TabListener<ToolsTabFragment>
                        (this, "tools_tab", ToolsTabFragment.class));
        // Any tab whose text is neither "LIVE SENSORS" nor "CALCULATOR" falls into onTabSelected's
        // last branch and uses the tools container.
        actionBar.addTab(tab);

        // The sensor text and the dual-use flag are derived only when a light sensor was found.
        // Otherwise the default "Absent" text stays and the flag keeps its previous value.
        if(MyLibVar.lightSensorPresent) {
            // Update light sensor info and derive whether device uses dual light/proximity sensor
            lightSensorText = "Built-in Light Sensor: " + GetLightLevelService.lightSensorVendor + " " + GetLightLevelService.lightSensorName;

            // Cleared first on every sensor-present onCreate, so the flag reflects only the
            // comparison below. onResume then stores it in preferences.
            MyLibVar.dualLightProximitySensor = false;
            // Strips "Light" from the light sensor's name so it can be compared with the proximity
            // sensor's name stripped the same way. For example, "ABC Light" becomes "ABC ".
            String ls_name = GetLightLevelService.lightSensorName.replace("Light", "");
            String ps_name, ps_name1;
            // With no proximity sensor reported, the name to compare with is the empty string.
            if (GetLightLevelService.proximitySensorName == null) {
                ps_name1 = "";
            } else {
                // Removes "Proximity" and then "Light". For example, "ABC Proximity" becomes "ABC
                // ", which matches the stripped "ABC Light" above.
                ps_name = GetLightLevelService.proximitySensorName.replace("Proximity", "");
                ps_name1 = ps_name.replace("Light", "");
            }

            // A device counts as dual-use only when both stripped names are equal and both sensors
            // report exactly the same power value. Matching names with different power fail the
            // test.
            if (ls_name.equals(ps_name1)
                    && GetLightLevelService.lightSensorPower == GetLightLevelService.proximitySensorPower) {
                // Appends an asterisk and an explanatory note, which SensorsTabFragment displays.
                // The note points the user to the Tools tab entry.
                lightSensorText = "Built-in Light Sensor: " + GetLightLevelService.lightSensorVendor + " " +
                        GetLightLevelService.lightSensorName + "*" + "\n\n" +
                    "* Light sensor has been detected to be used as a proximity sensor by your mobile device." +
                    " Click \"Dual Use Light-Proximity Sensor\" under \"Tools\" to find out how to use such sensors.";
                // Read by MonitorLightLevelDialogFrag to limit the choices to one alert type, and
                // written to preferences in onResume.
                MyLibVar.dualLightProximitySensor = true;
            }
        }

        // Action bar home settings are applied only on API level 9 and above. Lower levels skip
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Runs after the tabs are added, so the home and up elements are hidden on the fully
            // built bar.
            setupActionBar();
        }
    }

    /**
     * Method to get the application's context.
     */
    static Context getContext(){
        // Returns the activity stored by onCreate, or null if no instance has run onCreate yet.
        return mContext;
    }

    /**
     * Method/requirements during activity start-up
     */
    @Override
    public void onStart() {
        // Adds nothing beyond the superclass behaviour.
        super.onStart();
    }

    /**
     * Method/requirements when the activity comes to the foreground
     */
    @Override
    public void onResume() {
        // super runs first. The ad is then resumed and the shared preference objects rebuilt, so
        // they exist before fragments resume.
        super.onResume();

        // Resume advertisement view
        adView.resume();

        // Load default shared preferences for "Settings"
        MyLibVar.defSharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A value of "0" makes SensorsTabFragment show lux, and any other value shows footcandles.
        // The default "0" applies when the setting has never been saved.
        MyLibVar.prefGenLU = MyLibVar.defSharedPref.getString("pref_gen_lu", "0");

        // Load information to shared preferences
        MyLibVar.prefs = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // One editor is kept in MyLibVar and reused by the dialog and calculator code, which put
        // values into it and call commit themselves.
        MyLibVar.editor = MyLibVar.prefs.edit();
        // Clears "Set Time Duration" on every resume, so it never survives from one foreground
        // session to the next.
        MyLibVar.editor.remove("Set Time Duration");
        // Saved as the text "true" or "false", from the flag computed in onCreate.
        MyLibVar.editor.putString("Dual Light Proximity Sensor", String.valueOf(MyLibVar.dualLightProximitySensor));
        // commit writes synchronously, so the values are on disk before the fragments resume and
        // read prefs.
        MyLibVar.editor.commit();
    }

    /**
     * Method/requirements when the activity is about to lose the foreground
     */
    @Override
    protected void onPause() {
        // Pause advertisement view
        adView.pause();

        // The ad is paused before super.onPause, the reverse of onResume's order, so the view
        // stops working before the activity leaves the foreground.
        super.onPause();
    }

     /**
     * Method/requirements to perform before this activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy advertisement view
        adView.destroy();

        // After super.onDestroy, any shared task still held in MyLibVar is cancelled and the
        // light-level service is shut down.
        super.onDestroy();

        // Checked for null, because the task exists only if something created it earlier.
        if (MyLibVar.CATask != null) {
            // Passing true allows a task that is already running to be interrupted as well as one
            // that is still waiting.
            MyLibVar.CATask.cancel(true);
        }

        // The service's static cancel runs before stopService, so its own cleanup happens before
        // the system stops the service.
        GetLightLevelService.cancel();
        stopService(new Intent(this, GetLightLevelService.class));  // necessary to stop sensorlistener
    }

    /**
     * Set up action bar: hide the home/up button
     */
    private void setupActionBar() {
        // Turns off the up arrow, so this screen shows no back-navigation affordance in the bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Also hides the home icon, which leaves only the title and the tabs in the bar.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }


    // *******************  OPTION MENU BLOCK  *****************************//

    /**
     * Method that prepares the options menu (3dot menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu:
        // This adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.display_homepage, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Method that handles options menu (3dot menu) click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Defaults to true, meaning the item was handled here. Only unknown items fall back to the
        // superclass result.
        boolean retVal = true;
        // Each case hands off to a small helper. openExitApp is static, so it is given this
        // activity explicitly.
        switch (item.getItemId()) {
            // The up action goes to this activity's declared parent, and NavUtils needs a parent
            // to be declared for that.
            case android.R.id.home:
                // Navigates up within the same task, finishing this activity on the way.
                NavUtils.navigateUpFromSameTask(this);
                // Handled, so retVal stays true.
                break;
            // Settings opens in its own activity.
            case R.id.action_settings:
                // Starts SettingsActivity on top of this one.
                openSettings();
                // Handled, so retVal stays true.
                break;
            // About us opens in its own activity.
            case R.id.action_aboutus:
                // Starts DisplayAboutUsActivity on top of this one.
                openAboutus();
                // Handled, so retVal stays true.
                break;
            // Exit sends the user to the home screen and finishes this activity.
            case R.id.action_exit_app:
                // Passes this activity so the static helper can start the home intent from it and
                // finish it.
                openExitApp(this);
                // Handled, so retVal stays true.
                break;
            // Unknown items go to the superclass.
            default:
                // The superclass decides whether an unrecognised item counts as handled.
                retVal = super.onOptionsItemSelected(item);
                // retVal now holds the superclass answer.
                break;
        }
        // Reports whether the item was consumed.
        return retVal;
    }

    /* Method for the menu item "Settings" */
    private void openSettings() {
        // Explicit intent naming the settings screen class.
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        // The homepage stays on the back stack beneath the settings screen.
        startActivity(settingsIntent);
    }

    /* Method for the menu item "About us" */
    private void openAboutus() {
        // Explicit intent naming the about screen class.
        Intent displayAboutUsIntent = new Intent(this, DisplayAboutUsActivity.class);
        // The homepage stays on the back stack beneath the about screen.
        startActivity(displayAboutUsIntent);
    }

    /**
     * Method for the menu item "Exit App"
     */
    protected static void openExitApp(Activity act) {
        // Static so that the monitoring dialog's delayed runnables can call it with any activity.
        // The home intent brings up the launcher.
        Intent returnToHomeScreenIntent = new Intent(Intent.ACTION_MAIN);
        // The HOME category picks the launcher rather than an ordinary main activity.
        returnToHomeScreenIntent.addCategory(Intent.CATEGORY_HOME);
        // The flags start the launcher as a new task and keep the launch out of history, so
        // returning does not pass back through this launch.
        returnToHomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started before finish, so the home screen is on its way before the activity closes.
        act.startActivity(returnToHomeScreenIntent);
        // Ends only the given activity. Services and alarms started by the monitorContinue methods
        // are not touched here.
        act.finish();
    }

    /**
     * Method to handle "Article Selected" from Tools Tab Fragment's ListView
     */
    @Override
    public void onArticleSelected(int position) {
        // The user selected the headline of an article from the HeadlinesFragment

        // Create ArticleFragment
        ArticleFragment newFragment = new ArticleFragment();
        // The list position goes under the key "position" in the fragment's arguments, where
        // ArticleFragment can read it after any recreation.
        Bundle args = new Bundle();
        // Position as reported by the Tools tab list.
        args.putInt("position", position);
        // Arguments must be set before the fragment is added.
        newFragment.setArguments(args);
        // One transaction detaches the list, shows the article and records the change for back
        // navigation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // detach Tools Tab Fragment and replace with ArticleFragment and add to the backstack
        transaction.detach(getSupportFragmentManager().findFragmentByTag("tools_tab"));
        // The list fragment is detached rather than removed, so its instance and "tools_tab" tag
        // survive. The article goes into the tools container under "article_tools", the tag
        // onKeyDown removes.
        transaction.replace(R.id.fragment_container_toolstab, newFragment, "article_tools");
        // Adding to the back stack lets onKeyDown pop this transaction when the user presses back
        // from the article.
        transaction.addToBackStack(null);

        // Commit transaction
        transaction.commit();
    }


    /**
     * Method for call from button click:
     * User clicked on the button to monitor light level in background
     */
    public void monitorInBackground(View view) {
        // A fresh dialog is built on every click. It reads its saved state from MyLibVar.prefs, so
        // onResume must have run first.
        DialogFragment newFragment = new MonitorLightLevelDialogFrag();
        // Shown through the support fragment manager under the tag "monitorlightlevel".
        newFragment.show(getSupportFragmentManager(), "monitorlightlevel");
    }

    /**
     * Method for call from button click:
     * User clicked on the button to stop monitoring
     */
    public void monitorStop(View view) {
        // A value of 1 means a monitorContinue method already started monitoring. It is the only
        // value that counts as "running" here.
        if (MyLibVar.monitorStopButton == 1) {
            // Back to 0, so the next monitorContinue call starts the service and the alarm again.
            MyLibVar.monitorStopButton = 0;
            // Only the two shared flags change here. No service or alarm call is made in this
            // method.
            MyLibVar.monitorLight = false;
            // Confirms the stop and returns before the "not started" message.
            Toast.makeText(this, "Stop monitoring successfully", Toast.LENGTH_SHORT).show();
            // Skips the fallback toast below.
            return;
        }
        // Reached whenever the flag is not 1, including values other than 0.
        Toast.makeText(this, "Monitoring not started", Toast.LENGTH_SHORT).show();
    }

    /**
     * Method for call from button click:
     * User clicked on the button to continue monitoring min light level
     */
    protected static void monitorContinueMin(final Activity act) {
        // The three monitorContinue methods differ only in the alert code stored next and in their
        // toast text. Min uses 4, max uses 2 and both uses 0.
        MyLibVar.monitorLight = true;
        // The code for the minimum-level alert. Its meaning is defined by the code that reads it.
        MyLibVar.alertNotifyLightLevelService = 4;
        // Start MonitorLightService and the repeating alarm if monitoring has not been started
        if (MyLibVar.monitorStopButton == 0) {
            // Marked as running before the start, so monitorStop will clear it.
            MyLibVar.monitorStopButton = 1;
            // Explicit intent naming the monitoring service class.
            Intent MyIntent = new Intent(act, MonitorLightService.class);
            // Starts the monitoring service in the background.
            act.startService(MyIntent);
            // The alarm manager is kept in MyServiceAtBootReceiver's static field rather than a
            // local.
            MyServiceAtBootReceiver.alarmMgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            // Each alarm delivery starts CheckLightService.
            Intent bootServiceIntent = new Intent(act, CheckLightService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
            // updated in place rather than duplicated, so the three methods share one alarm
            // target.
            MyServiceAtBootReceiver.alarmIntent = PendingIntent.getService(act, 0,
                    bootServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The first trigger is an absolute point on the elapsed-since-boot clock: 75000 ms, 75
            // s after boot. The interval is 5 × 60000 = 300000 ms, five minutes. The WAKEUP type
            // wakes the device, and inexact repeating lets the system batch deliveries.
            MyServiceAtBootReceiver.alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    75000,
                    5 * 60000,
                    MyServiceAtBootReceiver.alarmIntent);
        }
        // Shown on every call, whether or not the service was just started.
        Toast.makeText(act, "Monitoring min light level now", Toast.LENGTH_SHORT).show();
        // Runs on the main looper after 1000 ms, which gives the toast time to appear before the
        // user is sent home. The runnable keeps act referenced until it runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // The posted runnable runs once.
            @Override
            public void run() {
                // Goes to the home screen and finishes the activity the dialog belonged to.
                openExitApp(act);
            }
        }, 1000);
    }

    /**
     * Method for call from button click:
     * User clicked on the button to continue monitoring max light level
     */
    protected static void monitorContinueMax(final Activity act) {
        // Same flow as monitorContinueMin, with the maximum-level alert code.
        MyLibVar.monitorLight = true;
        // Alert code 2 for the maximum level.
        MyLibVar.alertNotifyLightLevelService = 2;
        // Start MonitorLightService and the repeating alarm if monitoring has not been started
        if (MyLibVar.monitorStopButton == 0) {
            // Marked as running so monitorStop can clear it.
            MyLibVar.monitorStopButton = 1;
            // Explicit intent naming the monitoring service class.
            Intent MyIntent = new Intent(act, MonitorLightService.class);
            // Starts the monitoring service.
            act.startService(MyIntent);
            // Stored in the receiver's static field, as in the min variant.
            MyServiceAtBootReceiver.alarmMgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            // The alarm delivers to CheckLightService.
            Intent bootServiceIntent = new Intent(act, CheckLightService.class);
            // Same request code and flag as the other variants, so the same PendingIntent is
            // reused.
            MyServiceAtBootReceiver.alarmIntent = PendingIntent.getService(act, 0,
                    bootServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // First trigger 75 s after boot on the elapsed clock, then every 300000 ms (five
            // minutes), inexactly.
            MyServiceAtBootReceiver.alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    75000,
                    5 * 60000,
                    MyServiceAtBootReceiver.alarmIntent);
        }
        // Shown whether monitoring was just started or already running.
        Toast.makeText(act, "Monitoring max light level now", Toast.LENGTH_SHORT).show();
        // Waits one second on the main looper before leaving to the home screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Single run, no reposting.
            @Override
            public void run() {
                // Home screen, then the activity finishes.
                openExitApp(act);
            }
        }, 1000);
    }

    /**
     * Method for call from button click:
     * User clicked on the button to continue monitoring both min and max light level
     */
    protected static void monitorContinueMinMax(final Activity act) {
        // Same flow again, with the code for alerting on both bounds.
        MyLibVar.monitorLight = true;
        // Alert code 0 for both min and max.
        MyLibVar.alertNotifyLightLevelService = 0;
        // Start MonitorLightService and the repeating alarm if monitoring has not been started
        if (MyLibVar.monitorStopButton == 0) {
            // Marked as running so monitorStop can clear it.
            MyLibVar.monitorStopButton = 1;
            // Explicit intent naming the monitoring service class.
            Intent MyIntent = new Intent(act, MonitorLightService.class);
            // Starts the monitoring service.
            act.startService(MyIntent);
            // Alarm manager held in the receiver's static field.
            MyServiceAtBootReceiver.alarmMgr = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
            // Alarm target service.
            Intent bootServiceIntent = new Intent(act, CheckLightService.class);
            // Reuses the shared PendingIntent through request code 0 and FLAG_UPDATE_CURRENT.
            MyServiceAtBootReceiver.alarmIntent = PendingIntent.getService(act, 0,
                    bootServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 75000 ms after boot for the first trigger, then 5 × 60000 ms between deliveries.
            MyServiceAtBootReceiver.alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    75000,
                    5 * 60000,
                    MyServiceAtBootReceiver.alarmIntent);
        }
        // Confirms the combined mode.
        Toast.makeText(act, "Monitoring both min & max light levels now", Toast.LENGTH_SHORT).show();
        // One-second pause so the toast is visible before leaving.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // Single run, no reposting.
            @Override
            public void run() {
                // Home screen, then the activity finishes.
                openExitApp(act);
            }
        }, 1000);
    }


    /**
     * Method/requirements on rotating the view
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Doesn't do anything.
        super.onConfigurationChanged(newConfig);
    }

    // ****************** back key handler block *********************//

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handle back key:
        boolean retVal = true;
        // The manager and a transaction are obtained for every key press, but the transaction is
        // committed only when an article is being closed.
        FragmentManager ffm = getSupportFragmentManager();
        // Left uncommitted on every other path.
        FragmentTransaction fft = ffm.beginTransaction();

        // Custom handling needs all three: the back key, a runtime class named exactly
        // "DisplayHomepageActivity" (so a subclass falls through to default handling) and a mode
        // other than screenshot.
        if(keyCode == KeyEvent.KEYCODE_BACK &&
                this.getClass().getSimpleName().equals("DisplayHomepageActivity") &&
                !MainActivity.developmentStatus.equals("screenshot")) {
            // in screenshot mode the back key is left to the default handling

            // User clicked <back> key. Replace the item view with the main view:
            if (DisplayHomepageActivity.current_tab.equals("TOOLS")) {
                // TOOLS Tab: perform different action depending on situation:

                // If embedded WebView page can go back
                if (ArticleFragment.mWebView != null && ArticleFragment.mWebView.canGoBack()) {
                    // first respect user's action of going back if article has been previously opened
                    ArticleFragment.mWebView.goBack();  //go back in webview
                } else {

                    // The tools list fragment is looked up by the tag its TabListener registered.
                    Fragment nFragment = ffm.findFragmentByTag("tools_tab");

                    // An attached list means no article covers it, so back leaves the activity. A
                    // detached or missing list means onArticleSelected replaced it.
                    if (nFragment != null && !nFragment.isDetached()) {
                        // Tools Tab Fragment is showing: activity finishes
                        finish();

                    } else {
                        // An article is showing in place of the Tools Tab Fragment:
                        ffm.popBackStack();

                        // now destroy ArticleFragment and re-attach ToolsTabs Fragment
                        fft.remove(ffm.findFragmentByTag("article_tools"));       // remove view
                        // Re-attaches the same list instance that onArticleSelected detached, in
                        // the same transaction that removes the article.
                        fft.attach(nFragment);                                    // attach view
                        // Queues the remove and attach.
                        fft.commit();
                        // Runs the queued back-stack pop and this transaction at once, so the list
                        // is visible again before the method returns.
                        ffm.executePendingTransactions();
                    }
                }
            } else {
                // perform usual action for SENSORS and CALCULATOR Tabs
                finish();
            }
        } else {
            // handle all other key codes
            retVal = super.onKeyDown(keyCode, event);
        }
        // true on every custom back path, so the system does not also process the key. Other keys
        // return the superclass result.
        return retVal;
    }

    // ****************** Dialog Fragment block *********************//

    /**
     * Build your own custom AlertDialog.
     */
    public static class LightProxSensorDialogFrag extends DialogFragment {

        /**
         * Builds a message dialog with a single OK button. The button and the back key both
         * dismiss it.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // prepare elements to be put into dialogbox
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Title and message come from string resources.
            builder.setTitle(R.string.dialog_show_alert_title)
                    .setMessage(R.string.dialog_show_alert_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // The OK button only dismisses the dialog.
                        public void onClick(DialogInterface dialog, int id) {
                            // cancel dismisses the dialog and reports it as cancelled.
                            dialog.cancel();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // Back-key dismissal stays enabled here, unlike the monitoring dialog.
            setCancelable(true);
            alert.setCanceledOnTouchOutside(false); // prevents cancel when user clicks outside box
            // The fragment manages this dialog's showing and dismissal.
            return alert;
        }
    }

    /**
     * Checks which radio button was clicked when user wants to set alert based on light level
     */
    public static class MonitorLightLevelDialogFrag extends DialogFragment {
        /**
         * Written by the list click listener. The OK handler reads the checked row from the list
         * view instead.
         */
        int item_selected;
        /**
         * 0 selects the minimum alert on dual-use sensors, and any other value selects the
         * maximum. It is read from preferences each time the dialog is built.
         */
        int lightLevelMode = 0;

        /**
         * Builds a single-choice list, pre-selects the last saved choice, and on OK starts
         * monitoring for the chosen bound and saves the choice. MyLibVar.prefs and editor must
         * already be set by the activity's onResume.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The list is built dynamically because dual-use sensors get a single choice.
            List<String> arraylist_string = new ArrayList<>();
            // Filled from the list below.
            String[] choiceList;

            // Stored as text. Integer.valueOf parses it and throws NumberFormatException if the
            // stored text is not a number.
            String savedLightLevelMode = MyLibVar.prefs.getString("Set Light Level Mode", null);
            // Null means the key was never saved, which falls back to MyLibVar.LIGHTLEVELMODE.
            if (savedLightLevelMode != null) {
                // For example, a stored "1" gives mode 1, which later selects the maximum alert.
                lightLevelMode = Integer.valueOf(savedLightLevelMode);
            } else {
                // for backwards compatibility in case Set Light Level Mode hasn't been used before
                lightLevelMode = MyLibVar.LIGHTLEVELMODE;
            }

            // Without a dual-use sensor the user gets all three choices, in the order min, max,
            // both. The OK handler maps positions 0, 1 and 2 to those methods, so this order must
            // be kept in step with it.
            if (!MyLibVar.dualLightProximitySensor) {
                // Position 0 calls monitorContinueMin.
                arraylist_string.add("Min Light Level Alert");
                // Position 1 calls monitorContinueMax.
                arraylist_string.add("Max Light Level Alert");
                // Position 2 calls monitorContinueMinMax.
                arraylist_string.add("Min & Max Light Level Alerts");
            } else if (lightLevelMode == 0) {
                // Dual-use sensor in mode 0: only the minimum alert is offered.
                arraylist_string.add("Min Light Level Alert");
            } else {
                // Dual-use sensor in any non-zero mode: only the maximum alert is offered.
                arraylist_string.add("Max Light Level Alert");
            }

            // Sized exactly, so toArray fills this array rather than allocating a new one.
            String[] array_string = new String[arraylist_string.size()];
            // The dialog builder takes a CharSequence array rather than a List.
            choiceList = arraylist_string.toArray(array_string);  // transfers from ArrayList to String Array

            // Index of the row to pre-check.
            int lightLevelAlert;
            // The last saved list position, stored as text by the OK handler.
            String savedLightLevelAlert = MyLibVar.prefs.getString("Monitor Light Level Alerts", null);
            // Null means nothing was saved yet, which falls back to MyLibVar.LIGHTLEVELALERT.
            if (savedLightLevelAlert != null) {
                // Parsed the same way as the mode, with the same NumberFormatException on
                // non-numeric text.
                lightLevelAlert = Integer.valueOf(savedLightLevelAlert);
            } else {
                // for backwards compatibility in case Monitor Light Level Alerts hasn't been used before
                lightLevelAlert = MyLibVar.LIGHTLEVELALERT;
            }

            // The title depends on whether one choice or three are offered.
            String dialogTitle;
            // Non-dual devices use the first title resource.
            if (!MyLibVar.dualLightProximitySensor) {
                // Title for the three-choice list.
                dialogTitle = getString(R.string.dialog_set_lightlevelalert_title1);
            } else {
                // Title for the single-choice list.
                dialogTitle = getString(R.string.dialog_set_lightlevelalert_title2);
            }

            // prepare elements to be put into dialogbox
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // The saved index pre-checks a row. An index outside the list, such as a saved 2 when
            // only one row exists, leaves no row checked.
            builder.setTitle(dialogTitle)
                    .setSingleChoiceItems(choiceList, lightLevelAlert, new DialogInterface.OnClickListener() {
                        // Fires on every row tap, before OK is pressed.
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the tapped row.
                            item_selected = which;
                        } // onClick
                    }) // dialog.setsinglechoiceitem method
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel closes the dialog without starting anything or saving.
                        public void onClick(DialogInterface dialog, int id) {
                            // handles event when user clicks Cancel from dialog
                            // User cancels the dialog
                            dialog.cancel();
                        }   // onClick
                    }) // negative button
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        // Reads the checked row, starts the matching monitoring mode, saves the
                        // row and closes the dialog. The monitorContinue call schedules the return
                        // to the home screen one second later.
                        public void onClick(DialogInterface dialog, int id) {
                            // handles event when user clicks OK from dialog

                            // get item_selected information from Custom Dialog Box
                            final int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                            // Saved as text. With no row checked the position is -1, none of the
                            // three-choice branches runs, and "-1" is still saved.
                            String item_value = String.valueOf(selectedPosition);

                            // Three choices: the position selects the method. For a dual-use
                            // sensor the position is ignored and lightLevelMode decides, because
                            // only one row is shown.
                            if (!MyLibVar.dualLightProximitySensor) {
                                // Row 0 is the minimum alert.
                                if (selectedPosition == 0) {
                                    // getActivity supplies the activity the monitor methods will
                                    // later finish.
                                    monitorContinueMin(getActivity());
                                } else if (selectedPosition == 1) {
                                    // Row 1 is the maximum alert.
                                    monitorContinueMax(getActivity());
                                } else if (selectedPosition == 2) {
                                    // Row 2 is both alerts.
                                    monitorContinueMinMax(getActivity());
                                }
                            } else if (lightLevelMode == 0) {
                                // Dual-use sensor in mode 0: always the minimum alert.
                                monitorContinueMin(getActivity());
                            } else {
                                // Dual-use sensor in any other mode: always the maximum alert.
                                monitorContinueMax(getActivity());
                            }

                            // Uses the editor created in the activity's onResume. It becomes the
                            // pre-checked row the next time the dialog opens.
                            MyLibVar.editor.putString("Monitor Light Level Alerts", item_value);

                            // Written synchronously before the dialog closes.
                            MyLibVar.editor.commit();

                            // Closes the dialog after the choice is saved.
                            dialog.cancel();
                        }

                    }); // positive button

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // With this off, the back key cannot dismiss the dialog, so it closes only through
            // Cancel or OK.
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false); // prevents cancel when user clicks outside box
            // The fragment manages this dialog's showing and dismissal.
            return alert;
        } // end of method oncreatedialog
    } // end of class

    //****************** Tab Fragment block *********************//

    /**
     *
     * Fragment for tab: LIVE SENSORS Tab
     *
     */
    public static class SensorsTabFragment extends Fragment {
        /**
         * The view fields are static, so each inflation replaces them and the shared timer always
         * writes into the most recently created views.
         */
        static View fragmentView;
        /**
         * Assigned in onCreateView. timerRunnable needs lightLevel and deviceOperationTime to be
         * non-null when it runs.
         */
        static TextView lightLevel, lightSensor, deviceOperationTime;
        /**
         * Created when the class is initialised and bound to the looper of the thread that does
         * so. The callbacks run on that thread.
         */
        static Handler timerHandler = new Handler();
        /**
         * Each run refreshes the light reading and the device uptime, then reposts itself 500 ms
         * later, so it keeps ticking until onPause removes it.
         */
        static Runnable timerRunnable = new Runnable() {
            // Runs on the handler's looper thread.
            @Override
            public void run() {
                // Raw reading and its footcandle equivalent.
                double lightReadingValue, lightReadingValueFc;
                // Formatted text for each unit.
                String lightReadingLux, lightReadingFootcandle;
                // The elapsed-realtime clock counts from boot, including time asleep. For example,
                // 3725500 ms gives 3725 s.
                long millis = SystemClock.elapsedRealtime();
                // 3725 s.
                int op_seconds = (int) (millis / 1000);
                // 3725 / 60 = 62 whole minutes.
                int op_minutes = op_seconds / 60;
                // 62 / 60 = 1 hour.
                int op_hours = op_minutes / 60;
                // 62 % 60 = 2 minutes left over.
                op_minutes = op_minutes % 60;
                // 3725 % 60 = 5 seconds, so the line reads "1 h 2 min 5 s".
                op_seconds = op_seconds % 60;

                // Update UI Light Level reading based on most current value from GetLightLevelService
                lightReadingValue = GetLightLevelService.lightSensorValue;
                // Converts the same reading to footcandles. The trailing zeros fill parameters
                // this conversion does not use.
                lightReadingValueFc = MyLibMet.convertLightUnit("lux", "footcandle", lightReadingValue, 0, 0, 0, 0);
                // display 1dp only if value is integer
                if (lightReadingValue % 1 == 0) {
                    // A whole number such as 250 is shown as "250.0".
                    lightReadingLux = String.format("%.1f", lightReadingValue);
                } else {  // otherwise display up to 4dp
                    // Fractional values keep up to four decimals without trailing zeros. For
                    // example, 12.345678 becomes "12.3457".
                    lightReadingLux = new DecimalFormat("0.####").format(lightReadingValue);
                }
                // The footcandle value gets the same formatting rule, independently of the lux
                // value.
                if (lightReadingValueFc % 1 == 0) {
                    // Whole footcandle value, shown with one decimal.
                    lightReadingFootcandle = String.format("%.1f", lightReadingValueFc);
                } else {
                    // Fractional footcandle value, shown with up to four decimals.
                    lightReadingFootcandle = new DecimalFormat("0.####").format(lightReadingValueFc);
                }
                // prefGenLU is loaded in the activity's onResume, which runs before this fragment
                // resumes. "0" shows lux, and any other value shows footcandles.
                if (MyLibVar.prefGenLU.equals("0")) {
                    // Lux display.
                    lightLevel.setText("Current Light Level/Illuminance: " + lightReadingLux + " lux");
                } else {    // "1"
                    // Footcandle display.
                    lightLevel.setText("Current Light Level/Illuminance: " + lightReadingFootcandle + " footcandle");
                }

                // Update UI Device Operation Time reading based on time since boot
                deviceOperationTime.setText("Device Operation Time: " + op_hours + " h " + op_minutes + " min " + op_seconds + " s");

                // Reposting here makes the runnable repeat every half second. removeCallbacks in
                // onPause is what stops the loop.
                timerHandler.postDelayed(this, 500);
            }
        };

        /**
         * Inflates the tab layout, stores the views in the static fields the timer writes to, and
         * fills in the sensor description prepared by the activity's onCreate.
         */
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // Inflate the Tab Fragment layout
            fragmentView = inflater.inflate(R.layout.frag_sensorstab, container, false);
            // Target of the light readings.
            lightLevel = (TextView) fragmentView.findViewById(R.id.light_level);
            // Shows lightSensorText.
            lightSensor = (TextView) fragmentView.findViewById(R.id.light_sensor);
            // Target of the uptime text.
            deviceOperationTime = (TextView) fragmentView.findViewById(R.id.device_operationtime);
            // Shows whatever text the activity last built, including the dual-use note when one
            // was detected.
            lightSensor.setText(lightSensorText);
            // Returned without attaching, because inflate was called with attachToRoot false.
            return fragmentView;
        }

        /**
         * Starts the refresh loop when the fragment resumes.
         */
        @Override
        public void onResume() {
            // super runs before the timer starts.
            super.onResume();
            // A zero delay makes the first update run as soon as the looper is free.
            timerHandler.postDelayed(timerRunnable, 0);
        }
        /**
         * Stops the refresh loop when the fragment pauses.
         */
        @Override
        public void onPause() {
            // super runs first.
            super.onPause();
            // Removes any pending run, ending the self-reposting loop until the next onResume.
            timerHandler.removeCallbacks(timerRunnable);
        }
    }

    /**
     *
     * Fragment for tab: CALCULATOR Tab
     *
     */
    public static class CalculatorTabFragment extends Fragment {
        /**
         * The inflated calculator layout, also handed to each spinner listener.
         */
        View fragmentView;
        /**
         * spinner0 holds the mode, spinner1 the quantity to calculate, spinner2 the From unit,
         * spinner3 the To unit, spinner4 the distance unit and spinner5 the angle unit, as
         * onResume's restore logic shows.
         */
        Spinner spinner0, spinner1, spinner2, spinner3, spinner4, spinner5;
        /**
         * Raw input fields. Their text is read only when the compute button is pressed.
         */
        EditText eTextCalculatorCandela, eTextCalculatorFC, eTextCalculatorLumen,
                eTextCalculatorLux, eTextCalculatorWatt, eTextCalculatorLE,
                eTextCalculatorDistance, eTextCalculatorArea, eTextCalculatorAngle;
        /**
         * Hidden again when a calculation throws.
         */
        TextView tViewCalculatorResult;
        /**
         * Its click listener is attached in onStart.
         */
        Button butCalculatorSubmit;
        /**
         * Scrolled to the bottom after a result so the result line is in view.
         */
        ScrollView sViewCalculator;

        /**
         * Inflates the layout, looks up every input, and wires each spinner to a list from
         * MyLibVar with a MySpinnerOnItemSelectedListener built on the fragment view.
         */
        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            // Inflate the Tab Fragment layout
            fragmentView = inflater.inflate(R.layout.frag_calculatortab, container, false);
            // All the lookups below search this fragment's own view, not the activity's.
            sViewCalculator = (ScrollView) fragmentView.findViewById(R.id.frag_calculator_scroll);
            // Result line, shown after a successful calculation.
            tViewCalculatorResult = (TextView) fragmentView.findViewById(R.id.frag_calculator_result);
            // Candela input.
            eTextCalculatorCandela = (EditText) fragmentView.findViewById(R.id.frag_calculator_candela);
            // Footcandle input.
            eTextCalculatorFC = (EditText) fragmentView.findViewById(R.id.frag_calculator_fc);
            // Lumen input.
            eTextCalculatorLumen = (EditText) fragmentView.findViewById(R.id.frag_calculator_lumen);
            // Lux input.
            eTextCalculatorLux = (EditText) fragmentView.findViewById(R.id.frag_calculator_lux);
            // Watt input.
            eTextCalculatorWatt = (EditText) fragmentView.findViewById(R.id.frag_calculator_watt);
            // Input passed as the second argument to the formula and conversion calls in the watt
            // cases.
            eTextCalculatorLE = (EditText) fragmentView.findViewById(R.id.frag_calculator_le);
            // Distance input, interpreted in the selected distance unit.
            eTextCalculatorDistance = (EditText) fragmentView.findViewById(R.id.frag_calculator_distance);
            // Area input, interpreted in the square of the selected distance unit.
            eTextCalculatorArea = (EditText) fragmentView.findViewById(R.id.frag_calculator_area);
            // Angle input, in degrees or radians.
            eTextCalculatorAngle = (EditText) fragmentView.findViewById(R.id.frag_calculator_angle);
            // Compute button.
            butCalculatorSubmit = (Button) fragmentView.findViewById(R.id.but_calculator_compute);
            // Mode spinner.
            spinner0 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner0);
            // Quantity-to-calculate spinner.
            spinner1 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner1);
            // From spinner.
            spinner2 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner2);
            // To spinner.
            spinner3 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner3);
            // Distance unit spinner.
            spinner4 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner4);
            // Angle unit spinner.
            spinner5 = (Spinner) fragmentView.findViewById(R.id.frag_myspinner5);

            // create an adapter
            ArrayAdapter<String> adapter0 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list0);
            // Same dropdown row layout for every spinner in this fragment.
            adapter0.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // spinner0 lists MyLibVar.list0. onResume later maps positions 0, 1 and 2 to the three
            // mode strings.
            spinner0.setAdapter(adapter0);
            // Each spinner gets its own listener instance built on the same fragment view.
            spinner0.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // Starts at the first entry. onResume then restores the saved choice.
            spinner0.setSelection(0);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list1);
            // Dropdown layout for the quantity list.
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // spinner1 shows MyLibVar.list1.
            spinner1.setAdapter(adapter1);
            // Listener for the quantity spinner.
            spinner1.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // First entry until onResume restores the saved one.
            spinner1.setSelection(0);

            // FROM and TO adapters are shared through static fields
            adapter2 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list2);
            // Dropdown layout for the From list.
            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The static adapter2 is assigned above and attached here.
            spinner2.setAdapter(adapter2);
            // Listener for the From spinner.
            spinner2.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // First entry until onResume restores the saved one.
            spinner2.setSelection(0);

            adapter3 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list3);
            // Dropdown layout for the To list.
            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The static adapter3 backs the To spinner.
            spinner3.setAdapter(adapter3);
            // Listener for the To spinner.
            spinner3.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // First entry until onResume restores the saved one.
            spinner3.setSelection(0);

            ArrayAdapter<String> adapter4 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list4);
            // Dropdown layout for the distance-unit list.
            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // spinner4 shows MyLibVar.list4.
            spinner4.setAdapter(adapter4);
            // Listener for the distance-unit spinner.
            spinner4.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // Position 0 makes onResume keep 0 for this spinner rather than restore a saved unit.
            spinner4.setSelection(0);

            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    MyLibVar.list5);
            // Dropdown layout for the angle-unit list.
            adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // spinner5 shows MyLibVar.list5.
            spinner5.setAdapter(adapter5);
            // Listener for the angle-unit spinner.
            spinner5.setOnItemSelectedListener(new MySpinnerOnItemSelectedListener(fragmentView));
            // Same position-0 rule as spinner4 in onResume.
            spinner5.setSelection(0);

            // Returned without attaching, because inflate was called with attachToRoot false.
            return fragmentView;
        }

        /**
         * Attaches the compute listener each time the fragment starts, replacing any earlier
         * listener on the same button.
         */
        @Override
        public void onStart() {
            // super runs before the listener is attached.
            super.onStart();

            // On click, the first matching validation branch shows a "fill in all fields" toast.
            // Otherwise values are converted, the chosen formula runs, and the result is shown, or
            // an error toast appears if parsing fails.
            butCalculatorSubmit.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All inputs are read as raw strings. Blank fields stay "" and are checked
                    // before any parsing.
                    String candela = eTextCalculatorCandela.getText().toString();
                    String fc = eTextCalculatorFC.getText().toString();
                    String lumen = eTextCalculatorLumen.getText().toString();
                    String lux = eTextCalculatorLux.getText().toString();
                    String watt = eTextCalculatorWatt.getText().toString();
                    String le = eTextCalculatorLE.getText().toString();
                    String distance = eTextCalculatorDistance.getText().toString();
                    String area = eTextCalculatorArea.getText().toString();
                    String angle = eTextCalculatorAngle.getText().toString();
                    // Distance, area and angle stay 0 when their field is empty or not a valid
                    // number, and are passed as 0 to formulas that ignore them.
                    double distanceValue = 0;
                    double areaValue = 0;
                    double angleValue = 0;
                    // Assigned only by the branch that matches the chosen mode and units.
                    double result;

                    // The branches are checked top to bottom and the first match ends the chain.
                    // The checks only test for empty fields, so non-numeric text reaches the try
                    // block below.
                    if (MyLibVar.calculatorMode.equals("pleaseselect")) {
                        // No mode chosen yet.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            (MyLibVar.calculatorModeCalculate.equals("calculate") ||
                                    MyLibVar.calculatorModeFrom.equals("from"))) {
                        // Scientific mode with the Calculate or From spinner still on its
                        // placeholder.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();

                        // SCIENTIFIC CALCULATION
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("illuminance") &&
                            MyLibVar.calculatorModeFrom.equals("candela") &&
                            (candela.equals("") || distance.equals(""))) {
                        // Illuminance from candela needs a candela value and a distance.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("illuminance") &&
                            MyLibVar.calculatorModeFrom.equals("lumen") &&
                            (lumen.equals("") || area.equals(""))) {
                        // Illuminance from lumen needs a lumen value and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("illuminance") &&
                            MyLibVar.calculatorModeFrom.equals("watt") &&
                            (watt.equals("") || le.equals("") || area.equals(""))) {
                        // Illuminance from watt needs watt, the le field and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("luminousflux") &&
                            MyLibVar.calculatorModeFrom.equals("candela") &&
                            (candela.equals("") || angle.equals(""))) {
                        // Luminous flux from candela needs candela and an angle.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("luminousflux") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            (lux.equals("") || area.equals(""))) {
                        // Luminous flux from lux needs lux and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("luminousflux") &&
                            MyLibVar.calculatorModeFrom.equals("watt") &&
                            (watt.equals("") || le.equals(""))) {
                        // Luminous flux from watt needs watt and the le field.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("luminousintensity") &&
                            MyLibVar.calculatorModeFrom.equals("lumen") &&
                            (lumen.equals("") || angle.equals(""))) {
                        // Luminous intensity from lumen needs lumen and an angle.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("scientificcalculation") &&
                            MyLibVar.calculatorModeCalculate.equals("luminousintensity") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            (lux.equals("") || distance.equals(""))) {
                        // Luminous intensity from lux needs lux and a distance.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    }

                    // UNIT CONVERSION
                    else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            (MyLibVar.calculatorModeFrom.equals("from") ||
                                    MyLibVar.calculatorModeTo.equals("to"))) {
                        // Unit conversion with the From or To spinner still on its placeholder.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lumen") &&
                            MyLibVar.calculatorModeTo.equals("candela") &&
                            (lumen.equals("") || angle.equals(""))) {
                        // Lumen to candela needs lumen and an angle.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            MyLibVar.calculatorModeTo.equals("candela") &&
                            (lux.equals("") || distance.equals(""))) {
                        // Lux to candela needs lux and a distance.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            MyLibVar.calculatorModeTo.equals("footcandle") &&
                            lux.equals("")) {
                        // Lux to footcandle needs only lux.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("candela") &&
                            MyLibVar.calculatorModeTo.equals("lumen") &&
                            (candela.equals("") || angle.equals(""))) {
                        // Candela to lumen needs candela and an angle.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            MyLibVar.calculatorModeTo.equals("lumen") &&
                            (lux.equals("") || area.equals(""))) {
                        // Lux to lumen needs lux and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("watt") &&
                            MyLibVar.calculatorModeTo.equals("lumen") &&
                            (watt.equals("") || le.equals(""))) {
                        // Watt to lumen needs watt and the le field.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("candela") &&
                            MyLibVar.calculatorModeTo.equals("lux") &&
                            (candela.equals("") || distance.equals(""))) {
                        // Candela to lux needs candela and a distance.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("footcandle") &&
                            MyLibVar.calculatorModeTo.equals("lux") &&
                            fc.equals("")) {
                        // Footcandle to lux needs only the footcandle value.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lumen") &&
                            MyLibVar.calculatorModeTo.equals("lux") &&
                            (lumen.equals("") || area.equals(""))) {
                        // Lumen to lux needs lumen and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("watt") &&
                            MyLibVar.calculatorModeTo.equals("lux") &&
                            (watt.equals("") || le.equals("") || area.equals(""))) {
                        // Watt to lux needs watt, the le field and an area.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lumen") &&
                            MyLibVar.calculatorModeTo.equals("watt") &&
                            (lumen.equals("") || le.equals(""))) {
                        // Lumen to watt needs lumen and the le field.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else if (MyLibVar.calculatorMode.equals("unitconversion") &&
                            MyLibVar.calculatorModeFrom.equals("lux") &&
                            MyLibVar.calculatorModeTo.equals("watt") &&
                            (lux.equals("") || area.equals("") || le.equals(""))) {
                        // Lux to watt needs lux, an area and the le field.
                        Toast.makeText(mContext, "Please fill in all the fields and try again", Toast.LENGTH_LONG).show();
                    } else {
                        // Any exception from here on, such as parseDouble on non-numeric text in a
                        // main value field, is caught below. The result line is then hidden and an
                        // error toast is shown.
                        try {
                            // input follows usercustomized unit and needs to be converted to meters and degrees
                            // area/angle not necessary for all calculations
                            if (!distance.equals("") && MyLibMet.isValidNumber("type_double", distance)) {
                                // Metres are taken as entered.
                                if (MyLibVar.calculatorDistanceUnit.equals("meter")) {
                                    // Distance in metres.
                                    distanceValue = Double.parseDouble(distance);
                                } else if (MyLibVar.calculatorDistanceUnit.equals("feet")) {
                                    // Feet go through convertDistanceUnit with "meter" as the
                                    // target, so every formula receives metres.
                                    distanceValue = MyLibMet.convertDistanceUnit("meter", Double.parseDouble(distance));
                                }
                            }
                            if (!area.equals("") && MyLibMet.isValidNumber("type_double", area)) {
                                // Area follows the distance unit setting. Square metres are taken
                                // as entered.
                                if (MyLibVar.calculatorDistanceUnit.equals("meter")) {
                                    // Area in square metres.
                                    areaValue = Double.parseDouble(area);
                                } else if (MyLibVar.calculatorDistanceUnit.equals("feet")) {
                                    // Area scales with length squared, so the one-unit factor is
                                    // squared. For a factor f, 10 square feet becomes 10 × f².
                                    areaValue = Double.parseDouble(area) *
                                            Math.pow(MyLibMet.convertDistanceUnit("meter", 1), 2);
                                }

                            }
                            if (!angle.equals("") && MyLibMet.isValidNumber("type_double", angle)) {
                                // Degrees are taken as entered.
                                if (MyLibVar.calculatorAngleUnit.equals("degree")) {
                                    // Angle in degrees.
                                    angleValue = Double.parseDouble(angle);
                                } else if (MyLibVar.calculatorAngleUnit.equals("radian")) {
                                    // Radians are converted with "degree" as the target, so every
                                    // formula receives degrees.
                                    angleValue = MyLibMet.convertAngleUnit("degree", Double.parseDouble(angle));
                                }
                            }
                            /**
                             * SCIENTIFIC CALCULATION
                             */
                            if (MyLibVar.calculatorMode.equals("scientificcalculation")) {
                                /**
                                 * SCIENTIFIC CALCULATION CALCULATE: ILLUMINANCE
                                 */
                                if (MyLibVar.calculatorModeCalculate.equals("illuminance")) {
                                    /**
                                     * CALCULATE ILLUMINANCE FROM CANDELA
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("candela")) {
                                        // Arguments follow one fixed order in every formula and
                                        // conversion call: the main value, the le value, area,
                                        // distance and angle. Zeros fill the slots a formula does
                                        // not use; here only distance is used.
                                        result = MyLibMet.calculatelightFormula("illuminance", "candela",
                                                Double.parseDouble(candela), 0, 0, distanceValue, 0);
                                        // customNumFormat shapes the number before the unit label
                                        // is appended.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");
                                        /**
                                         * CALCULATE ILLUMINANCE FROM LUMEN
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lumen")) {
                                        // Uses area in the third slot.
                                        result = MyLibMet.calculatelightFormula("illuminance", "lumen",
                                                Double.parseDouble(lumen), 0, areaValue, 0, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");
                                        /**
                                         * CALCULATE ILLUMINANCE FROM WATT
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("watt")) {
                                        // Watt fills the value slot, le the second and area the
                                        // third.
                                        result = MyLibMet.calculatelightFormula("illuminance", "watt",
                                                Double.parseDouble(watt), Double.parseDouble(le), areaValue, 0, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");
                                    }
                                    /**
                                     * SCIENTIFIC CALCULATION CALCULATE: LUMINOUS FLUX
                                     */
                                } else if (MyLibVar.calculatorModeCalculate.equals("luminousflux")) {
                                    /**
                                     * CALCULATE LUMINOUS FLUX FROM CANDELA
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("candela")) {
                                        // Angle in degrees fills the fifth slot.
                                        result = MyLibMet.calculatelightFormula("luminousflux", "candela",
                                                Double.parseDouble(candela), 0, 0, 0, angleValue);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");
                                        /**
                                         * CALCULATE LUMINOUS FLUX FROM LUX
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Area fills the third slot.
                                        result = MyLibMet.calculatelightFormula("luminousflux", "lux",
                                                Double.parseDouble(lux), 0, areaValue, 0, 0);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");
                                        /**
                                         * CALCULATE LUMINOUS FLUX FROM WATT
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("watt")) {
                                        // Watt and le fill the first two slots. No area is needed.
                                        result = MyLibMet.calculatelightFormula("luminousflux", "watt",
                                                Double.parseDouble(watt), Double.parseDouble(le), 0, 0, 0);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");
                                    }
                                    /**
                                     * SCIENTIFIC CALCULATION CALCULATE: LUMINOUS INTENSITY
                                     */
                                } else if (MyLibVar.calculatorModeCalculate.equals("luminousintensity")) {
                                    /**
                                     * CALCULATE LUMINOUS INTENSITY FROM LUMEN
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("lumen")) {
                                        // Lumen and angle.
                                        result = MyLibMet.calculatelightFormula("luminousintensity", "lumen",
                                                Double.parseDouble(lumen), 0, 0, 0, angleValue);
                                        // Result in candela.
                                        tViewCalculatorResult.setText("Luminous Intensity: " + MyLibMet.customNumFormat(false, 5, result) + " candela");
                                        /**
                                         * CALCULATE LUMINOUS INTENSITY FROM LUX
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Lux and distance.
                                        result = MyLibMet.calculatelightFormula("luminousintensity", "lux",
                                                Double.parseDouble(lux), 0, 0, distanceValue, 0);
                                        // Result in candela.
                                        tViewCalculatorResult.setText("Luminous Intensity: " + MyLibMet.customNumFormat(false, 5, result) + " candela");
                                    }
                                }

                                /**
                                 * UNIT CONVERSION
                                 */
                            } else if (MyLibVar.calculatorMode.equals("unitconversion")) {

                                // Conversions are grouped by the To unit first, then the From
                                // unit, with the same argument order as the formula calls.
                                if (MyLibVar.calculatorModeTo.equals("candela")) {
                                    /**
                                     * UNIT CONVERSION: CONVERT FROM LUMEN TO CANDELA
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("lumen")) {
                                        // Lumen to candela, using the angle.
                                        result = MyLibMet.convertLightUnit("lumen", "candela",
                                                Double.parseDouble(lumen), 0, 0, 0, angleValue);
                                        // Result in candela.
                                        tViewCalculatorResult.setText("Luminous Intensity: " + MyLibMet.customNumFormat(false, 5, result) + " candela");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM LUX TO CANDELA
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Lux to candela, using the distance.
                                        result = MyLibMet.convertLightUnit("lux", "candela",
                                                Double.parseDouble(lux), 0, 0, distanceValue, 0);
                                        // Result in candela.
                                        tViewCalculatorResult.setText("Luminous Intensity: " + MyLibMet.customNumFormat(false, 5, result) + " candela");
                                    }
                                } else if (MyLibVar.calculatorModeTo.equals("footcandle")) {
                                    /**
                                     * UNIT CONVERSION: CONVERT FROM LUX TO FOOTCANDLE
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Lux to footcandle needs no extra inputs.
                                        result = MyLibMet.convertLightUnit("lux", "footcandle",
                                                Double.parseDouble(lux), 0, 0, 0, 0);
                                        // Result in footcandles.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " footcandle");
                                    }
                                } else if (MyLibVar.calculatorModeTo.equals("lumen")) {
                                    /**
                                     * UNIT CONVERSION: CONVERT FROM CANDELA TO LUMEN
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("candela")) {
                                        // Candela to lumen, using the angle.
                                        result = MyLibMet.convertLightUnit("candela", "lumen",
                                                Double.parseDouble(candela), 0, 0, 0, angleValue);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM LUX TO LUMEN
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Lux to lumen, using the area.
                                        result = MyLibMet.convertLightUnit("lux", "lumen",
                                                Double.parseDouble(lux), 0, areaValue, 0, 0);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM WATT TO LUMEN
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("watt")) {
                                        // Watt to lumen, using le.
                                        result = MyLibMet.convertLightUnit("watt", "lumen",
                                                Double.parseDouble(watt), Double.parseDouble(le), 0, 0, 0);
                                        // Result in lumens.
                                        tViewCalculatorResult.setText("Luminous Flux: " + MyLibMet.customNumFormat(false, 5, result) + " lumen");
                                    }
                                    /**
                                     * UNIT CONVERSION: CONVERT FROM CANDELA TO LUX
                                     */
                                } else if (MyLibVar.calculatorModeTo.equals("lux")) {
                                    // Conversions to lux branch on the From unit.
                                    if (MyLibVar.calculatorModeFrom.equals("candela")) {
                                        // Candela to lux, using the distance.
                                        result = MyLibMet.convertLightUnit("candela", "lux",
                                                Double.parseDouble(candela), 0, 0, distanceValue, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM FOOTCANDLE TO LUX
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("footcandle")) {
                                        // Footcandle to lux needs no extra inputs.
                                        result = MyLibMet.convertLightUnit("footcandle", "lux",
                                                Double.parseDouble(fc), 0, 0, 0, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM LUMEN TO LUX
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lumen")) {
                                        // Lumen to lux, using the area.
                                        result = MyLibMet.convertLightUnit("lumen", "lux",
                                                Double.parseDouble(lumen), 0, areaValue, 0, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM WATT TO LUX
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("watt")) {
                                        // Watt to lux, using le and the area.
                                        result = MyLibMet.convertLightUnit("watt", "lux",
                                                Double.parseDouble(watt), Double.parseDouble(le), areaValue, 0, 0);
                                        // Result in lux.
                                        tViewCalculatorResult.setText("Illuminance: " + MyLibMet.customNumFormat(false, 5, result) + " lux");
                                    }
                                } else if (MyLibVar.calculatorModeTo.equals("watt")) {
                                    /**
                                     * UNIT CONVERSION: CONVERT FROM LUMEN TO WATT
                                     */
                                    if (MyLibVar.calculatorModeFrom.equals("lumen")) {
                                        // Lumen to watt, using le.
                                        result = MyLibMet.convertLightUnit("lumen", "watt",
                                                Double.parseDouble(lumen), Double.parseDouble(le), 0, 0, 0);
                                        // Result in watts.
                                        tViewCalculatorResult.setText("Power: " + MyLibMet.customNumFormat(false, 5, result) + " watt");

                                        /**
                                         * UNIT CONVERSION: CONVERT FROM LUX TO WATT
                                         */
                                    } else if (MyLibVar.calculatorModeFrom.equals("lux")) {
                                        // Lux to watt, using le and the area.
                                        result = MyLibMet.convertLightUnit("lux", "watt",
                                                Double.parseDouble(lux), Double.parseDouble(le), areaValue, 0, 0);
                                        // Result in watts.
                                        tViewCalculatorResult.setText("Power: " + MyLibMet.customNumFormat(false, 5, result) + " watt");
                                    }
                                }
                            }
                            // Shown after any pass through the try block. If no branch matched the
                            // current combination, the earlier text stays on screen.
                            tViewCalculatorResult.setVisibility(View.VISIBLE);
                            // Scrolls to the bottom so the result line is in view.
                            sViewCalculator.fullScroll(ScrollView.FOCUS_DOWN);
                        } catch (Exception e) {
                            // Hides any earlier result, so a stale value is not left showing after
                            // a failed entry.
                            tViewCalculatorResult.setVisibility(View.GONE);
                            // Generic message for any exception raised while parsing or
                            // calculating.
                            Toast.makeText(mContext, "Invalid entry detected. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }

        /**
         * Restores the calculator choices saved in onPause into MyLibVar and the spinners. The
         * defaults are the placeholder values the validation chain rejects.
         */
        @Override
        public void onResume() {
            // super runs before the saved values are restored.
            super.onResume();

            // Defaults to "pleaseselect", which the compute button rejects.
            MyLibVar.calculatorMode = MyLibVar.prefs.getString("Set Calculator Mode", "pleaseselect");
            // Defaults to the "calculate" placeholder.
            MyLibVar.calculatorModeCalculate = MyLibVar.prefs.getString("Set Calculator Mode Calculate", "calculate");
            // Defaults to the "from" placeholder.
            MyLibVar.calculatorModeFrom = MyLibVar.prefs.getString("Set Calculator Mode From", "from");
            // Defaults to the "to" placeholder.
            MyLibVar.calculatorModeTo = MyLibVar.prefs.getString("Set Calculator Mode To", "to");
            // Defaults to metres.
            MyLibVar.calculatorDistanceUnit = MyLibVar.prefs.getString("Set Calculator Distance Unit", "meter");
            // Defaults to degrees.
            MyLibVar.calculatorAngleUnit = MyLibVar.prefs.getString("Set Calculator Angle Unit", "degree");

            // Maps the mode string to spinner0 positions 0, 1 and 2. Any other string leaves the
            // spinner where it is.
            if (MyLibVar.calculatorMode.equals("pleaseselect")) {
                // Placeholder entry.
                spinner0.setSelection(0);
            } else if (MyLibVar.calculatorMode.equals("scientificcalculation")) {
                // Scientific calculation.
                spinner0.setSelection(1);
            } else if (MyLibVar.calculatorMode.equals("unitconversion")) {
                // Unit conversion.
                spinner0.setSelection(2);
            }

            // Each list entry is lowercased and stripped of spaces before comparison, so "Luminous
            // Flux" matches the stored "luminousflux". If nothing matches, the selection is
            // unchanged.
            for (int i = 0; i < MyLibVar.list1.size(); i++) {
                // Current entry of MyLibVar.list1.
                String currentItem = MyLibVar.list1.get(i);
                // Normalised to the stored form.
                currentItem = currentItem.toLowerCase().replace(" ","");
                // Compared with the saved quantity.
                if (currentItem.equals(MyLibVar.calculatorModeCalculate)) {
                    // Selects the matching entry.
                    spinner1.setSelection(i);
                }
            }

            // Same matching for the From list against calculatorModeFrom.
            for (int i = 0; i < MyLibVar.list2.size(); i++) {
                // Current entry of MyLibVar.list2.
                String currentItem = MyLibVar.list2.get(i);
                // Normalised to the stored form.
                currentItem = currentItem.toLowerCase().replace(" ","");
                // Compared with the saved From unit.
                if (currentItem.equals(MyLibVar.calculatorModeFrom)) {
                    // Selects the matching entry.
                    spinner2.setSelection(i);
                }
            }

            // Same matching for the To list against calculatorModeTo.
            for (int i = 0; i < MyLibVar.list3.size(); i++) {
                // Current entry of MyLibVar.list3.
                String currentItem = MyLibVar.list3.get(i);
                // Normalised to the stored form.
                currentItem = currentItem.toLowerCase().replace(" ","");
                // Compared with the saved To unit.
                if (currentItem.equals(MyLibVar.calculatorModeTo)) {
                    // Selects the matching entry.
                    spinner3.setSelection(i);
                }
            }

            // A spinner still on position 0 stays there. Only after a unit has been picked does
            // the saved unit choose position 1 for metres or 2 for feet.
            if (spinner4.getSelectedItemPosition() == 0) {
                // Stays on the first entry.
                spinner4.setSelection(0);
            } else if (MyLibVar.calculatorDistanceUnit.equals("meter")) {
                // Metres.
                spinner4.setSelection(1);
            } else if (MyLibVar.calculatorDistanceUnit.equals("feet")) {
                // Feet.
                spinner4.setSelection(2);
            }

            // Same rule for the angle unit: position 1 for degrees, 2 for radians.
            if (spinner5.getSelectedItemPosition() == 0) {
                // Stays on the first entry.
                spinner5.setSelection(0);
            } else if (MyLibVar.calculatorAngleUnit.equals("degree")) {
                // Degrees.
                spinner5.setSelection(1);
            } else if (MyLibVar.calculatorAngleUnit.equals("radian")) {
                // Radians.
                spinner5.setSelection(2);
            }
        }

        /**
         * Saves the current choices so that onResume can restore them while the fragment instance
         * lives.
         */
        @Override
        public void onPause() {
            // super runs before the choices are saved.
            super.onPause();

            // Mode.
            MyLibVar.editor.putString("Set Calculator Mode", MyLibVar.calculatorMode);
            // Quantity to calculate.
            MyLibVar.editor.putString("Set Calculator Mode Calculate", MyLibVar.calculatorModeCalculate);
            // From unit.
            MyLibVar.editor.putString("Set Calculator Mode From", MyLibVar.calculatorModeFrom);
            // To unit.
            MyLibVar.editor.putString("Set Calculator Mode To", MyLibVar.calculatorModeTo);
            // Distance unit.
            MyLibVar.editor.putString("Set Calculator Distance Unit", MyLibVar.calculatorDistanceUnit);
            // Angle unit.
            MyLibVar.editor.putString("Set Calculator Angle Unit", MyLibVar.calculatorAngleUnit);

            // Written synchronously.
            MyLibVar.editor.commit();
        }

        /**
         * On destruction, the saved keys are overwritten with the same placeholders onResume uses
         * as defaults. A newly created calculator therefore starts blank, while pause and resume
         * within one lifetime keep the choices.
         */
        @Override
        public void onDestroy() {
            // super runs before the keys are reset.
            super.onDestroy();

            // Placeholder mode.
            MyLibVar.editor.putString("Set Calculator Mode", "pleaseselect");
            // Placeholder quantity.
            MyLibVar.editor.putString("Set Calculator Mode Calculate", "calculate");
            // Placeholder From unit.
            MyLibVar.editor.putString("Set Calculator Mode From", "from");
            // Placeholder To unit.
            MyLibVar.editor.putString("Set Calculator Mode To", "to");
            // Default distance unit.
            MyLibVar.editor.putString("Set Calculator Distance Unit", "meter");
            // Default angle unit.
            MyLibVar.editor.putString("Set Calculator Angle Unit", "degree");

            // Runs after onPause's commit, so these defaults are what stays stored.
            MyLibVar.editor.commit();
        }
    }

    /**
     * TabListener Block START
     */
    public static class TabListener<T extends Fragment> implements ActionBar.TabListener {
        /**
         * Supplies the fragment manager used for every lookup and transaction.
         */
        private final FragmentActivity mActivity;
        /**
         * The tag under which this tab's fragment is added and found.
         */
        private final String mTag;
        /**
         * The fragment class instantiated by name on first selection.
         */
        private final Class<T> mClass;
        /**
         * Refreshed from the manager on every selection rather than trusted from before.
         */
        private Fragment mFragment;
        /**
         * Each use takes a new transaction, and each is committed before the next.
         */
        private FragmentTransaction fft;

        /* Constructor used each time a new tab is created.
         * @param activity  The host Activity, used to instantiate the
         * Fragment
         * @param tag  The identifier tag for the fragment
         * @param clz  The fragment's Class, used to instantiate the
         * fragment
         */
        public TabListener(FragmentActivity activity, String tag, Class<T> clz) {
            // The activity, tag and class are stored, then any fragment already under this tag is
            // detached.
            mActivity = activity;
            // Tag used for the lookups below.
            mTag = tag;
            // Fragment class to create on first selection.
            mClass = clz;
            // Finds a fragment still registered under this tag, for example one the manager
            // restored when the activity was recreated.
            mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);

            // An attached fragment found here is detached, so it shows only after onTabSelected
            // re-attaches it. A fragment that is already detached is left alone.
            if (mFragment != null && !mFragment.isDetached()) {
                // Detach a fragment that is still attached under this tag
                fft = mActivity.getSupportFragmentManager().beginTransaction();
                // Detaches the existing fragment.
                fft.detach(mFragment);
                // Queues the detach.
                fft.commit();
                // Executes at once, so the fragment is detached before the tab is added and
                // selected.
                mActivity.getSupportFragmentManager().executePendingTransactions();
            }
        }

        /* The following are each of the ActionBar.TabListener callbacks */
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            // Stored before the container is chosen, because both the add step and the visibility
            // step below compare it with "LIVE SENSORS" and "CALCULATOR".
            current_tab = tab.getText();    // globally mark the current tab as user clicks
            // Check if the fragment is already initialized
            mFragment = mActivity.getSupportFragmentManager().findFragmentByTag(mTag);
            // Uses its own transaction, committed and executed immediately, rather than the one
            // passed in by the action bar.
            fft = mActivity.getSupportFragmentManager().beginTransaction();
            // Creates and adds the fragment on first selection, re-attaches it if detached, and
            // does nothing if it is already attached.
            if (mFragment == null) {

                // If it exists not, instantiate and add it to the activity
                mFragment = Fragment.instantiate(mActivity, mClass.getName());

                // Update container id based on selected tab
                if (current_tab.equals("LIVE SENSORS")) {
                    // Sensors fragment container.
                    fft.add(R.id.fragment_container_sensorstab, mFragment, mTag);
                } else if (current_tab.equals("CALCULATOR")) {
                    // Calculator fragment container.
                    fft.add(R.id.fragment_container_calculatortab, mFragment, mTag);
                } else {
                    // Any other tab text uses the tools container, the container onArticleSelected
                    // and onKeyDown also work with.
                    fft.add(R.id.fragment_container_toolstab, mFragment, mTag);
                }
                // Queues the add.
                fft.commit();
                // Executed at once, so a later findFragmentByTag for this tag finds the new
                // fragment.
                mActivity.getSupportFragmentManager().executePendingTransactions();
            } else if (mFragment.isDetached()) {
                // Re-attach a fragment detached when the activity was recreated
                fft.attach(mFragment);
                // Queues the re-attach.
                fft.commit();
                // Executed at once, matching the add path.
                mActivity.getSupportFragmentManager().executePendingTransactions();
            }
            // Update visibility of container based on situation
            if (DisplayHomepageActivity.current_tab.equals("LIVE SENSORS")) {
                // Each tab has its own container. Switching tabs only changes visibility, so every
                // fragment added so far stays attached and keeps running while hidden.
                mActivity.findViewById(R.id.fragment_container_sensorstab).setVisibility(View.VISIBLE);
                // Hides the calculator container.
                mActivity.findViewById(R.id.fragment_container_calculatortab).setVisibility(View.GONE);
                // Hides the tools container.
                mActivity.findViewById(R.id.fragment_container_toolstab).setVisibility(View.GONE);
            } else if (DisplayHomepageActivity.current_tab.equals("CALCULATOR")) {
                // Hides the sensors container.
                mActivity.findViewById(R.id.fragment_container_sensorstab).setVisibility(View.GONE);
                // Shows the calculator container.
                mActivity.findViewById(R.id.fragment_container_calculatortab).setVisibility(View.VISIBLE);
                // Hides the tools container.
                mActivity.findViewById(R.id.fragment_container_toolstab).setVisibility(View.GONE);
            } else {
                // Hides the sensors container.
                mActivity.findViewById(R.id.fragment_container_sensorstab).setVisibility(View.GONE);
                // Hides the calculator container.
                mActivity.findViewById(R.id.fragment_container_calculatortab).setVisibility(View.GONE);
                // Shows the tools container.
                mActivity.findViewById(R.id.fragment_container_toolstab).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Nothing is detached here, so a fragment is not paused when its tab loses selection. For
         * example, the sensors timer keeps posting while another tab is shown.
         */
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // do nothing
        }

        /**
         * Selecting the current tab again changes nothing.
         */
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }


    }
    /**
     * TabListener Block END
     */

}
