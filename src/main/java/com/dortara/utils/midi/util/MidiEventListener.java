/*
 * The callbacks of MidiProcessor: onStart on each start or resume, onEvent for each matching
 * event, and onStop on a stop or at the end.
 */
package com.dortara.utils.midi.util;

import com.dortara.utils.midi.event.MidiEvent;

public interface MidiEventListener {
	void onStart(boolean fromBeginning);

	/**
	 * ms is the event's time in the song, in milliseconds from its start.
	 */
	void onEvent(MidiEvent event, long ms);

	/**
	 * finished is true when the song played to its end.
	 */
	void onStop(boolean finished);
}
