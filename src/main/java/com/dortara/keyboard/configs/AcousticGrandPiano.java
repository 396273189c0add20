/*
 * Velocity 100, duration 20, type 0 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class AcousticGrandPiano extends DefaultKeyboardConfig
{
	public AcousticGrandPiano ()
	{
		super(100, 20, 0);
	}

	@Override
	public String name ()
	{
		return "acous. grand piano";
	}
}
