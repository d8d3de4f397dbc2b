/*
 * Plain JUnit checks of MyLibMet's light, distance and angle conversions against hand-worked
 * values, and of customNumFormat's output at several magnitudes.
 */
package com.galvolin.lightmonitor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyLibMetTest {

	@Test
	public void convertLightUnitAndFormulasGiveHandWorkedValues() {
		double sr60 = 2 * Math.PI * (1 - Math.cos(Math.toRadians(30)));   // solid angle of a 60 deg cone
		// The arguments after the value, as these cases use them, are a lumens-per-watt figure
		// (1000 lm / 15), an area (1000 lm over 4 gives 250 lux), a distance (100 cd / 2^2 = 25
		// lux) and the cone's full angle in degrees.
		assertEquals(100 * sr60, MyLibMet.convertLightUnit("candela", "lumen", 100, 0, 0, 0, 60), 1e-9);
		assertEquals(1000 / sr60, MyLibMet.convertLightUnit("lumen", "candela", 1000, 0, 0, 0, 60), 1e-9);
		assertEquals(25, MyLibMet.convertLightUnit("candela", "lux", 100, 0, 0, 2, 0), 1e-9);
		// 10 fc x 10.7639104 = 107.639104 lux.
		assertEquals(107.639104, MyLibMet.convertLightUnit("footcandle", "lux", 10, 0, 0, 0, 0), 1e-6);
		assertEquals(250, MyLibMet.convertLightUnit("lumen", "lux", 1000, 0, 4, 0, 0), 1e-9);
		assertEquals(1000 / 15.0, MyLibMet.convertLightUnit("lumen", "watt", 1000, 15, 0, 0, 0), 1e-9);
		assertEquals(400, MyLibMet.convertLightUnit("lux", "candela", 100, 0, 0, 2, 0), 1e-9);
		assertEquals(400, MyLibMet.convertLightUnit("lux", "lumen", 100, 0, 4, 0, 0), 1e-9);
		assertEquals(400 / 15.0, MyLibMet.convertLightUnit("lux", "watt", 100, 15, 4, 0, 0), 1e-9);
		assertEquals(900, MyLibMet.convertLightUnit("watt", "lumen", 60, 15, 0, 0, 0), 1e-9);
		// 60 W x 15 = 900 lm, and 900 lm over 4 gives 225 lux.
		assertEquals(225, MyLibMet.convertLightUnit("watt", "lux", 60, 15, 4, 0, 0), 1e-9);

		assertEquals(225, MyLibMet.calculatelightFormula("illuminance", "watt", 60, 15, 4, 0, 0), 1e-9);
		assertEquals(100 * sr60, MyLibMet.calculatelightFormula("luminousflux", "candela", 100, 0, 0, 0, 60), 1e-9);
		assertEquals(1000 / sr60, MyLibMet.calculatelightFormula("luminousintensity", "lumen", 1000, 0, 0, 0, 60), 1e-9);

		// The first argument names the unit to convert into: 10 ft gives 3.048 m.
		assertEquals(3.048, MyLibMet.convertDistanceUnit("meter", 10), 1e-9);
		assertEquals(180, MyLibMet.convertAngleUnit("degree", Math.PI), 1e-9);
	}

	@Test
	public void customNumFormatKeepsPrecisionByMagnitude() {
		// Fewer decimals are kept as the integer part grows (none at six digits, one at five, two
		// at four), with grouping commas; a whole value keeps one decimal, as in "25.0".
		assertEquals("123,457", MyLibMet.customNumFormat(false, 5, 123456.78));
		assertEquals("12,345.7", MyLibMet.customNumFormat(false, 5, 12345.678));
		assertEquals("1,187.95", MyLibMet.customNumFormat(false, 5, 1187.9496));
		assertEquals("62.8319", MyLibMet.customNumFormat(false, 5, 20 * Math.PI));
		assertEquals("9.2903", MyLibMet.customNumFormat(false, 5, 9.290304));
		assertEquals("25.0", MyLibMet.customNumFormat(false, 5, 25));
		assertEquals("0.5", MyLibMet.customNumFormat(false, 5, 0.5));
		// A value this small is written in E notation.
		assertEquals("1.234E-3", MyLibMet.customNumFormat(false, 5, 0.001234));
	}
}
