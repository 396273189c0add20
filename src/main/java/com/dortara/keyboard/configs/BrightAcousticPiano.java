/*
 * Velocity 100, duration 20, type 1 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class BrightAcousticPiano extends DefaultKeyboardConfig
{
	public BrightAcousticPiano ()
	{
		super(100, 20, 1);
	}

	@Override
	public String name ()
	{
		return "acoustic piano";
	}

}
