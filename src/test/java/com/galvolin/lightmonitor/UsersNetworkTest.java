/*
 * Tests of content the app fetches from a local HTTP server that serves the files under
 * stubs/usersnetwork. With serve running, the splash shows displayboard.txt and the homepage shows
 * announcements.txt in a dialog while counting one launch in both trackers. Without serve, the
 * board stays hidden, the homepage shows no dialog, and destroying it cancels MyLibVar.CATask.
 * stop closes the server after each test that started one.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersNetworkTest {
	/**
	 * The path is relative to the working directory of the test run.
	 */
	static final Path FOLDER = Paths.get("stubs/usersnetwork");
	HttpServer server;

	@Before
	public void phone() {
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
	}

	/** Serves stubs/usersnetwork at the users_network_url setting, as python3 -m http.server does. */
	void serve() throws Exception {
		// A backlog of 0 leaves the queue length to the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			// The leading slash is dropped, so the request path resolves inside FOLDER.
			Path file = FOLDER.resolve(exchange.getRequestURI().getPath().substring(1));
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
			// A missing or empty file gets 404 with length -1, meaning no body. Otherwise the
			// reply is 200 with the exact byte count.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stop() {
		// server stays null in tests that never call serve.
		if (server != null) server.stop(0);
	}

	static String text(String name) throws Exception {
		// Trimming keeps a trailing newline in the file from failing the comparison with the shown
		// text.
		return new String(Files.readAllBytes(FOLDER.resolve(name)), "UTF-8").trim();
	}

	@Test
	public void splashShowsTheDisplayBoard() throws Exception {
		serve();
		Activity splash = Phone.launch(100);
		Phone.idle(0);
		TextView board = (TextView) splash.findViewById(R.id.main_displayboard);
		assertEquals(View.VISIBLE, board.getVisibility());
		assertEquals(text("displayboard.txt"), board.getText().toString());
	}

	@Test
	public void homepageShowsTheAnnouncementAndCountsTheLaunch() throws Exception {
		serve();
		Phone.homepage(100);
		assertEquals(text("announcements.txt"),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		// A single homepage start must record exactly one launch in each tracker.
		for (String tracker : new String[] {"RateThisApp", "ShareThisApp"})
			assertEquals(1, Phone.app().getSharedPreferences(tracker, Context.MODE_PRIVATE).getInt(RateThisApp.KEY_LAUNCH_TIMES, 0));
	}

	@Test
	public void withTheServerDownNothingShowsAndTheHomepageOpens() throws Exception {
		// No serve call here, so nothing answers on the port and the board must stay gone.
		Activity splash = Phone.launch(100);
		Phone.idle(0);
		assertEquals(View.GONE, splash.findViewById(R.id.main_displayboard).getVisibility());
		Phone.idle(7);
		// The splash moves on to the homepage, which must open with no dialog.
		Phone.startNextActivity();
		Phone.idle(1);
		assertNull(ShadowDialog.getLatestDialog());
		// Destroying the homepage must cancel MyLibVar.CATask.
		Phone.controller.pause().stop().destroy();
		assertTrue(MyLibVar.CATask.isCancelled());
	}
}
