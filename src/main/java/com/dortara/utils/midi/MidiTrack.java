/*
 * Holds one track's events sorted by tick; insertEvent keeps that order, and insertNote adds a
 * note on and its matching note off through it.
 */
package com.dortara.utils.midi;

import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one track, kept in tick order. Events at the same tick keep the order in which
 * they were inserted.
 */
public class MidiTrack {
	private List<MidiEvent> _events = new ArrayList<MidiEvent>();

	public void insertEvent(MidiEvent event) {
		// Scans back from the end, stepping past only strictly later ticks: with ticks 0, 10, 10,
		// 20, a new event at 10 lands at index 3, after both 10s. Appending in order needs no
		// steps.
		int i = _events.size();
		while (i > 0 && _events.get(i - 1).getTick() > event.getTick()) {
			i--;
		}
		_events.add(i, event);
	}

	public void insertNote(int channel, int pitch, int velocity, long tick, long duration) {
		insertEvent(new NoteOn(channel, tick, pitch, velocity));
		// The note off has velocity 0 at tick + duration, so with a zero duration it still follows
		// its note on at the same tick.
		insertEvent(new NoteOff(channel, tick + duration, pitch, 0));
	}

	public List<MidiEvent> getEvents() {
		return _events;
	}
}
