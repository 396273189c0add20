/*
 * Song for hanschen.mid at play speed 0.8 and flare speed 200, named through key song12; every
 * note passes allowed, and keys come from the inherited modulo mapping.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class LittleJohnny extends Song {
	public LittleJohnny() {
		super( "sounds/songs/hanschen.mid" );
		_flareSpeed = 200;
		_playSpeed = 0.8f;
	}

	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song12");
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
