/*
 * Song for schneeflockchen.mid at play speed 1 and flare speed 200, named by key song14; it keeps
 * the inherited key mapping, so note 3 gives (3-5)%7 = -2, plus 7, key 5.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class LittleSnowflake extends Song {
	public LittleSnowflake() {
		super( "sounds/songs/schneeflockchen.mid" );
		_flareSpeed = 200;
		_playSpeed = 1;
	}

	@Override
	public String name() {
		I18NBundle msg = Assets.GetInstance().GetI18NBundle();
		return msg.get("song14");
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
