/*
 * Velocity 100, duration 50, type 53 on channel 0, octave-5 tones.
 */
package com.dortara.keyboard.configs;

public class VoiceOohs extends DefaultKeyboardConfig
{
	public VoiceOohs ()
	{
		super(100, 50, 53);
	}

	@Override
	public String name ()
	{
		return "voice oohs";
	}

}
