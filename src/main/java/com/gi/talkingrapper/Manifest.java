/*
 * Holds the name of the app's custom local push permission as a string constant.
 */
package com.gi.talkingrapper;

public final class Manifest {

	public static final class permission {

		public static final String localpushpermission = "com.gi.talkingrapper.localpushpermission";

	}

}
