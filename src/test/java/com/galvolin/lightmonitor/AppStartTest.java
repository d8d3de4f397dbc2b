/*
 * Starts the app with no network and a light sensor reading 320 lux. It checks the homepage's
 * light level text and sensor name, and that the light level view still shows after the activity
 * is recreated.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOfflineOpensHomepageWithLiveLightLevel() throws Exception {
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
		Phone.setOffline();
		DisplayHomepageActivity homepage = Phone.homepage(320);

		assertEquals("Current Light Level/Illuminance: 320.0 lux",
				((TextView) homepage.findViewById(R.id.light_level)).getText().toString());
		assertTrue(((TextView) homepage.findViewById(R.id.light_sensor)).getText().toString().contains("Light Sensor"));

		// turned on its side: the homepage is made again from its saved state and its tab still shows
		Phone.controller.recreate();
		// One second on the looper lets the recreated homepage put its tab back.
		Phone.idle(1);
		assertTrue(Phone.controller.get().findViewById(R.id.light_level).isShown());
	}
}
