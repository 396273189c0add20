/*
 * Velocity 100, duration 20, type 14 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class TubularBells extends DefaultKeyboardConfig
{
	public TubularBells ()
	{
		super(100, 20, 14);
	}

	@Override
	public String name ()
	{
		return "tubular bells";
	}

}
