/*
 * Velocity 100, duration 100, type 4 on channel 0, octave-5 tones, named "test".
 */
package com.dortara.keyboard.configs;

public class TestKeyboardConfig extends DefaultKeyboardConfig
{
    public TestKeyboardConfig ()
    {
    	super (100, 100, 4);
    }
    
    @Override
    public String name ()
    {
    	return "test";
    }
}
