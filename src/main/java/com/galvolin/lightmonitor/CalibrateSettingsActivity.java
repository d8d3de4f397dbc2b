/*
 * Shows a list of light-alert calibration options. Tapping a row opens a dialog fragment that
 * reads or writes one setting. Every dialog works through the static MyLibVar.prefs,
 * MyLibVar.editor and MyLibVar.prefGenLU, which onResume refreshes each time, so a dialog opened
 * from a row sees the current preference file and unit choice. MyLibVar.dualLightProximitySensor
 * decides between a four-row list and a six-row list; the six-row list adds a notice row and a
 * detection-mode row at the top. All values are saved as strings. The minimum and maximum alerts
 * go under a lux key or a footcandle key, depending on prefGenLU. The activity also runs an ad
 * banner, an options menu, and Up/Back navigation to its parent.
 */
package com.galvolin.lightmonitor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CalibrateSettingsActivity extends AppCompatActivity {
    ListView listView;
    /**
     * The row titles are built in this list and copied into array_string, which the adapter then
     * uses. Both are rebuilt on every onCreate, so they only hold the titles of the branch that
     * ran last.
     */
    List<String> arraylist_string;
    String [] array_string;
    private AdView adView;

    /**
     * Builds the list for the current sensor type and wires each row to its dialog. It then loads
     * the banner, turns on Up navigation and shows the guide dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate_settings);

        listView = (ListView) findViewById(R.id.list);

        // The plain-sensor branch leaves out the dual-use notice and the detection-mode row. Its
        // click positions therefore run 0 to 3, while the other branch runs 0 to 5.
        if (MyLibVar.dualLightProximitySensor==false)
        {
            arraylist_string = new ArrayList<>();
            arraylist_string.add("Set Min Light Level Alert");
            arraylist_string.add("Set Max Light Level Alert");
            arraylist_string.add("Set Time Duration");
            arraylist_string.add("Reset And Erase Previous Settings");
            array_string= new String[arraylist_string.size()];
            // toArray is given an array of exactly the list's size, so it fills that array and
            // returns it. listviewItemTitle then refers to the same four titles.
            array_string = arraylist_string.toArray(array_string);
            final String [] listviewItemTitle = array_string;

            // simple_list_item_1 has only text1, so this branch shows titles with no summaries.
            ArrayAdapter adapter = new ArrayAdapter (this, android.R.layout.simple_list_item_1, android.R.id.text1, listviewItemTitle);

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    // Each index matches the order of the add calls above. Reordering or inserting
                    // a title means renumbering these checks, or a row will open the wrong dialog.
                    if (position==0)
                    {
                        DialogFragment newFragment = new SetAlert1DialogFrag();
                        newFragment.show(getSupportFragmentManager(), "setalert1");
                    }

                    if (position==1)
                    {
                        DialogFragment newFragment = new SetAlert2DialogFrag();
                        newFragment.show(getSupportFragmentManager(), "setalert2");
                    }

                    if (position==2)
                    {
                        DialogFragment newFragment = new SetTimeIntDurationDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "settimeintduration");
                    }

                    if (position==3)
                    {
                        DialogFragment newFragment = new ResetEraseDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "reseterase");
                    }
                }
            });
        }
        else
        {
            arraylist_string = new ArrayList<>();
            arraylist_string.add("Important: Please Read");
            arraylist_string.add("Set Light Level Detection Mode");
            arraylist_string.add("Set Min Light Level Alert");
            arraylist_string.add("Set Max Light Level Alert");
            arraylist_string.add("Set Time Duration");
            arraylist_string.add("Reset And Erase Previous Settings");
            array_string= new String[arraylist_string.size()];
            array_string = arraylist_string.toArray(array_string);
            final String [] listviewItemTitle = array_string;
            // Summaries are looked up by the same position as titles in getView. This array must
            // have at least as many entries as there are titles (six here), or drawing a row
            // throws ArrayIndexOutOfBoundsException.
            String[] listviewItemSumm = {"Your mobile phone/tablet manufacturer is using your light sensor as a Dual Use Light-Proxmity Sensor",
                    "", "","","",""};

            ArrayAdapter adapter;
            // The activated two-line row layout exists only from API 11, so older devices fall
            // back to simple_list_item_2, which has the same two text ids.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            {
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_2, android.R.id.text1, listviewItemTitle)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        // super.getView inflates or reuses a row and puts the title into text1.
                        // Both lines are then set explicitly, because the base adapter knows
                        // nothing of the summaries.
                        View view = super.getView(position, convertView, parent);
                        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                        TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                        text1.setText(listviewItemTitle[position]);
                        text2.setText(listviewItemSumm[position]);

                        text1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        // Only the newer layout gets the larger title and the grey summary. Rows
                        // on older devices keep the default text styling.
                        text2.setTextColor(MyLibMet.getColor(AnalyticsApplication.getContext(),R.color.grey_500));

                        return view;
                    }
                };
            }
            else
            {
                adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_2, android.R.id.text1, listviewItemTitle)
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        View view = super.getView(position, convertView, parent);
                        TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                        TextView text2 = (TextView) view.findViewById(android.R.id.text2);
                        text1.setText(listviewItemTitle[position]);
                        text2.setText(listviewItemSumm[position]);
                        return view;
                    }
                };
            }

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                {
                    // Positions here are shifted by two compared with the plain-sensor branch. For
                    // example, position 2 opens the minimum-alert dialog, which is position 0
                    // there.
                    if (position==0)
                    {
                        // Reuses the dual-sensor notice dialog that DisplayHomepageActivity
                        // declares, so both screens show the same text.
                        DialogFragment newFragment = new DisplayHomepageActivity.LightProxSensorDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "lightproxdialogfrag");
                    }

                    if (position==1)
                    {
                        DialogFragment newFragment = new LightLevelModeDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "lightlevelmode");
                    }

                    if (position==2)
                    {
                        DialogFragment newFragment = new SetAlert1DialogFrag();
                        newFragment.show(getSupportFragmentManager(), "setalert1");
                    }

                    if (position==3)
                    {
                        DialogFragment newFragment = new SetAlert2DialogFrag();
                        newFragment.show(getSupportFragmentManager(), "setalert2");
                    }

                    if (position==4)
                    {
                        DialogFragment newFragment = new SetTimeIntDurationDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "settimeintduration");
                    }

                    if (position==5)
                    {
                        DialogFragment newFragment = new ResetEraseDialogFrag();
                        newFragment.show(getSupportFragmentManager(), "reseterase");
                    }
                }
            });
        } // end of if (MyLibVar.dualLightProximitySensor==false)...else...

        // Look up the AdView as a resource and load a request.
        adView = (AdView) findViewById(R.id.adView_calibrate_settings);
        // developmentStatus chooses the ad request. "testing" and "screenshot" register the
        // emulator and the listed device ids as test devices. "screenshot" also hides the banner
        // after loading. Any other value sends a plain request.
        if (MainActivity.developmentStatus.equals("testing")) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").addTestDevice("FA279113041E50D1EAE9CE40008726A9").addTestDevice("135463C4081F69D23BAC4E26D6736132").addTestDevice("EE8634E8FD03E05D2ACA0A265F08D2E8").build();
            adView.loadAd(adRequest);
        } else if (MainActivity.developmentStatus.equals("screenshot")) {
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").addTestDevice("FA279113041E50D1EAE9CE40008726A9").addTestDevice("135463C4081F69D23BAC4E26D6736132").addTestDevice("EE8634E8FD03E05D2ACA0A265F08D2E8").build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // The action bar Up arrow is only set up on Gingerbread and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // Show the Up button in the action bar.
            setupActionBar();
        }

        // The guide is shown only on a fresh start. After recreation the fragment manager restores
        // the guide already showing, and showing it again would stack a second copy.
        DialogFragment newFragment = new LightLevelAlertsGuideDialogFrag();
        if (savedInstanceState == null) newFragment.show(getSupportFragmentManager(), "lightlevelalertsguide");
    }

    /**
     * Refreshes the shared references that every dialog here depends on. prefGenLU defaults to
     * "0", which the alert dialogs treat as lux; "1" selects footcandles. Running this on each
     * resume picks up a unit change made in SettingsActivity before the user returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        adView.resume();

        MyLibVar.defSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        MyLibVar.prefGenLU = MyLibVar.defSharedPref.getString("pref_gen_lu", "0");

        MyLibVar.prefs = this.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // One shared editor is kept in MyLibVar. Every dialog's put and commit calls go through
        // it, so it must be set before any row is tapped.
        MyLibVar.editor= MyLibVar.prefs.edit();
    }

    @Override
    public void onPause()
    {
        // The banner is paused before the activity itself pauses, and resumed in onResume, so it
        // does not refresh while hidden.
        adView.pause();
        super.onPause();
    }

    // Called before the activity is destroyed.
    @Override
    public void onDestroy()
    {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * Returning true makes the inflated calibrate_settings menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calibrate_settings, menu);
        return true;
    }

    private void setupActionBar()
    {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Items handled here return true; any other item is passed to the superclass, which decides
     * the return value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean menu_sel=true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Clears the announcements flag before going up, the same as onBackPressed, so
                // both ways of leaving this screen leave that flag in the same state.
                MyLibVar.showAnnouncements=false;
                NavUtils.navigateUpFromSameTask(this);
                break;
            case R.id.action_settings:
                openSettings();
                break;
            case R.id.action_aboutus:
                openAboutus();
                break;
            case R.id.action_exit_app:
                openExitApp();
                break;
            default:
                menu_sel=super.onOptionsItemSelected(item);
        }
        return menu_sel;
    }

    private void openSettings()
    {
        Intent settingsIntent = new Intent(
                this,
                SettingsActivity.class);
        startActivity(settingsIntent);
    }

    private void openAboutus()
    {
        Intent displayAboutUsIntent = new Intent(
                this,
                DisplayAboutUsActivity.class);
        startActivity(displayAboutUsIntent);
    }

    /**
     * Brings the launcher's home screen to the front and finishes only this activity. The flags
     * start the home intent as a new task without keeping it in history.
     */
    private void openExitApp()
    {
        // return to Home screen
        Intent returnToHomeScreenIntent = new Intent(Intent.ACTION_MAIN);
        returnToHomeScreenIntent.addCategory(Intent.CATEGORY_HOME);
        returnToHomeScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(returnToHomeScreenIntent);
        finish();
    }

    /**
     * Replaces the default Back behaviour, which would just finish, with navigation to the parent
     * activity. Back and Up therefore land on the same screen.
     */
    @Override
    public void onBackPressed()
    {
        MyLibVar.showAnnouncements=false;
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * CLEAR_TOP brings an existing DisplayHomepageActivity forward and removes any activities
     * above it; this activity then finishes itself.
     */
    private void displayHomepage(Context context)
    {
        Intent displayHomepageIntent = new Intent(
                context,
                DisplayHomepageActivity.class);
        displayHomepageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(displayHomepageIntent);
        finish();
    }

    /**
     * A guide the user must accept. OK closes it; Back both closes it and leaves the calibration
     * screen.
     */
    public static class LightLevelAlertsGuideDialogFrag extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_lightlevelalertsguide_title)
                    .setMessage(R.string.dialog_lightlevelalertsguide_msg)
                    .setPositiveButton(R.string.okiunderstand, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // setCancelable(false) stops Back and outside taps from simply cancelling. The key
            // listener below still receives Back, which is how Back gets its exit behaviour.
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false);

            alert.setOnKeyListener(new Dialog.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // Back closes the guide and navigates up, so a user who does not accept the
                    // guide never stays on the calibration list.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialog.cancel();
                        NavUtils.navigateUpFromSameTask(getActivity());
                        return true;
                    }
                    // Returning false for all other keys leaves them to the dialog's normal
                    // handling.
                    return false;
                }
            });

            return alert;

        } // end of public Dialog onCreateDialog(Bundle savedInstanceState)...
    } // end of LightLevelAlertsGuideDialogFrag...

    /**
     * Asks for confirmation, then removes every calibration value this screen can save, in both
     * units, plus the duration and the mode.
     */
    public static class ResetEraseDialogFrag extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.dialog_reset_erase_title)
                    .setMessage(R.string.dialog_reset_erase_message)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Android treats putString with a null value as removing the key.
                            // Later reads therefore return null and the dialogs fall back to the
                            // MyLibVar defaults.
                            MyLibVar.editor.putString("Set Alert MinLightLevel", null);
                            MyLibVar.editor.putString("Set Alert MinLightLevelFc", null);
                            MyLibVar.editor.putString("Set Alert MaxLightLevel", null);
                            MyLibVar.editor.putString("Set Alert MaxLightLevelFc", null);

                            MyLibVar.editor.putString("Set Time Int Duration", null);

                            MyLibVar.editor.putString("Set Light Level Mode", null);

                            // commit writes all six removals at once and blocks until they are on
                            // disk, before the success toast is shown.
                            MyLibVar.editor.commit();

                            dialog.cancel();
                            Toast.makeText(getActivity(),
                                    "Previous settings erased successfully",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // Cancel or OK is the only way out, because Back and outside taps are blocked.
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false);

            return alert;

        } // end of public Dialog onCreateDialog(Bundle savedInstanceState)...
    } // end of ResetEraseDialogFrag...

    // Define the dialog fragment
    public static class SetTimeIntDurationDialogFrag extends DialogFragment
    {
        int item_selected;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // "1 min" is inserted only in testing mode, which shifts every later index by one.
            // Index 1 is "1 min" in testing and "10 mins" otherwise.
            List<String> arraylist_string = new ArrayList<>();
            arraylist_string.add("0 min");
            if (MainActivity.developmentStatus.equals("testing")) {
                arraylist_string.add("1 min");
            }
            arraylist_string.add("10 mins");
            arraylist_string.add("20 mins");
            arraylist_string.add("30 mins");
            arraylist_string.add("40 mins");
            arraylist_string.add("50 mins");
            arraylist_string.add("60 mins");
            String [] array_string= new String[arraylist_string.size()];
            array_string = arraylist_string.toArray(array_string);
            final String [] choiceList = array_string;

            int timeDurationStored;
            // The duration is stored as whole minutes in a string. Integer.valueOf throws
            // NumberFormatException if the stored text is not an integer. With nothing stored, the
            // rounded MyLibVar.TIMEINTDURATION is used instead.
            String timeIntDurationSavedValue = MyLibVar.prefs.getString("Set Time Int Duration", null);
            if (timeIntDurationSavedValue != null) {
                timeDurationStored = Integer.valueOf(timeIntDurationSavedValue);
            } else {
                timeDurationStored = Math.round(MyLibVar.TIMEINTDURATION);
            }
            int itemSelected = 0;
            // Strips the unit from each label and preselects the row whose number equals the
            // stored minutes. If nothing matches, row 0 stays selected. Example (not testing,
            // stored "30"): k=0 gives "0", k=1 "10", k=2 "20", k=3 "30", so itemSelected becomes
            // 3.
            for (int k = 0; k < array_string.length; k++) {
                String item_selected_text;
                // The suffix to strip depends on the label. Removing " min" from "10 mins" would
                // leave "10s" and parseInt would throw. So only "0 min" and, in testing, "1 min"
                // use the singular suffix.
                if (k==0)
                {
                    item_selected_text = array_string[k].replace(" min","");
                }
                else if (k==1)
                {
                    if (MainActivity.developmentStatus.equals("testing")) {
                        item_selected_text= array_string[k].replace(" min", "");
                    }
                    else
                    {
                        item_selected_text= array_string[k].replace(" mins", "");
                    }
                }
                else
                {
                    item_selected_text= array_string[k].replace(" mins", "");
                }

                if (timeDurationStored == Integer.parseInt(item_selected_text)) {
                    itemSelected = k;
                }
            }

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_set_timeintduration_title)
                    .setSingleChoiceItems(choiceList, itemSelected,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    item_selected=which;
                                }
                            })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The list starts with itemSelected checked, so pressing OK without
                            // touching the list saves the preselected row.
                            int checked = ((AlertDialog)dialog).getListView().getCheckedItemPosition(); // only for single choice

                            String item_value= "";
                            String item_selected_text = choiceList[checked]; // only for single choice
                            // Uses the same suffix rule as the preselect loop. For example, in
                            // testing mode, checked 1 is "1 min" and gives "1"; otherwise checked
                            // 1 is "10 mins" and gives "10".
                            switch (checked)
                            {
                                case 0:
                                    item_value = item_selected_text.replace(" min","");
                                    break;
                                case 1:
                                    if (MainActivity.developmentStatus.equals("testing")) {
                                        item_value = item_selected_text.replace(" min", "");
                                    }
                                    else
                                    {
                                        item_value = item_selected_text.replace(" mins", "");
                                    }
                                    break;
                                default:
                                    item_value = item_selected_text.replace(" mins", "");
                                    break;
                            }

                            // Saves only the number of minutes, in the form the preselect step
                            // parses on the next open.
                            MyLibVar.editor.putString("Set Time Int Duration", item_value);
                            MyLibVar.editor.commit();

                            dialog.dismiss();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // Only outside taps are blocked here. Unlike the other dialogs the fragment stays
            // cancelable, so Back dismisses it without saving.
            alert.setCanceledOnTouchOutside(false);

            return alert;
        }
    }


    /**
     * Stores the detection mode as the choice's index in string form: "0" for the low-light choice
     * and "1" for the high-light choice.
     */
    public static class LightLevelModeDialogFrag extends DialogFragment
    {
        int item_selected;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            final String [] choiceList = {"Detect Low Light Level Condition", "Detect High Light Level Condition"};

            // MyLibVar.LIGHTLEVELMODE is the default. A saved string overrides it and must parse
            // as an integer, or Integer.valueOf throws.
            int saved_item_selected = MyLibVar.LIGHTLEVELMODE;
            String savedLightLevelMode = MyLibVar.prefs.getString("Set Light Level Mode", null);
            if (savedLightLevelMode != null)
            {
                saved_item_selected = Integer.valueOf(savedLightLevelMode);
            }
            // start from the saved mode so OK without a new choice keeps it
            item_selected = saved_item_selected;

            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dialog_set_lightlevelmode_title)
                    .setSingleChoiceItems(choiceList, saved_item_selected,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    item_selected=which;
                                }
                            })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // item_selected holds either the starting mode or the last row tapped,
                            // so the saved value is always 0 or 1.
                            final String item_value = String.valueOf(item_selected);

                            MyLibVar.editor.putString("Set Light Level Mode", item_value);
                            MyLibVar.editor.commit();

                            dialog.cancel();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false);

            return alert;
        }

    }

    // Define the dialog fragment
    public static class SetAlert1DialogFrag extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View layout = inflater.inflate(R.layout.dialog_set_alert1, null);

            final EditText editText = (EditText) layout.findViewById(R.id.dialog_set_alert1);

            // This fallback title, and an empty field, remain only if prefGenLU is neither "0" nor
            // "1".
            String titleString = "Enter Light Level Alert (lux)" ;
            String savedAlertValue;
            // The lux key is read first. The footcandle branch reads its own key again, so this
            // first read only matters for lux.
            savedAlertValue = MyLibVar.prefs.getString("Set Alert MinLightLevel", null);
            if (MyLibVar.prefGenLU.equals("0")) {
                titleString = getString(R.string.dialog_set_alert_title);
                if (savedAlertValue != null) {
                    // BigDecimal.toPlainString turns exponent forms into plain digits first, e.g.
                    // "1E+2" becomes "100". Whole numbers then show with one decimal ("250"
                    // becomes "250.0"). Other values keep up to four decimals through "0.####"
                    // ("12.345678" becomes "12.3457").
                    savedAlertValue = new BigDecimal(savedAlertValue).toPlainString();
                    if (((Float.valueOf(savedAlertValue)) % 1) == 0) {
                        editText.setText(String.format("%.1f", Double.valueOf(savedAlertValue)));
                    } else {
                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(Double.valueOf(savedAlertValue)));
                    }
                } else {
                    // With no saved lux value, the default MINLIGHTLEVEL is shown with one
                    // decimal.
                    editText.setText(String.format("%.1f", MyLibVar.MINLIGHTLEVEL));
                }
            } else if (MyLibVar.prefGenLU.equals("1")) {
                savedAlertValue = MyLibVar.prefs.getString("Set Alert MinLightLevelFc", null);
                titleString = getString(R.string.dialog_set_alertfc_title);
                if (savedAlertValue != null) {
                    savedAlertValue = new BigDecimal(savedAlertValue).toPlainString();
                    if (((Float.valueOf(savedAlertValue)) % 1) == 0) {
                        editText.setText(String.format("%.1f", Double.valueOf(savedAlertValue)));
                    } else {

                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(Double.valueOf(savedAlertValue)));
                    }
                } else {
                    // With no saved footcandle value, the lux default is converted to footcandles
                    // and shown using the same whole/fraction formatting as saved values.
                    double valInFootcandle = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MINLIGHTLEVEL, 0, 0, 0, 0);
                    if ((valInFootcandle % 1) == 0) {
                        editText.setText(String.format("%.1f", valInFootcandle));
                    } else {
                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(valInFootcandle));
                    }
                }
            }

            builder.setView(layout)
                    .setTitle(titleString)
                    .setMessage(R.string.dialog_set_alert1_message)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The text is saved exactly as typed, not in the formatted form shown,
                            // and only after it passes the double check.
                            String item_value = editText.getText().toString();

                            if (MyLibMet.isValidNumber("type_double", item_value)) {
                                // Saving one unit removes the other unit's key, so at most one of
                                // the pair holds a value after a successful save.
                                if (MyLibVar.prefGenLU.equals("0")) {
                                    MyLibVar.editor.putString("Set Alert MinLightLevel", item_value);
                                    MyLibVar.editor.putString("Set Alert MinLightLevelFc", null);
                                } else {
                                    MyLibVar.editor.putString("Set Alert MinLightLevelFc", item_value);
                                    MyLibVar.editor.putString("Set Alert MinLightLevel", null);
                                }
                                MyLibVar.editor.commit();
                            } else {
                                // On invalid input nothing is written and the earlier value stays.
                                // The dialog still closes below, so the user has to reopen it.
                                Toast.makeText(getActivity(),
                                        "Wrong number format. Please try again",
                                        Toast.LENGTH_SHORT).show();
                            }

                            dialog.cancel();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // Cancel or OK is the only way out, because Back and outside taps are blocked.
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false);

            return alert;
        }
    }

    // Define the dialog fragment
    public static class SetAlert2DialogFrag extends DialogFragment
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            View layout = inflater.inflate(R.layout.dialog_set_alert2, null);

            final EditText editText = (EditText) layout.findViewById(R.id.dialog_set_alert2);

            String titleString = "Enter Light Level Alert (lux)";
            String savedAlertValue;
            // Only used on the lux path; the footcandle path reads the MaxLightLevelFc key below.
            savedAlertValue = MyLibVar.prefs.getString("Set Alert MaxLightLevel", null);

            if (MyLibVar.prefGenLU.equals("0")) {
                titleString = getString(R.string.dialog_set_alert_title);
                if (savedAlertValue != null) {
                    // Formatting matches the minimum dialog. For example, a saved "5E+3" becomes
                    // "5000" and is shown as "5000.0".
                    savedAlertValue = new BigDecimal(savedAlertValue).toPlainString();
                    if (((Float.valueOf(savedAlertValue)) % 1) == 0) {
                        editText.setText(String.format("%.1f", Double.valueOf(savedAlertValue)));
                    } else {
                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(Double.valueOf(savedAlertValue)));
                    }
                } else {
                    editText.setText(String.format("%.1f", MyLibVar.MAXLIGHTLEVEL));
                }
            } else if (MyLibVar.prefGenLU.equals("1")) {
                savedAlertValue = MyLibVar.prefs.getString("Set Alert MaxLightLevelFc", null);
                titleString = getString(R.string.dialog_set_alertfc_title);
                if (savedAlertValue != null) {
                    savedAlertValue = new BigDecimal(savedAlertValue).toPlainString();
                    if (((Float.valueOf(savedAlertValue)) % 1) == 0) {
                        editText.setText(String.format("%.1f", Double.valueOf(savedAlertValue)));
                    } else {
                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(Double.valueOf(savedAlertValue)));
                    }
                } else {
                    // MAXLIGHTLEVEL is converted from lux to footcandles so the prefill matches
                    // the unit in the title.
                    double valInFootcandle = MyLibMet.convertLightUnit("lux", "footcandle", MyLibVar.MAXLIGHTLEVEL, 0, 0, 0, 0);
                    if ((valInFootcandle % 1) == 0) {
                        editText.setText(String.format("%.1f", valInFootcandle));
                    } else {
                        DecimalFormat formatter = new DecimalFormat("0.####");
                        editText.setText(formatter.format(valInFootcandle));
                    }
                }
            }


            builder.setView(layout)
                    .setTitle(titleString)
                    .setMessage(R.string.dialog_set_alert2_message)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            String item_value = editText.getText().toString();

                            if (MyLibMet.isValidNumber("type_double", item_value)) {
                                // Any prefGenLU other than "0" saves to the footcandle key, even
                                // though the prefill above handles only "0" and "1".
                                if (MyLibVar.prefGenLU.equals("0")) {
                                    MyLibVar.editor.putString("Set Alert MaxLightLevel", item_value);
                                    MyLibVar.editor.putString("Set Alert MaxLightLevelFc", null);
                                } else {
                                    MyLibVar.editor.putString("Set Alert MaxLightLevelFc", item_value);
                                    MyLibVar.editor.putString("Set Alert MaxLightLevel", null);
                                }
                                MyLibVar.editor.commit();
                            } else {
                                // Nothing is saved here, and the previous maximum, or the default
                                // if none was saved, stays in effect.
                                Toast.makeText(getActivity(),
                                        "Wrong number format. Please try again",
                                        Toast.LENGTH_SHORT).show();
                            }

                            dialog.cancel();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alert = builder.create();
            // Cancel or OK is the only way out, because Back and outside taps are blocked.
            setCancelable(false);
            alert.setCanceledOnTouchOutside(false);

            return alert;
        }
    }

}// end of public class CalibrateSettingsActivity extends AppCompatActivity...
