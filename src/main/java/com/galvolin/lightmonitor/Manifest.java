/*
 * Holds the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.galvolin.lightmonitor;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.galvolin.lightmonitor.permission.C2D_MESSAGE";
	}
}
