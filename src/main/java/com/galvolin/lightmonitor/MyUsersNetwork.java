/*
 * Fetches short texts over HTTP for two places in the app: the splash screen's display board and
 * the homepage's announcements dialog. Each static entry point creates a task, stores it in a
 * MyLibVar field and starts it with a URL made of the users_network_url string plus a file name.
 * The shared base task downloads and joins the lines off the main thread, and each subclass then
 * shows a non-empty result on the main thread. The Context passed in must be an Activity, because
 * both onPostExecute methods cast it to one.
 */
package com.galvolin.lightmonitor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

// The users' network: texts that the maker's server hands to every user of the app
public class MyUsersNetwork {
	private static final String TAG = "MyUsersNetwork";

	// Shows the display board's text on the splash screen
	protected static void checkMainActDisplayBoard(Context context) {
		MyLibVar.CMADBTask = new CheckMainActDisplayBoardTask(context);
		MyLibVar.CMADBTask.execute(context.getString(R.string.users_network_url) + "displayboard.txt");
	}

	// Shows the announcements in a dialog on the homepage
	protected static void checkAnnouncements(Context context) {
		MyLibVar.CATask = new CheckAnnouncementsTask(context);
		MyLibVar.CATask.execute(context.getString(R.string.users_network_url) + "announcements.txt");
	}

	// Downloads a text from the users' network; empty when there is no server, no file or the task is cancelled
	static abstract class UsersNetworkTask extends AsyncTask<String, Void, String> {
		Context mContext;

		UsersNetworkTask(Context context) {
			mContext = context;
		}

		@Override
		protected String doInBackground(String... urls) {
			StringBuilder text = new StringBuilder();
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
				// Connecting and reading each wait at most 5000 ms; a timeout throws, and the
				// catch below turns it into an empty result.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				try {
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
						String line;
						while ((line = br.readLine()) != null && !isCancelled()) {
							// A newline goes only between lines, so lines "a" and "b" give "a\nb"
							// with none at the end.
							text.append(text.length() > 0 ? "\n" : "").append(line);
						}
						br.close();
					}
				} finally {
					conn.disconnect();
				}
			} catch (Exception e) {
				return "";
			}
			// Trimming makes a file of only blank lines come back empty, which both subclasses
			// treat as nothing to show.
			return text.toString().trim();
		}
	}

	static class CheckMainActDisplayBoardTask extends UsersNetworkTask {

		CheckMainActDisplayBoardTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("") && !((Activity) mContext).isFinishing()) {
				TextView displayBoard = (TextView) ((Activity) mContext).findViewById(R.id.main_displayboard);
				displayBoard.setText(result);
				displayBoard.setVisibility(View.VISIBLE);
			}
		}
	}

	static class CheckAnnouncementsTask extends UsersNetworkTask {

		CheckAnnouncementsTask(Context context) {
			super(context);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!result.equals("") && !((Activity) mContext).isFinishing()) {
				new AlertDialog.Builder(mContext)
						.setTitle("Announcements")
						.setMessage(result)
						.setPositiveButton(R.string.ok, null)
						.show();
			}
		}
	}
}
