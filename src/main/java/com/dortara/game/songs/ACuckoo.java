/*
 * Song backed by kuckuck.mid, slowed to play speed 0.9 with flare speed 200; its name is looked up
 * under key song2 on each call, and every note passes allowed.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class ACuckoo extends Song {
    public ACuckoo() {
        super("sounds/songs/kuckuck.mid");
        _flareSpeed = 200;
        _playSpeed = 0.9f;
    }

    @Override
    public String name() {
        I18NBundle msg = Assets.GetInstance().GetI18NBundle();
        return msg.get("song2");
    }

    @Override
    public boolean allowed(int noteValue, int note, int octave, int channel) {
        return true;
    }

    @Override
    public boolean useDefaultAsNotes() {
        return false;
    }
}
