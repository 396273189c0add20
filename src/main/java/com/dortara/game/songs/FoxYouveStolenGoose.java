/*
 * Song for fuchs.mid, played slightly slower at 0.9 with flare speed 200; its localized name uses
 * key song8, and allowed rejects no note.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class FoxYouveStolenGoose extends Song {
	public FoxYouveStolenGoose() {
		super( "sounds/songs/fuchs.mid" );
		_flareSpeed = 200;
		_playSpeed = 0.9f;
	}

	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song8");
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
