/*
 * Holds a key actor and a MIDI event in two public fields, both null until set.
 */
package com.dortara.keyboard;

import com.dortara.game.KeyActor;
import com.dortara.utils.midi.event.MidiEvent;

public class Flare
{
	public KeyActor _keyActor = null;
	public MidiEvent _midiEvent = null;
}
