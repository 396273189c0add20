/*
 * Velocity 100, duration 50, type 117 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class MelodicTom extends DefaultKeyboardConfig
{
	public MelodicTom ()
	{
		super(100, 50, 117);
	}

	@Override
	public String name ()
	{
		return "melodic tom";
	}

}
