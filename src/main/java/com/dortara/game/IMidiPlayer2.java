/*
 * Stateful MIDI player contract whose calls take no id, so each one acts on the player's current
 * file or sequence; play can also take a sequence and a loop argument.
 */
package com.dortara.game;

import com.dortara.midiplayer.MidiSequence;

public interface IMidiPlayer2 {

    void open(String filepath);

    void play();

    void play(MidiSequence sequence, int loop);

    void stop();

    void pause();

    void release();

    void setVolume(float volume);

    void setLooping(boolean looping);

    boolean isPlaying();

    boolean isLooping();
}
