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
	 * Modes rejected outright are exactly those noteToKeyMapping maps to -1. Modes 0, 2 and 11 are
	 * rejected only for particular note values, so keep both methods in step.
	 */
	@Override
    public boolean allowed(int keyIndex, int mode, int note, int velocity) {
        if(mode == 0 && (note == 5 || note == 6)) {
            return false;
        } else if(mode == 1) {
            return false;
        } else if(mode == 2 && note == 3) {
            return false;
        } else if(mode == 3) {
            return false;
        } else if(mode == 6) {
            return false;
        } else if(mode == 8) {
            return false;
        } else if(mode == 10) {
            return false;
        } else if(mode == 11 && note == 2) {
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
    public int noteToKeyMapping(int mode) {
        if (mode == 0) {
            return 0; //c
        } else if (mode == 1) {
            return -1; // silent
        } else if (mode == 2) {
            return 1; // d
        } else if (mode == 3) {
            return -1; // silent
        } else if (mode == 4) {
            return 2; // e
        } else if (mode == 5) {
            return 3; // f
        } else if (mode == 6) {
            return -1; // silent
        } else if (mode == 7) {
            return 4; // g
        } else if (mode == 8) {
            return -1; // silent
        } else if (mode == 9) {
            return 5; // a
        } else if (mode == 10) {
            return -1; // silent
        } else if (mode == 11) {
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
