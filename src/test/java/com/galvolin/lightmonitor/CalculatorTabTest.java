/*
 * Robolectric tests of the homepage's calculator tab, driven through its spinners and fields as a
 * user would. Spinner 0 picks the mode and spinner 1 the quantity for a scientific calculation.
 * Spinners 2 and 3 pick the from and to units, and spinners 4 and 5 the distance and angle units;
 * the first item of spinners 2 and 3 is a "From" or "To" prompt. Each test reads the result text
 * after pressing the compute button, or gets null when the result is hidden.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTabTest {
	DisplayHomepageActivity homepage;

	@Before
	public void openCalculatorTab() throws Exception {
		Phone.addSensor(Sensor.TYPE_LIGHT, "Light Sensor", 0.5f);
		Phone.setOffline();
		homepage = Phone.homepage(100);
		// Tab 1 is the calculator; one second on the looper lets its fragment show.
		homepage.getSupportActionBar().selectTab(homepage.getSupportActionBar().getTabAt(1));
		Phone.idle(1);
	}

	void choose(int spinnerId, String item) {
		Spinner spinner = (Spinner) homepage.findViewById(spinnerId);
		// Choosing fails the test when the spinner is hidden, so each step also checks which
		// spinners the earlier choices reveal.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		spinner.setSelection(items(spinnerId).indexOf(item));
		Phone.idle(1);
	}

	List<String> items(int spinnerId) {
		Spinner spinner = (Spinner) homepage.findViewById(spinnerId);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) items.add((String) spinner.getItemAtPosition(i));
		return items;
	}

	void type(int editTextId, String text) {
		EditText field = (EditText) homepage.findViewById(editTextId);
		assertEquals(View.VISIBLE, field.getVisibility());
		field.setText(text);
	}

	String compute() {
		homepage.findViewById(R.id.but_calculator_compute).performClick();
		Phone.idle(1);
		TextView result = (TextView) homepage.findViewById(R.id.frag_calculator_result);
		// A hidden result means the input was refused, and the latest toast then says why.
		return result.getVisibility() == View.VISIBLE ? result.getText().toString() : null;
	}

	@Test
	public void scientificCalculationOfIlluminanceFromCandela() {
		choose(R.id.frag_myspinner0, "Scientific Calculation");
		choose(R.id.frag_myspinner1, "Illuminance");
		assertEquals(Arrays.asList("From", "Candela", "Lumen", "Watt"), items(R.id.frag_myspinner2));
		choose(R.id.frag_myspinner2, "Candela");
		type(R.id.frag_calculator_candela, "100");
		type(R.id.frag_calculator_distance, "2");
		assertEquals("Illuminance: 25.0 lux", compute());   // 100 cd / (2 m)^2
	}

	@Test
	public void unitConversionFromLuxToFootcandleKeptAcrossPause() {
		choose(R.id.frag_myspinner0, "Unit Conversion");
		choose(R.id.frag_myspinner2, "Lux");
		assertEquals(Arrays.asList("To", "Candela", "Footcandle", "Lumen", "Watt"), items(R.id.frag_myspinner3));
		choose(R.id.frag_myspinner3, "Footcandle");
		// Pausing and resuming the homepage must keep the chosen "to" unit.
		Phone.controller.pause().resume();
		Phone.idle(1);
		assertEquals("Footcandle", ((Spinner) homepage.findViewById(R.id.frag_myspinner3)).getSelectedItem());
		type(R.id.frag_calculator_lux, "100");
		assertEquals("Illuminance: 9.2903 footcandle", compute());   // 100 lx x 0.09290304
	}

	@Test
	public void feetAndRadiansAreTurnedIntoMetresAndDegrees() {
		choose(R.id.frag_myspinner0, "Unit Conversion");
		choose(R.id.frag_myspinner2, "Lux");
		choose(R.id.frag_myspinner3, "Candela");
		choose(R.id.frag_myspinner4, "Feet (ft)");
		assertEquals("Distance (ft)", ((EditText) homepage.findViewById(R.id.frag_calculator_distance)).getHint());
		type(R.id.frag_calculator_lux, "100");
		type(R.id.frag_calculator_distance, "10");
		// 10 ft is 3.048 m, so 100 lx x 3.048^2 = 929.0304 cd, which is shown as 929.03.
		assertEquals("Luminous Intensity: 929.03 candela", compute());   // 100 lx x (3.048 m)^2

		choose(R.id.frag_myspinner0, "Scientific Calculation");
		choose(R.id.frag_myspinner1, "Luminous Flux");
		assertEquals(Arrays.asList("From", "Candela", "Lux", "Watt"), items(R.id.frag_myspinner2));
		choose(R.id.frag_myspinner2, "Candela");
		choose(R.id.frag_myspinner5, "Radian (rad)");
		type(R.id.frag_calculator_candela, "10");
		// The angle field takes the cone's full angle: pi rad is 180 deg, and the formula uses
		// half of it, 90 deg.
		type(R.id.frag_calculator_angle, String.valueOf(Math.PI));
		assertEquals("Luminous Flux: 62.8319 lumen", compute());   // 10 cd x 2pi(1 - cos 90 deg)
	}

	@Test
	public void missingAndInvalidFieldsGiveToastsAndNoResult() {
		choose(R.id.frag_myspinner0, "Scientific Calculation");
		choose(R.id.frag_myspinner1, "Luminous Intensity");
		assertEquals(Arrays.asList("From", "Lumen", "Lux"), items(R.id.frag_myspinner2));
		choose(R.id.frag_myspinner2, "Lux");
		type(R.id.frag_calculator_lux, "100");
		// The distance field is still empty, so there is no result.
		assertEquals(null, compute());
		assertEquals("Please fill in all the fields and try again", ShadowToast.getTextOfLatestToast());

		type(R.id.frag_calculator_distance, "2");
		// 100 lx x (2 m)^2 = 400 cd.
		assertEquals("Luminous Intensity: 400.0 candela", compute());
		// A text that does not parse as a number hides the result again.
		type(R.id.frag_calculator_lux, "1.2.3");
		assertEquals(null, compute());
		assertEquals("Invalid entry detected. Please try again", ShadowToast.getTextOfLatestToast());
	}
}
