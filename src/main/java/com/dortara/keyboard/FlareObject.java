/*
 * An alpha image actor that creates its own Flare on construction and hands it out through
 * flare().
 */
package com.dortara.keyboard;

import com.dortara.render.AlphaImageActor;

public class FlareObject extends AlphaImageActor
{
	private Flare _flare = null;
	
	public FlareObject ()
	{
		_flare = new Flare();
	}
	
	public Flare flare ()
	{
		return _flare;
	}
	
}
