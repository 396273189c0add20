package com.dortara.game.songs;

/**
 * The Teapot Song.
 */
public class TeapotSong extends Song {

    public TeapotSong() {
    	// A flare speed of 120 is slower than the 200 most songs use.
    	super( "sounds/songs/teap.mid" );
		_flareSpeed = 120;
	}

	/**
	 * Notes rejected outright are exactly those noteToKeyMapping maps to -1. Notes 0, 2 and 11 are
	 * rejected only in particular octaves, so keep both methods in step.
	 */
	@Override
    public boolean allowed(int noteValue, int note, int octave, int channel) {
        if(note == 0 && (octave == 5 || octave == 6)) {
            return false;
        } else if(note == 1) {
            return false;
        } else if(note == 2 && octave == 3) {
            return false;
        } else if(note == 3) {
            return false;
        } else if(note == 6) {
            return false;
        } else if(note == 8) {
            return false;
        } else if(note == 10) {
            return false;
        } else if(note == 11 && octave == 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public String name() {
        return "Teapot Song";
    }

	/**
	 * Only 0, 2, 4, 5, 7, 9 and 11 reach keys 0 to 6; everything else yields -1. `_noteShift`
	 * plays no part.
	 */
	@Override
    public int noteToKeyMapping(int note) {
        if (note == 0) {
            return 0; //c
        } else if (note == 1) {
            return -1; // silent
        } else if (note == 2) {
            return 1; // d
        } else if (note == 3) {
            return -1; // silent
        } else if (note == 4) {
            return 2; // e
        } else if (note == 5) {
            return 3; // f
        } else if (note == 6) {
            return -1; // silent
        } else if (note == 7) {
            return 4; // g
        } else if (note == 8) {
            return -1; // silent
        } else if (note == 9) {
            return 5; // a
        } else if (note == 10) {
            return -1; // silent
        } else if (note == 11) {
            return 6; // b
        } else {
            return -1; // silent
        }
    }
    
    @Override
	public boolean useDefaultAsNotes() {
		return false;
	}
}
