/*
 * Song for allevogel.mid at flare speed 200 and the inherited play speed 1, named through bundle
 * key song4; no note is filtered out.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class AllTheBirds extends Song {
	public AllTheBirds() {
		super( "sounds/songs/allevogel.mid" );
		_flareSpeed = 200;
	}

	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song4");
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
