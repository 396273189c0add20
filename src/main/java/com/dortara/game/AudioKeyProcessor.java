/*
 * Plays a sound for a piano key when it is pressed. When it is attached to a key actor, it does
 * one of two things. If the key has a sound file, it wraps that sound asset in a SoundObject.
 * Otherwise it opens a MIDI file named after the key id through the MIDI player and keeps the
 * returned id. OnDown plays whichever of the two was prepared, and the frame and release callbacks
 * do nothing.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.midiplayer.IMidiPlayer;
import com.dortara.sound.SoundObject;
import com.badlogic.gdx.audio.Sound;

public class AudioKeyProcessor extends IKeyListener {

    private SoundObject _soundObject = null;
    private IMidiPlayer _midiPlayer = null;
    private int _soundId = -1;

    public AudioKeyProcessor(IMidiPlayer midiPlayer) {
        _midiPlayer = midiPlayer;
    }

    @Override
    public void setKeyActor(KeyActor keyActor) {
        super.setKeyActor(keyActor);
        // Detaching with a null actor returns early and keeps any sound or MIDI id prepared
        // earlier.
        if (_keyActor == null) {
            return;
        }

        String soundFile = _keyActor.key()._soundFile;
        if (soundFile != null && !soundFile.isEmpty()) {
            _soundObject = new SoundObject();
            _soundObject.setIgnorePlaying(true);
            Sound s = Assets.GetInstance().get(soundFile);
            _soundObject.setSound(s);
        } else {
            String midiFile = "sounds/piano/" + _keyActor.key().id() + ".mid";
            _soundId = _midiPlayer.getMidiPlayer().open(midiFile);
        }
    }

    @Override
    public void OnFrame(float dt) {

    }

    @Override
    public void OnDown() {
        if (_soundObject != null) {
            _soundObject.Play();
        } else {
            // Stop comes before play, so each press starts playback of that id again.
            _midiPlayer.getMidiPlayer().stop(_soundId);
            _midiPlayer.getMidiPlayer().play(_soundId);
        }
    }

    @Override
    public void OnUp() {

    }
}
