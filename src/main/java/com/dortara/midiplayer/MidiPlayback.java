/*
 * Runs a MidiProcessor over a MIDI file and forwards its events to at most one listener. A file
 * must be set through loadMidiFile or setMidiFile before start. start, reset and stop delegate
 * straight to the processor. The KeyboardActor is only stored in a public field.
 */
package com.dortara.midiplayer;

import com.dortara.game.KeyboardActor;
import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.util.MidiEventListener;
import com.dortara.utils.midi.util.MidiProcessor;
import com.badlogic.gdx.Gdx;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MidiPlayback {
    public KeyboardActor _keyboardActor = null;
    private MidiFile _midiFile = null;
    private MidiEventListener _midiEventListener = null;
    private MidiProcessor _midiProcessor = null;

    public MidiPlayback(KeyboardActor keyboardActor) {
        this._keyboardActor = keyboardActor;
        this._midiProcessor = new MidiProcessor();
    }

    public void loadMidiFile(String internalFileHandle) {
        try {
            // The path is resolved by libGDX as an internal asset. If the MidiFile constructor
            // throws, setMidiFile is skipped, so the previously set file stays active.
            setMidiFile(new MidiFile(Gdx.files.internal(internalFileHandle)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setMidiFile(MidiFile midiFile) {
        this._midiFile = midiFile;
        this._midiProcessor.setMidiFile(_midiFile);
    }

    public void setMidiEventListener(MidiEventListener midiEventListener) {
        if (_midiEventListener != null) {
            // Unregistering uses the same MidiEvent class that was used to register, so the old
            // listener stops receiving events.
            _midiProcessor.unregisterEventListener(_midiEventListener, MidiEvent.class);
        }

        _midiEventListener = midiEventListener;

        // Registering for the MidiEvent base class delivers every event subclass to the listener.
        // Passing null just clears the listener.
        if (_midiEventListener != null) {
            _midiProcessor.registerEventListener(_midiEventListener, MidiEvent.class);
        }
    }

    public void start() {
        _midiProcessor.start();
    }

    public void reset() {
        _midiProcessor.reset();
    }

    public void stop() {
        _midiProcessor.stop();
    }
}
