/*
 * Builds a single-track MidiFile that selects an instrument and then plays one note.
 */
package com.dortara.game;

import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.MidiTrack;
import com.dortara.utils.midi.event.ProgramChange;

import java.util.ArrayList;

public class MidiUtils {
	public static MidiFile createToneMidiFile(int channel, int tone, int velocity, int duration, int program) {
	    MidiTrack toneTrack  = new MidiTrack();
		
	    // At 480 ticks per quarter, a duration of 480 lasts one quarter note and 240 lasts an
	    // eighth.
	    int ticksPerQuarter = 480;

	    // Single track: instrument selection followed by one note
		toneTrack.insertEvent(new ProgramChange(channel, 0, program));
	    // The note starts at tick 0, together with the program change.
	    toneTrack.insertNote(channel, tone, velocity, 0, duration);

	    // Create a MidiFile with the track
	    ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
	    tracks.add(toneTrack);
	    
	    MidiFile midi = new MidiFile(ticksPerQuarter, tracks);	
	    return midi;
	}
}
