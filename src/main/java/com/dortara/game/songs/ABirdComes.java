/*
 * Song that loads kommteinvogel.mid at construction with flare speed 200 and play speed 1, and
 * reads its display name from the shared bundle under key song1 on every call.
 */
package com.dortara.game.songs;

import com.dortara.assets.Assets;
import com.badlogic.gdx.utils.I18NBundle;

public class ABirdComes extends Song {
    public ABirdComes() {
        super("sounds/songs/kommteinvogel.mid");
        _flareSpeed = 200;
        _playSpeed = 1;
    }

    @Override
    public String name() {
        I18NBundle msg = Assets.GetInstance().GetI18NBundle();
        return msg.get("song1");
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
