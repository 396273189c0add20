package com.dortara.game.songs;

/**
 * The Super Mario Song.
 */
public class SuperMarioSong extends Song {

    /**
     * Flare speed stays 100 and play speed stays 1, the base defaults.
     */
    public SuperMarioSong() {
    	super( "sounds/songs/mario.mid" );
	}

	@Override
    public boolean allowed(int keyIndex, int mode, int note, int velocity) {
        return true;
    }

    @Override
    public String name() {
        return "Super Mario Song";
    }

	/**
	 * Only 0, 2, 4, 5, 7, 9 and 11 reach keys 0 to 6; all other values, negative or above 11,
	 * yield -1. The base `_noteShift` is not used here.
	 */
	@Override
    public int noteToKeyMapping( int mode ) {
        if( mode == 0 ) {
            return  0; //c
        } else if( mode == 1 ) {
            return -1; // silent
        } else if( mode == 2 ) {
            return  1; // d
        } else if( mode == 3 ) {
            return -1; // silent
        } else if( mode == 4 ) {
            return  2; // e
        } else if( mode == 5 ) {
            return  3; // f
        } else if( mode == 6 ) {
            return -1; // silent
        } else if( mode == 7 ) {
            return  4; // g
        } else if( mode == 8 ) {
            return -1; // silent
        } else if( mode == 9 ) {
            return  5; // a
        } else if( mode == 10 ) {
            return -1; // silent
        } else if( mode == 11 ) {
            return  6; // b
        } else {
            return -1; // silent
        }
    }
    
    @Override
	public boolean useDefaultAsNotes() {
		return false;
	}
}
