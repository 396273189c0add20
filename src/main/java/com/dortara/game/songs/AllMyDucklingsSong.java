/*
 * Song backed by alleentchen.mid with flare speed 200; play speed stays at the inherited 1, the
 * name comes from key song3, and allowed keeps every note.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class AllMyDucklingsSong extends Song {
	public AllMyDucklingsSong() {
		super( "sounds/songs/alleentchen.mid" );
		_flareSpeed = 200;
	}
	
	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song3");
	}

	@Override
	public boolean allowed( int noteValue, int note, int octave, int channel ) {
		return true;
	}

	@Override
	public boolean useDefaultAsNotes() {
		return false;
	}
}
