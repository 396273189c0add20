/*
 * Base of every event; the tick is fixed at construction and read for sorting, timing and writing.
 */
package com.dortara.utils.midi.event;

/**
 * An event at a tick of its track.
 */
public abstract class MidiEvent {
	private long _tick = 0;

	protected MidiEvent(long tick) {
		_tick = tick;
	}

	public long getTick() {
		return _tick;
	}
}
