/*
 * Song for mario.mid with a fixed, non-localized name; it keeps the base flare speed 100 and play
 * speed 1, accepts every note, and replaces the base modulo mapping with a fixed table.
 */
package com.dortara.game.songs;

/**
 * The Super Mario Song.
 */
public class SuperMarioSong extends Song {

    public SuperMarioSong() {
    	super( "sounds/songs/mario.mid" );
	}

	@Override
    public boolean allowed(int noteValue, int note, int octave, int channel) {
        return true;
    }

    @Override
    public String name() {
        return "Super Mario Song";
    }

	/**
	 * Maps pitch classes onto seven keys: 0, 2, 4, 5, 7, 9 and 11 become keys 0 to 6 in order,
	 * while 1, 3, 6, 8, 10 and anything outside 0 to 11 give -1. Unlike the base method nothing
	 * wraps, so note 7 gives 4 but note 12 gives -1.
	 */
	@Override
    public int noteToKeyMapping( int note ) {
        if( note == 0 ) {
            return  0; //c
        } else if( note == 1 ) {
            return -1; // silent
        } else if( note == 2 ) {
            return  1; // d
        } else if( note == 3 ) {
            return -1; // silent
        } else if( note == 4 ) {
            return  2; // e
        } else if( note == 5 ) {
            return  3; // f
        } else if( note == 6 ) {
            return -1; // silent
        } else if( note == 7 ) {
            return  4; // g
        } else if( note == 8 ) {
            return -1; // silent
        } else if( note == 9 ) {
            return  5; // a
        } else if( note == 10 ) {
            return -1; // silent
        } else if( note == 11 ) {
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
