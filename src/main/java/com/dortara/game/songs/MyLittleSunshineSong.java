/*
 * Song for youmysun.mid with flare speed 200 and a fast play speed of 2.6; the display name is
 * read from bundle key song16 on each call, every note is allowed, and keys come from the
 * inherited modulo mapping.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Class represents the song "You Are My Sunshine".
 */
public class MyLittleSunshineSong extends Song {
    public MyLittleSunshineSong() {
        super("sounds/songs/youmysun.mid");
        _flareSpeed = 200;
        _playSpeed = 2.6f;
    }

    @Override
    public String name() {
        I18NBundle msg = Assets.GetInstance().GetI18NBundle();
        return msg.get("song16");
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
