/*
 * Velocity 100, duration 20, type 2 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class ElectricGrandPiano extends DefaultKeyboardConfig
{
	public ElectricGrandPiano ()
	{
		super(100, 20, 2);
	}

	@Override
	public String name ()
	{
		return "elec. grand piano";
	}

}
