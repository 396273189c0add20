/*
 * Velocity 100, duration 60, type 108 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class Kalimba extends DefaultKeyboardConfig
{
	public Kalimba ()
	{
		super(100, 60, 108);
	}

	@Override
	public String name ()
	{
		return "kalimba";
	}

}
