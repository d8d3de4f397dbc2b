/*
 * Robolectric tests of the homepage TOOLS tab list. They cover its titles and summaries, items
 * that load a web article, the help text, and the item that opens the alert settings. They also
 * check how the back key moves from article to list to closing the homepage. openTools must run
 * first in each test; click and back idle after acting so assertions see the result. The dual
 * sensor variant also checks the note, the alert dialog, the six-row alert settings and how the
 * detection mode limits the monitor dialog's choices.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {
	DisplayHomepageActivity homepage;

	void openTools(boolean dualSensor) throws Exception {
		// Sensors are added before Phone.homepage. The proximity sensor is added only for
		// dualSensor, which gives the five-tool list.
		Phone.addSensor(Sensor.TYPE_LIGHT, "ACME Light Sensor", 0.5f);
		if (dualSensor) Phone.addSensor(Sensor.TYPE_PROXIMITY, "ACME Proximity Sensor", 0.5f);
		Phone.setOffline();
		homepage = Phone.homepage(100);
		homepage.getSupportActionBar().selectTab(homepage.getSupportActionBar().getTabAt(2));
		Phone.idle(0);
	}

	ListFragment toolsList() {
		return (ListFragment) homepage.getSupportFragmentManager().findFragmentByTag("tools_tab");
	}

	void click(int position) {
		toolsList().getListView().performItemClick(null, position, position);
		Phone.idle(0);
	}

	void back() {
		homepage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.idle(0);
	}

	boolean listShows() {
		Fragment article = homepage.getSupportFragmentManager().findFragmentByTag("article_tools");
		// The list counts as showing only when its view exists and is shown, and the article_tools
		// fragment is absent or not added.
		return toolsList().getView() != null && toolsList().getView().isShown() && (article == null || !article.isAdded());
	}

	void assertListed(String[] titles, String[] summaries) {
		ListView list = toolsList().getListView();
		ListAdapter adapter = list.getAdapter();
		// The counts are compared first, so a missing or extra row fails before the pairwise check
		// of text1 titles and text2 summaries.
		assertEquals(titles.length, adapter.getCount());
		for (int i = 0; i < titles.length; i++) {
			View item = adapter.getView(i, null, list);
			assertEquals(titles[i], ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
			assertEquals(summaries[i], ((TextView) item.findViewById(android.R.id.text2)).getText().toString());
		}
	}

	@Test
	public void listsTheToolsAndEachOpensItsTarget() throws Exception {
		openTools(false);
		assertListed(MyLibVar.tools1a, MyLibVar.tools1b);

		// Rows 1 and 2 each load the URL at the same index in toolsArticles1; back after each
		// returns to the list.
		click(1);
		WebView page = (WebView) homepage.findViewById(R.id.mwebview);
		assertEquals(MyLibVar.toolsArticles1[1], shadowOf(page).getLastLoadedUrl());
		back();
		assertTrue(listShows());
		click(2);
		assertEquals(MyLibVar.toolsArticles1[2], shadowOf((WebView) homepage.findViewById(R.id.mwebview)).getLastLoadedUrl());
		back();
		click(0);
		// Row 0 starts CalibrateSettingsActivity instead of showing an article; the intent is read
		// from the application's shadow.
		assertEquals(CalibrateSettingsActivity.class.getName(),
				shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpShowsItsTextAndTheReturnButtonBringsTheListBack() throws Exception {
		openTools(false);
		// In the single-sensor list, row 3 is help: text in the article view with the WebView
		// gone.
		click(3);
		TextView article = (TextView) homepage.findViewById(R.id.article);
		assertEquals(View.VISIBLE, article.getVisibility());
		assertEquals(View.GONE, homepage.findViewById(R.id.mwebview).getVisibility());
		assertTrue(article.getText().toString().startsWith("Help\n\nQuick User Guide:"));
		homepage.findViewById(R.id.button_submit_article).performClick();
		Phone.idle(0);
		assertTrue(listShows());
	}

	@Test
	public void backReturnsFromAnArticleThenClosesTheHomepage() throws Exception {
		openTools(false);
		click(1);
		WebView page = (WebView) homepage.findViewById(R.id.mwebview);
		// While the page can go back, back steps back inside the page once and keeps the article.
		// Once it cannot, back returns to the list, and one more back finishes the homepage.
		shadowOf(page).setCanGoBack(true);   // a link followed in the page
		back();
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(listShows());
		shadowOf(page).setCanGoBack(false);
		back();
		assertTrue(listShows());
		assertFalse(homepage.isFinishing());
		back();
		assertTrue(homepage.isFinishing());
	}

	@Test
	public void dualSensorListsFiveToolsWithItsNoteAndDialog() throws Exception {
		openTools(true);
		assertTrue(((TextView) homepage.findViewById(R.id.light_sensor)).getText().toString()
				.contains("* Light sensor has been detected to be used as a proximity sensor"));
		assertListed(MyLibVar.tools2a, MyLibVar.tools2b);

		// In the dual list, row 1 shows a dialog instead of an article and the list fragment stays
		// attached, while help moves to row 4.
		click(1);
		assertEquals(homepage.getString(R.string.dialog_show_alert_message),
				((TextView) SettingsTest.dialog().findViewById(android.R.id.message)).getText().toString());
		assertTrue(toolsList().isAdded() && !toolsList().isDetached());
		click(4);
		assertTrue(((TextView) homepage.findViewById(R.id.article)).getText().toString().startsWith("Help"));
		homepage.findViewById(R.id.button_submit_article).performClick();
		Phone.idle(0);

		// the alert settings list six items; their detection mode leaves one choice in the monitor dialog
		click(0);
		CalibrateSettingsActivity settings = (CalibrateSettingsActivity) Phone.startNextActivity();
		SettingsTest.ok(SettingsTest.dialog());
		// Six rows here, against four with a single sensor.
		assertEquals(6, ((ListView) settings.findViewById(R.id.list)).getCount());
		AlertDialog mode = SettingsTest.item(settings, 1);
		// Choice 1 is saved as "1" under Set Light Level Mode, which leaves only the max alert in
		// the monitor dialog.
		mode.getListView().performItemClick(null, 1, 1);
		SettingsTest.ok(mode);
		assertEquals("1", SettingsTest.prefs().getString("Set Light Level Mode", null));
		homepage.findViewById(R.id.button_monitor_background).performClick();
		ListView choices = SettingsTest.dialog().getListView();
		assertEquals(1, choices.getCount());
		assertEquals("Max Light Level Alert", choices.getItemAtPosition(0));
	}
}
