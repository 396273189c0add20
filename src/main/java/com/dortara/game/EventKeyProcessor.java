/*
 * Forwards a key press to the piano world. If the key carries a single MIDI event, that event is
 * sent. Otherwise the key's MIDI file is sent, even when it is null, together with a processor
 * that this listener creates once and reuses for every press. The frame and release callbacks do
 * nothing.
 */
package com.dortara.game;

import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.util.MidiProcessor;

public class EventKeyProcessor extends IKeyListener {

    private PianoWorld _pianoWorld = null;
    private MidiProcessor _processor = null;

    public EventKeyProcessor(PianoWorld pianoWorld) {
        _pianoWorld = pianoWorld;
        _processor = new MidiProcessor();
    }

    @Override
    public void OnFrame(float dt) {

    }

    @Override
    public void OnDown() {
        MidiEvent me = _keyActor.key()._midiEvent;
        if (me != null) {
            _pianoWorld.onPlayMidiEvent(me);
        } else {
            MidiFile mf = _keyActor.key()._midiFile;
            _pianoWorld.onPlayMidiFile(mf, _processor);
        }
    }

    @Override
    public void OnUp() {

    }

    @Override
    public String toString() {
        return "Object::EventKeyProcessor";
    }
}
