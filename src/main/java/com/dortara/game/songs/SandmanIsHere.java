/*
 * Song for sandmann.mid at play speed 1.4 and flare speed 200, named by bundle key song20; it
 * inherits the modulo key mapping, so note 12 gives (12-5)%7 = key 0.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class SandmanIsHere extends Song {
	public SandmanIsHere() {
		super( "sounds/songs/sandmann.mid" );
		_flareSpeed = 200;
		_playSpeed = 1.4f;
	}

	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song20");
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
