/*
 * Handle-based MIDI playback contract: open returns an integer id, which every other call takes to
 * act on that loaded sound.
 */
package com.dortara.game;

public interface IMidiPlayback {
    int open(String filepath);

    void play(int soundId);

    void stop(int soundId);

    void pause(int soundId);

    void release(int soundId);

    void setLooping(int soundId, boolean looping);

    boolean isLooping(int soundId);

    boolean isPlaying(int soundId);

    void setVolume(int soundId, float volume);
}
