/*
 * Velocity 100, duration 100, type 15 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class Dulcimer extends DefaultKeyboardConfig
{
	public Dulcimer ()
	{
		super(100, 100, 15);
	}

	@Override
	public String name ()
	{
		return "dulcimer";
	}

}
