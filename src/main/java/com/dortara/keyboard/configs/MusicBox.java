/*
 * Velocity 100, duration 20, type 10 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class MusicBox extends DefaultKeyboardConfig
{
	public MusicBox ()
	{
		super(100, 20, 10);
	}

	@Override
	public String name ()
	{
		return "musicbox";
	}

}
