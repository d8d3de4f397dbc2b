package com.galvolin.lightmonitor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here, where Robolectric is the phone: gives the phone a light sensor that reads
 * -Dlux= (default 320), starts the launcher activity from the manifest, lets the splash's 7 s pass,
 * starts the activity it asked for, prints what shows and saves a PNG of each screen under target/.
 * The users' network stand-in (stubs/usersnetwork) is read when it is served.
 * Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
		// -Dlux sets the sensor reading; a value that is not a number fails here with
		// NumberFormatException.
		show(Phone.launch(Float.parseFloat(System.getProperty("lux", "320"))));
		Phone.idle(7);
		Activity next = Phone.startNextActivity();
		Phone.idle(1);
		show(next);
		for (int id : new int[] {R.id.light_level, R.id.light_sensor, R.id.device_operationtime})
			System.out.println(((TextView) next.findViewById(id)).getText());
		// Prints the message of the latest dialog, if any has been shown.
		if (ShadowDialog.getLatestDialog() != null)
			System.out.println("Dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
	}

	static void show(Activity activity) throws Exception {
		System.out.println("Showing: " + activity.getClass().getSimpleName());
		View decor = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the decor view must already be laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// target/ must already exist; each PNG is named after its activity class and overwritten
		// on the next run.
		try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
