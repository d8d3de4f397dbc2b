/*
 * Holds the app's shared state as package-visible static fields: preference handles, connectivity
 * flags, light-monitoring limits and mode, thread and task references, intent keys, and the
 * labels, descriptions and articles behind the calculator spinners and tools menus. Any class in
 * the package reads and writes these fields directly, and MyLibMet.updateConnectedFlags is one
 * writer. Several lists and arrays are built in static initializers that call
 * AnalyticsApplication.getContext(), so the first access to any field here runs those resource
 * lookups.
 */
package com.galvolin.lightmonitor;

import android.content.SharedPreferences;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyLibVar {
	/**
	 * Null until other code assigns it; nothing in this class creates a tracker.
	 */
	static Tracker mTracker;
	
	/**
	 * All three preference references start null and must be assigned before use; changes made
	 * through editor take effect only once it is committed or applied.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor editor;
	static SharedPreferences defSharedPref;

	static String prefGenLU = "0";

	/**
	 * Set together by MyLibMet.updateConnectedFlags: at most one is true, matching the active
	 * network type, and both become false when no network is connected.
	 */
	static boolean wifiConnected = false;
	static boolean mobileConnected = false;
	
	static boolean showAnnouncements = true;
	static boolean stopAppLoading = true;
	
	/**
	 * Boxed Boolean, like lightSensorPresent, so null can be stored, but unboxing null in a
	 * condition throws NullPointerException; both start false.
	 */
	static Boolean mainAppIsRunning = false;
	
	static Boolean lightSensorPresent = false;
	
	static boolean monitorLight = false;
	static int monitorStopButton = 0;
	static int alertNotifyLightLevelService = 0;
	static final int LIGHTLEVELALERT = 0;

	
	// first part is for light level mode
	static final int LIGHTLEVELMODE = 0;
	static int lightLevelMode = 0;

	static boolean dualLightProximitySensor = false;

	static double phoneLightValue = 0.0;

	/**
	 * The mutable min and max start at the same 12 and 20000 as the float constants, which keep
	 * those values even after the pair below them is changed.
	 */
	static double minLightLevel = 12.0;
	static double maxLightLevel = 20000.0;
	static final float MAXLIGHTLEVEL = 20000.0F;
	static final float MINLIGHTLEVEL = 12.0F;
	
	static final float TIMEINTDURATION = 0;
	static float timeIntDuration = 0;
	/**
	 * A static reference keeps a Thread object reachable after it finishes, until the field is
	 * overwritten or cleared.
	 */
	static Thread threadGLS;
	static Thread threadMLS;
	

	/**
	 * Both task references start null, so callers must check for null before using them.
	 */
	static MyUsersNetwork.CheckAnnouncementsTask CATask = null;
	static MyUsersNetwork.CheckMainActDisplayBoardTask CMADBTask = null;
	
	/**
	 * These keys are non-final statics, so reassigning one changes the key for every sender and
	 * reader at once.
	 */
	static String intentTypeMsg = "intenttypemsg";
	static String intentLightLevel = "intentlightlevel";
	static String intentLightMin = "intentlightmin";
	static String intentLightMax = "intentlightmax";
	static String intentTimeIntDuration = "intenttimeintduration";
	
	// Second Part is for calculator mode
	
	static String calculatorMode = "pleaseselect";
	/**
	 * These hold the words "calculate", "from" and "to", matching the resource names used at index
	 * 0 of list1, list2Original and list3Original.
	 */
	static String calculatorModeCalculate = "calculate";
	static String calculatorModeFrom = "from";
	static String calculatorModeTo = "to";
	/**
	 * Default units are "meter" and "degree"; MyLibMet.convertDistanceUnit and convertAngleUnit
	 * treat any name other than "feet" or "degree" as the opposite unit.
	 */
	static String calculatorDistanceUnit = "meter";
	static String calculatorAngleUnit = "degree";
	
	/**
	 * Index 0 of each spinner list is a prompt read from resources; the remaining entries are
	 * fixed English labels.
	 */
	static List<String> list0 = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.pleaseselect),
			"Scientific Calculation", // Scientific Calculation
			"Unit Conversion" // Unit Conversion
			));

	static List<String> list1 = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.calculate),
			"Illuminance",  // Illuminance
			"Luminous Flux", // Luminous Flux
			"Luminous Intensity" // Luminous Intensity
			));

	static List<String> list2Original = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.from),
			"Candela", // Candela
			"Footcandle", // Footcandle
			"Lumen",  // Lumen
			"Lux", // Lux
			"Watt" // Watt
			));
	
	/**
	 * Starts empty and is not filled here, unlike list2Original; list3 is the same.
	 */
	static List<String> list2 = new ArrayList<String>();	

	static List<String> list3Original = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.to),
			"Candela", // Candela
			"Footcandle", // Footcandle
			"Lumen",  // Lumen
			"Lux", // Lux
			"Watt" // Watt
			));
	
	static List<String> list3 = new ArrayList<String>();

	/**
	 * Index 0 is a shared prompt, index 1 the meter or degree option, and index 2 the feet or
	 * radian option.
	 */
	static List<String> list4 = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.choose),
			"Meter (m)",
			"Feet (ft)" 
			));
	
	static List<String> list5 = new ArrayList<String>(Arrays.asList(
			AnalyticsApplication.getContext().getResources().getString(R.string.choose),
			"Degree (\u00B0)", 
			"Radian (rad)" 
			));
	
	/**
	 * tools1, tools1a, tools1b and toolsArticles1 are four parallel arrays aligned by index, so
	 * index i in each describes the same menu entry; adding an entry to one means adding it to all
	 * four at the same position.
	 */
	static String[] tools1 = {
	          "Set Monitoring Light Level Alerts", 
	          "Science Guide - Lighting",
	          "Health Guide - Lighting",
	          "Help"};
	
	static String[] tools1a = {
	          "Light Level Alerts", 
	          "Science Guide - Lighting",
	          "Health Guide - Lighting",
	          "Help"};
	
	static String[] tools1b = {
	          "Set the min & max light levels to trigger light level alert notifications",
	          "Find out more on the recommended light levels for common indoor/outdoor environments",
	          "Find out more on the health risks & effects when light levels are too high",
	          "Learn more on our quick user guide, common definitions/units & technical support" };
	
	/**
	 * The last element is an HTML string built once at class load from string resources, with <br
	 * /> breaks between sections.
	 */
	static String[] toolsArticles1 = {
		  "x",
		  "http://www.engineeringtoolbox.com/light-level-rooms-d_708.html",
		  "http://en.wikipedia.org/wiki/Over-illumination",
		  "<b>Help</b><br /><br />Quick User Guide:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature4)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature5)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature6)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature7)+"<br /><br />"
		  +"Definitions:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition4)+"<br /><br />"
		  +"Units:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit4)+"<br /><br />"
		  +"Technical Support:<br /><br />If you encounter any problems using this app, please feel free to email us for technical assistance at support@mail.example"
		};

	/**
	 * Mirrors tools1 with an extra dual light-proximity sensor entry at index 1, so each later
	 * item sits one index higher and every array in this family has five entries.
	 */
	static String[] tools2 = {
	          "Set Monitoring Light Level Alerts", 
	          "Dual Use Light-Proximity Sensor",
	          "Science Guide - Lighting",
	          "Health Guide - Lighting",
	          "Help"};
	
	static String[] tools2a = {
	          "Light Level Alerts", 
	          "Dual Use Light-Proximity Sensor",
	          "Science Guide - Lighting",
	          "Health Guide - Lighting",
	          "Help"};
	
	static String[] tools2b = {
	          "Set the min & max light levels to trigger light level alert notifications",
	          "Your mobile phone/tablet manufacturer is using your light sensor as a proximity sensor",
	          "Find out more on the recommended light levels for common indoor/outdoor environments",
	          "Find out more on the health risks & effects when light levels are too high",
	          "Learn more on our quick user guide, common definitions/units & technical support" };
	
	/**
	 * Repeats the HTML help text of toolsArticles1 in full, so an edit to one copy does not reach
	 * the other.
	 */
	static String[] toolsArticles2 = {
		  "x",
		  "x",
		  "http://www.engineeringtoolbox.com/light-level-rooms-d_708.html",
		  "http://en.wikipedia.org/wiki/Over-illumination",
		  "<b>Help</b><br /><br />Quick User Guide:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature4)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature5)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature6)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_feature7)+"<br /><br />"
		  +"Definitions:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_definition4)+"<br /><br />"
		  +"Units:<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit1)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit2)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit3)+"<br /><br />"
		  +AnalyticsApplication.getContext().getResources().getString(R.string.guide_unit4)+"<br /><br />"
		  +"Technical Support:<br /><br />If you encounter any problems using this app, please feel free to email us for technical assistance at support@mail.example"
		};

}
