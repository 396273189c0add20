/*
 * Velocity 100, duration 100, type 112 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class TinkleBell extends DefaultKeyboardConfig
{
	public TinkleBell ()
	{
		super(100, 100, 112);
	}

	@Override
	public String name ()
	{
		return "tinkle bell";
	}

}
