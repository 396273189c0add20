/*
 * Velocity 100, duration 100, type 12 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class Marimba extends DefaultKeyboardConfig
{
	public Marimba ()
	{
		super(100, 100, 12);
	}

	@Override
	public String name ()
	{
		return "marimba";
	}

}
