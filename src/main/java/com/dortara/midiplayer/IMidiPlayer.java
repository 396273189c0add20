/*
 * Pairs a listener that turns MIDI events into sound with a player for audio assets addressed by
 * id.
 */
package com.dortara.midiplayer;

import com.dortara.game.IMidiPlayback;
import com.dortara.utils.midi.util.MidiEventListener;

public interface IMidiPlayer {
    MidiEventListener getMidiProcessor();
    IMidiPlayback getMidiPlayer();
}
