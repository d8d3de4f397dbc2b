/*
 * Robolectric tests for the settings screens. Each test starts from a homepage built with a light
 * sensor and no network. From there they reach the light level alert settings through the TOOLS
 * tab, the app settings and About Us through the menu, and the exit item on each screen. The
 * static helpers are meant to be chained: alertSettings opens and confirms the guide, item clicks
 * a row and returns its dialog, field finds its input, and ok confirms it. The tests then read the
 * results back from the named preferences file. ToolsTabTest reuses prefs, dialog, item and ok.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v4.app.ListFragment;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	DisplayHomepageActivity homepage;

	@Before
	public void openHomepage() throws Exception {
		// The sensor and offline state are set before Phone.homepage, so the homepage is built
		// with them.
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
		Phone.setOffline();
		homepage = Phone.homepage(100);
	}

	static SharedPreferences prefs() {
		// This is the file the alert dialogs write to. The unit and startup preferences are read
		// from the default shared preferences instead.
		return Phone.app().getSharedPreferences(Phone.app().getString(R.string.preference_file_key), Context.MODE_PRIVATE);
	}

	static AlertDialog dialog() {
		// Idling first lets a dialog posted by the last click appear before the latest one is
		// taken. The cast throws if that dialog is not a support AlertDialog.
		Phone.idle(0);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click lets its preference writes, toasts or next dialog happen before
		// the caller asserts.
		Phone.idle(0);
	}

	/** TOOLS tab, first item: the light level alert settings, past their guide dialog. */
	CalibrateSettingsActivity alertSettings() throws Exception {
		// Idling after selecting the tab lets the tools_tab fragment exist before it is looked up
		// by tag.
		homepage.getSupportActionBar().selectTab(homepage.getSupportActionBar().getTabAt(2));
		Phone.idle(0);
		((ListFragment) homepage.getSupportFragmentManager().findFragmentByTag("tools_tab")).getListView()
				.performItemClick(null, 0, 0);
		Phone.idle(0);
		CalibrateSettingsActivity settings = (CalibrateSettingsActivity) Phone.startNextActivity();
		assertEquals(settings.getString(R.string.dialog_lightlevelalertsguide_msg),
				((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		// The guide is confirmed here, so the caller's next dialog() returns a settings item's
		// dialog rather than the guide.
		ok(dialog());
		return settings;
	}

	static AlertDialog item(CalibrateSettingsActivity settings, int position) {
		((ListView) settings.findViewById(R.id.list)).performItemClick(null, position, position);
		return dialog();
	}

	static EditText field(AlertDialog dialog) {
		// The min and max dialogs each hold one of the two inputs. The first id is tried, then the
		// second; the result is null if neither is present.
		return (EditText) dialog.findViewById(R.id.dialog_set_alert1) != null
				? (EditText) dialog.findViewById(R.id.dialog_set_alert1) : (EditText) dialog.findViewById(R.id.dialog_set_alert2);
	}

	@Test
	public void alertSettingsSaveWhatTheAlertsReadAndResetErasesThem() throws Exception {
		CalibrateSettingsActivity settings = alertSettings();
		// The four rows are min, max, duration and reset, in that order.
		assertEquals(4, ((ListView) settings.findViewById(R.id.list)).getCount());

		AlertDialog min = item(settings, 0);
		assertEquals("12.0", field(min).getText().toString());
		field(min).setText("8");
		ok(min);
		AlertDialog max = item(settings, 1);
		assertEquals("20000.0", field(max).getText().toString());
		field(max).setText("15000");
		ok(max);
		AlertDialog duration = item(settings, 2);
		duration.getListView().performItemClick(null, 1, 1);   // 10 mins
		ok(duration);
		// Values are stored as the typed strings, so "8" stays "8" rather than "8.0".
		assertEquals("8", prefs().getString("Set Alert MinLightLevel", null));
		assertEquals("15000", prefs().getString("Set Alert MaxLightLevel", null));
		assertEquals("10", prefs().getString("Set Time Int Duration", null));

		// Confirming the reset row removes the saved keys and shows a toast.
		ok(item(settings, 3));
		assertEquals("Previous settings erased successfully", ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("Set Alert MinLightLevel", null));
		assertNull(prefs().getString("Set Time Int Duration", null));
	}

	@Test
	public void wrongNumberSavesNothing() throws Exception {
		AlertDialog max = item(alertSettings(), 1);
		// "1.2.3" is not a valid number, so the max key stays absent.
		field(max).setText("1.2.3");
		ok(max);
		assertEquals("Wrong number format. Please try again", ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("Set Alert MaxLightLevel", null));
	}

	@Test
	public void settingsUnitShowsFootcandleOnLiveSensorsAndInTheAlertDialogs() throws Exception {
		// The controller is kept before SettingsActivity starts, so the later pause and resume
		// drive the homepage.
		ActivityController<?> homepageController = Phone.controller;
		shadowOf(homepage).clickMenuItem(R.id.action_settings);
		SettingsActivity settings = (SettingsActivity) Phone.startNextActivity();
		((ListPreference) settings.findPreference("pref_gen_lu")).setValue("1");
		((CheckBoxPreference) settings.findPreference("pref_gen_startup_la")).setChecked(true);
		// setChecked writes straight to the default shared preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(Phone.app()).getBoolean("pref_gen_startup_la", false));

		// The homepage is paused and resumed after the unit change, so its light level text is
		// expected in footcandle.
		homepageController.pause().resume();
		Phone.idle(1);
		assertEquals("Current Light Level/Illuminance: 9.2903 footcandle",
				((TextView) homepage.findViewById(R.id.light_level)).getText().toString());

		AlertDialog min = item(alertSettings(), 0);
		assertEquals("Enter Light Level Alert (footcandle)", ((TextView) min.findViewById(R.id.alertTitle)).getText().toString());
		// 12 lux divided by 10.764 lux per footcandle gives 1.1148.
		assertEquals("1.1148", field(min).getText().toString());   // 12 lux
		field(min).setText("2");
		ok(min);
		// A footcandle entry goes under the Fc key as typed, and the lux key stays unset.
		assertEquals("2", prefs().getString("Set Alert MinLightLevelFc", null));
		assertNull(prefs().getString("Set Alert MinLightLevel", null));
	}

	@Test
	public void aboutUsShowsItsTextAndBannerAndGoesUpToTheHomepage() throws Exception {
		shadowOf(homepage).clickMenuItem(R.id.action_aboutus);
		Activity about = Phone.startNextActivity();
		assertTrue(about instanceof DisplayAboutUsActivity);
		View banner = about.findViewById(R.id.adView_about_us);
		assertTrue(banner.isShown());
		assertEquals(about.getString(R.string.about_us_text),
				((TextView) ((ViewGroup) banner.getParent()).getChildAt(0)).getText().toString());
		// Up: the parent from the manifest, where NavUtils takes it (Robolectric does not carry out navigateUpTo)
		assertEquals(DisplayHomepageActivity.class.getName(), NavUtils.getParentActivityIntent(about).getComponent().getClassName());
		// Up is clicked so its side effect, turning MyLibVar.showAnnouncements off, can be
		// checked.
		shadowOf(about).clickMenuItem(android.R.id.home);
		assertFalse(MyLibVar.showAnnouncements);
	}

	@Test
	public void menusOpenSettingsAboutUsAndExit() throws Exception {
		Activity about = Phone.start(new Intent(Phone.app(), DisplayAboutUsActivity.class));
		// The splash from Phone.launch, the homepage, About Us and the alert settings must each
		// offer all three menu items.
		Activity[] screens = {Phone.launch(100), homepage, about, alertSettings()};
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(R.id.action_settings);
			// getNextStartedActivity removes the intent it returns, so each check sees only the
			// intent from the click just made.
			assertEquals(SettingsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			shadowOf(screen).clickMenuItem(R.id.action_aboutus);
			assertEquals(DisplayAboutUsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			shadowOf(screen).clickMenuItem(R.id.action_exit_app);
			// Exit must start a home-category intent and finish the screen.
			assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
			assertTrue(screen.isFinishing());
		}
	}
}
