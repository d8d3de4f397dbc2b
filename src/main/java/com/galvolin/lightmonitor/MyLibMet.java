package com.galvolin.lightmonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers for number checks and formatting, file listing and reading, connectivity and
 * process checks, and the unit conversions used by the light calculator.
 */
public class MyLibMet {

	private static final String TAG = "MyLibMet";
	
	/**
	 * Returns false when num does not parse as the named type, which includes a null num. Any
	 * other numType skips parsing, so every num is reported valid.
	 */
	public static boolean isValidNumber(String numType, String num) {
		  boolean validNum = false;
		  try {
		      if ("type_double".equals(numType)) {
		    	  Double.parseDouble(num);
		      } else if ("type_integer".equals(numType)) {
		    	  Integer.parseInt(num);
		      } else if ("type_float".equals(numType)) {
		    	  Float.parseFloat(num);
		      } else if ("type_long".equals(numType)) {
		    	  Long.parseLong(num);
		      }
		      validNum = true;
		  } catch(Exception e) {
			  validNum = false;
		  }
		  
		  if (validNum) {    
		  	return true;
		  } else {
		  	return false;
		  }
	}
	
	/**
	 * Truncates toward zero: 2.7 gives 2.0 and -2.7 gives -2.0.
	 */
	protected static double customNumRound(double num) {
		if (num<0) {
			return Math.ceil(num);
		}
		return Math.floor(num);
	}
	
	/**
	 * Gives smaller numbers more decimals. decimalPrecision sets the maximum decimals only for
	 * magnitudes below 10. From 10 upward, fixed tiers allow 4, 3, 2, 1 and then 0 decimals. With
	 * wholeNum true, trailing zeros drop; with false, one decimal is always kept.
	 */
	protected static String customNumFormat(boolean wholeNum, int decimalPrecision, double num) {
		// create a new DecimalFormatSymbols, and configure it
		DecimalFormatSymbols mySymbols = new DecimalFormatSymbols(Locale.US);
		// Fixed separators make the output the same on every device locale. The '.' also lets
		// Double.parseDouble read valueNew back further down.
		mySymbols.setDecimalSeparator('.');
		mySymbols.setGroupingSeparator(',');

		String valueFormat = "";
		int i;
		// Builds the base pattern. Precision 3 gives "#,##0.###" with wholeNum and "#,##0.0##"
		// without it.
		for (i=0;i<decimalPrecision;i++) {
			if (wholeNum) {
				if (i==0) {
					valueFormat = "#,##0.#";
				} else {
					valueFormat += "#";
				}
			} else {
				if (i==0) {
					valueFormat = "#,##0.0";
				} else {
					valueFormat += "#";
				}
			}
		}

		DecimalFormat df = new DecimalFormat(valueFormat, mySymbols); 
		df.setGroupingSize(3); 
		df.setRoundingMode(RoundingMode.HALF_UP); 
		// This result is kept only for magnitudes from 1 up to 10. It is also kept below 1, unless
		// the scientific form replaces it.
		String valueNew = df.format(num);
		// Magnitude tiers, checked largest first: 123456.78 gives "123,457", 12345.67 gives
		// "12,345.7" and 1234.567 gives "1,234.57".
		if (Math.abs(num) >= 100000) {
			DecimalFormat df1 = new DecimalFormat("#,##0", mySymbols); 
			df1.setGroupingSize(3); 
			df1.setRoundingMode(RoundingMode.HALF_UP); 
			valueNew = df1.format(num);
		} else if (Math.abs(num) >= 10000) {
			if (wholeNum) {
				valueFormat = "#,##0.#";
			} else {
				valueFormat = "#,##0.0";
			}
			DecimalFormat df1 = new DecimalFormat(valueFormat, mySymbols); 
			df1.setGroupingSize(3); 
			df1.setRoundingMode(RoundingMode.HALF_UP); 
			valueNew = df1.format(num);
		} else if (Math.abs(num) >= 1000) {
			if (wholeNum) {
				valueFormat = "#,##0.##";
			} else {
				valueFormat = "#,##0.0#";
			}
			DecimalFormat df1 = new DecimalFormat(valueFormat, mySymbols); 
			df1.setGroupingSize(3); 
			df1.setRoundingMode(RoundingMode.HALF_UP); 
			valueNew = df1.format(num);
		} else if (Math.abs(num) >= 100) {
			if (wholeNum) {
				valueFormat = "#,##0.###";
			} else {
				valueFormat = "#,##0.0##";
			}
			DecimalFormat df1 = new DecimalFormat(valueFormat, mySymbols); 
			df1.setGroupingSize(3); 
			df1.setRoundingMode(RoundingMode.HALF_UP); 
			valueNew = df1.format(num);
		} else if (Math.abs(num) >= 10) {
			if (wholeNum) {
				valueFormat = "#,##0.####";
			} else {
				valueFormat = "#,##0.0###";
			}
			DecimalFormat df1 = new DecimalFormat(valueFormat, mySymbols); 
			df1.setGroupingSize(3); 
			df1.setRoundingMode(RoundingMode.HALF_UP); 
			valueNew = df1.format(num);
		} else if (Math.abs(num) >= 1) {
			// do nothing, using whatever value for valueNew that was given earlier on
		} else if (Math.abs(num) < 1) {
			// small values that lose precision in the plain format switch to scientific notation
			if ((Math.abs(num) < 1) && 
					((Math.abs(num) - customNumRound(Math.abs(num))) < 0.1) && 
					(num != Double.parseDouble(valueNew))) {
				// Reached only when the magnitude is under 0.1 and plain formatting changed the
				// value. With precision 3, 0.00012 formats as "0" and becomes "1.2E-4" here. 0.05
				// formats exactly and stays "0.05".
				for (i=0;i<decimalPrecision;i++) {
					if (i==0) {
						valueFormat = "0.#";
					} else {
						valueFormat += "#";
					}
				}
				DecimalFormat df1 = new DecimalFormat(valueFormat+"E0", mySymbols); 
				valueNew = df1.format(num);
			}			
		}
		
		return valueNew;
	}
	
	/**
	 * Lists only the direct subdirectories of dir, with no recursion. An empty searchTerms takes
	 * every subdirectory; otherwise the name must end with searchTerms. A dir that is not a
	 * directory or cannot be read gives an empty list.
	 */
	protected static List<File> getSpecificFolders(File dir, String searchTerms) {
	    List<File> inFiles = new ArrayList<File>();
	    File[] files = dir.listFiles();

	    if (files == null || files.length == 0) {
	        return inFiles;
	    } else { 
	    	for (File file : files) {
	    		if (file.isDirectory()) {
	    			if (searchTerms.equals("")) {
		    			inFiles.add(file);
	    			} else {
	    				if (file.getName().endsWith(searchTerms)) {
			    			inFiles.add(file);
	    				}
	    			}
	    		}
	        }
	      }
	      return inFiles;
    }
	
	/**
	 * Collects files at any depth under dir. Directories are searched but never added. The suffix
	 * and empty-searchTerms rules are the same as in getSpecificFolders.
	 */
	protected static List<File> getSpecificFiles(File dir, String searchTerms) {
	    List<File> inFiles = new ArrayList<File>();
	    File[] files = dir.listFiles();

	    if (files == null || files.length == 0) {
	        return inFiles;
	    } else { 
	      for (File file : files) {
	        if (file.isDirectory()) {
	          inFiles.addAll(getSpecificFiles(file, searchTerms));
	        } else {
	        	if (searchTerms.equals("")) {
		            inFiles.add(file);
	        	} else {
		            if (file.getName().endsWith(searchTerms)) {
			            inFiles.add(file);
		            }
	        	}
	        }
	      }
	      return inFiles;
	    }
	  }
	
	/**
	 * API 23 and later use ContextCompat; older releases fall back to the deprecated Resources
	 * call.
	 */
	public static int getColor(Context context, int id) {
	    final int version = Build.VERSION.SDK_INT;
	    if (version >= 23) {
	        return ContextCompat.getColor(context, id);
	    } else {
	        //noinspection deprecation
	        return context.getResources().getColor(id);
	    }
	}
	
	/**
	 * Stores the state of the current default network in MyLibVar. At most one flag ends up true.
	 * No network, or a connected type other than Wi-Fi or mobile, leaves both false.
	 */
	protected static void updateConnectedFlags(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isConnected()) {
			MyLibVar.wifiConnected = (activeInfo.getType() == ConnectivityManager.TYPE_WIFI);
			MyLibVar.mobileConnected = (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		} else {
			MyLibVar.wifiConnected = false;
			MyLibVar.mobileConnected = false;
		}
	}
	
	/**
	 * Matches processName exactly, so appName must be the full process name.
	 */
	protected static boolean checkApplicationRunning(Context context, String appName) {
        boolean isAppRunning = false;
        
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for(int i = 0; i < procInfos.size(); i++)
        {
            if(procInfos.get(i).processName.equals(appName)) 
            {
                isAppRunning = true;
                break;
            }
        }
        
		return isAppRunning;		
	}
	
	protected static boolean checkServiceRunning(Context context, Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE is the list size limit, so no running service is left out. Class names
	    // are compared fully qualified.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Counts the lines of a file in the app's private storage. A last line without a newline still
	 * counts, and an empty file gives 0. A missing file throws FileNotFoundException.
	 */
	protected static int readNumLinesFile(Context context, String filename) throws IOException {
	    FileInputStream fis = context.openFileInput(filename);
	    DataInputStream in = new DataInputStream(fis);
	    BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    String current_line;
	    int number_of_lines = 0;
	    while ((current_line = br.readLine()) != null) 
	    {
	    	number_of_lines++;
	    }
	    // Closing the outer stream also closes fis.
	    in.close();
	    return number_of_lines;
	}
	
	/**
	 * Reads the first numOfLines lines. If the file holds fewer, the remaining entries are null,
	 * and any extra lines are ignored. readNumLinesFile gives the count that reads the whole file.
	 */
	protected static String[] readFromFile(Context context, String filename, int numOfLines) throws IOException {
	      FileInputStream fis = context.openFileInput(filename);
	      DataInputStream in = new DataInputStream(fis);
	      BufferedReader br = new BufferedReader(new InputStreamReader(in));
	      String[] textData = new String[numOfLines];
	      for (int i=0;i<numOfLines;i++) {
	    	  textData[i] = br.readLine();
	      }
	      br.close();
	      return textData;
	}
	
	/**
	 * "feet" turns meters into feet; any other type turns feet into meters. 10 m gives 32.81 ft,
	 * and 10 ft gives 3.048 m.
	 */
	protected static double convertDistanceUnit(String type, double num) {
		// 1 m = 3.280839895 ft
		// 1 ft = 0.3048 m
		
		double convertedNum = 0;
		if (type.equals("feet")) {
			convertedNum = 3.280839895013123 * num;
		} else {
			convertedNum = 0.3048 * num;
		}
		return convertedNum;
	}
	
	/**
	 * "degree" turns radians into degrees; any other type turns degrees into radians.
	 */
	protected static double convertAngleUnit(String type, double num) {
		// 1 degree = pi/180 rads = 0.0174533 rads
		// 1 rad = 57.2957795° 
		
		double convertedNum = 0;
		if (type.equals("degree")) {
			convertedNum = Math.toDegrees(num);
		} else { // convert to radian
			convertedNum = Math.toRadians(num);
		}
		return convertedNum;
	}
	
	/**
	 * Unsupported from/to pairs return 0. angle is the full beam angle in degrees, and its solid
	 * angle is 2π(1 - cos(angle/2)). So 120° gives π sr, and 100 cd gives about 314 lm. An angle
	 * of 0 gives a solid angle of 0, and dividing by it yields infinity or NaN.
	 */
	protected static double convertLightUnit(String typeFrom, String typeTo, double num, double lumenWatt, double area, double distance, double angle) {
		// apart from input num which is the unit to be converted by user
		// we also need other inputs such as lumen watt, area, distance and angle of the light source
		
		double convertedNum = 0;
		
		if (typeFrom.equals("candela")) { 
			// does not depend on surface spread area and distance from surface
			if (typeTo.equals("lumen")) {
				// candelas to lumen = candela x solid angle of viewing (steradian)
				convertedNum = num * (2*Math.PI*(1-Math.cos(convertAngleUnit("radian",angle/2))));
			} else if (typeTo.equals("lux")) {
				// direct formula candela/distance^2
				convertedNum = num / Math.pow(distance, 2);
			}
		} else if (typeFrom.equals("footcandle")) {
			if (typeTo.equals("lux")) {
				// 0.09290304 is square meters per square foot, so 1 fc gives about 10.76 lux.
				convertedNum = num / 0.09290304;
			}
		} else if (typeFrom.equals("lumen")) { // depends on surface spread area, but not distance from surface
			if (typeTo.equals("candela")) {
				// lumen to candelas = lumen / solid angle of viewing (steradian)
				convertedNum = num / (2*Math.PI*(1-Math.cos(convertAngleUnit("radian",angle/2))));
			} else if (typeTo.equals("lux")) {
				// from Lumen: 1 lumen spread out over 1mm2 = 1000000 lux,
				// or 1 lumen spread out over 1cm2 = 10000 lux,
				// or 1 lumen spread out over 1m2 = 1 lux,
				convertedNum = num / area;
			} else if (typeTo.equals("watt")) {
				// from luminous efficacy which is ratio of the luminous flux (in lumen) and power (in watt) 
				// lumen/efficacy = watt
				convertedNum = num / lumenWatt;
			}
		} else if (typeFrom.equals("lux")) { // depends on surface spread area and distance from surface
			if (typeTo.equals("candela")) {
				// lux to candelas = lux x distance^2
				convertedNum = num * Math.pow(distance, 2);
			} else if (typeTo.equals("footcandle")) {
				// The reverse conversion: 10.76 lux gives about 1 fc.
				convertedNum = num * 0.09290304;
			} else if (typeTo.equals("lumen")) {
				// lux to lumen = lux x area 
				convertedNum = num * area;
			} else if (typeTo.equals("watt")) {
				// lux to watt = (lux x area)/efficacy 
				convertedNum = (num * area) / lumenWatt;
			}
		} else if (typeFrom.equals("watt")) {
			if (typeTo.equals("lumen")) {
				// from luminous efficacy which is ratio of 
				// the luminous flux (in lumen) and power (in watt)
				// watt x efficacy = lumen
				convertedNum = num * lumenWatt;
			} else if (typeTo.equals("lux")) {
				convertedNum = (num * lumenWatt) / area;
			}
		}
		return convertedNum;
	}
	
	/**
	 * Uses the same formulas as convertLightUnit, chosen by the quantity to compute. An
	 * unsupported typeFormula or typeFrom returns 0.
	 */
	protected static double calculatelightFormula(String typeFormula, String typeFrom, double num, double lumenWatt, double area, double distance, double angle) {
		// apart from input num which is the unit to be converted by user
		// we also need other inputs such as lumen watt, area, distance and angle of the light source
		
		double convertedNum = 0;
		
		if (typeFormula.equals("illuminance")) {
			// from Watt, Lumen or Candela
			if (typeFrom.equals("candela")) { 
				convertedNum = num / Math.pow(distance, 2);
			} else if (typeFrom.equals("lumen")) { // depends on surface spread area, but not distance from surface
				convertedNum = num / area;
			} else if (typeFrom.equals("watt")) {
				convertedNum = (num * lumenWatt) / area;
			}
		} else if (typeFormula.equals("luminousflux")) {
			// from Watt, Lux or Candela
			if (typeFrom.equals("candela")) {
				convertedNum = num * (2*Math.PI*(1-Math.cos(convertAngleUnit("radian",angle/2))));
			} else if (typeFrom.equals("lux")) { // depends on surface spread area and distance from surface
				convertedNum = num * area;
			} else if (typeFrom.equals("watt")) {
				convertedNum = num * lumenWatt;
			}
		} else if (typeFormula.equals("luminousintensity")) {
			// from Lux or Lumen
			if (typeFrom.equals("lumen")) {
				convertedNum = num / (2*Math.PI*(1-Math.cos(convertAngleUnit("radian",angle/2))));
			} else if (typeFrom.equals("lux")) { // does not depend on surface spread area, but depend on distance from surface
				convertedNum = num * Math.pow(distance, 2);
			}
		}
		
		return convertedNum;
	}
}
