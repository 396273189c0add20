/*
 * Velocity 100, duration 60, type 3 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class HonkyTonkPiano extends DefaultKeyboardConfig
{
	public HonkyTonkPiano ()
	{
		super(100, 60, 3);
	}

	@Override
	public String name ()
	{
		return "honky tonk";
	}

}
