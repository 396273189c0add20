/*
 * Velocity 100, duration 100, type 9 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class Glockenspiel extends DefaultKeyboardConfig
{
	public Glockenspiel ()
	{
		super(100, 100, 9);
	}

	@Override
	public String name ()
	{
		return "glockenspiel";
	}

}
