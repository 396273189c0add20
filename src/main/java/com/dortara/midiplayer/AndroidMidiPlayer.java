/*
 * Bundles a listener that renders MIDI events as sound with an id-based asset player, both built
 * from the same Context. Constructing this object starts the MIDI driver, because the
 * AndroidMidiProcessor constructor does so.
 */
package com.dortara.midiplayer;

import android.content.Context;

import com.dortara.game.IMidiPlayback;
import com.dortara.utils.midi.util.MidiEventListener;

public class AndroidMidiPlayer implements IMidiPlayer {
    private MidiEventListener _midiEventListener = null;
    private IMidiPlayback _midiPlayback = null;

    public AndroidMidiPlayer(Context context) {
        _midiEventListener = new AndroidMidiProcessor(context);
        _midiPlayback = new AndroidMidiPlayback(context);
    }

    @Override
    public MidiEventListener getMidiProcessor() {
        return _midiEventListener;
    }

    @Override
    public IMidiPlayback getMidiPlayer() {
        return _midiPlayback;
    }
}
