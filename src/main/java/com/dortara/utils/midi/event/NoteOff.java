/*
 * A note-off event, with the note stored as value1 and the velocity as value2.
 */
package com.dortara.utils.midi.event;

public class NoteOff extends ChannelEvent {
	public NoteOff(int channel, long tick, int note, int velocity) {
		super(NOTE_OFF, channel, tick, note, velocity);
	}

	public int getNoteValue() {
		return getValue1();
	}

	public int getVelocity() {
		return getValue2();
	}
}
