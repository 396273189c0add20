/*
 * Contract whose single method, create(), returns an IKeyboardConfig rather than a sound.
 */
package com.dortara.keyboard;

public interface ICreateSound
{
	public IKeyboardConfig create ();
}
