/*
 * Velocity 100, duration 50, type 105 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class Banjo extends DefaultKeyboardConfig
{
	public Banjo ()
	{
		super(100, 50, 105);
	}

	@Override
	public String name ()
	{
		return "banjo";
	}

}
