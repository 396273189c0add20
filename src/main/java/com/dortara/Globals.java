/*
 * Holds two fixed float constants, both set to 1.
 */
package com.dortara;

public class Globals {
	public static final float VOLUME = 1;
	public static final float VIBRATE = 1;
	
	
	public Globals() {
	}
}
