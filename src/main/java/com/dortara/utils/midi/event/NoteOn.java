/*
 * A note-on event, with the note as value1 and the velocity as value2.
 */
package com.dortara.utils.midi.event;

public class NoteOn extends ChannelEvent {
	public NoteOn(int channel, long tick, int note, int velocity) {
		super(NOTE_ON, channel, tick, note, velocity);
	}

	public int getNoteValue() {
		return getValue1();
	}

	public int getVelocity() {
		return getValue2();
	}
}
