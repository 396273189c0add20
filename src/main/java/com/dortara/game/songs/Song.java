package com.dortara.game.songs;

import com.dortara.utils.midi.MidiFile;
import com.badlogic.gdx.Gdx;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base class for all songs.
 */
public abstract class Song {
    private MidiFile     _midiFile   = null;

    public float _flareSpeed = 100;
    public float _playSpeed = 1;

    /**
     * This key count is the modulus in noteToKeyMapping, which keeps results within 0 to 6.
     */
    private final int    _maxNotes   = 7;

    public int _noteShift = -5;

    public Song( String midiFile ) {
        init( midiFile );
    }

    /**
     * If the file cannot be read, the stack trace is printed, `_midiFile` stays null and
     * midiFile() returns null.
     */
    private void init( String midiFile ) {
        try {
            _midiFile = new MidiFile( Gdx.files.internal( midiFile ) );
        } catch( FileNotFoundException e ) {
            e.printStackTrace();
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns the name of the song.
	 */
    public abstract String name();

	/**
	 * Sieve for notes.
	 */
    public abstract boolean allowed( int noteValue, int note, int octave, int channel );

	/**
	 * Maps a note to a piano key index in the interval [0,6].
	 */
    public int noteToKeyMapping( int note ) {
        // For example, note 60 gives (60-5)%7 = 6, and note 2 gives (2-5)%7 = -3.
        int mk = (note+_noteShift)%_maxNotes;
        // Java's % keeps the dividend's sign, so -3 is shifted up to 4.
        if (mk<0) {
            mk += _maxNotes;
        }
        return mk;
    }

    public MidiFile midiFile() {
        return _midiFile;
    }

	public abstract boolean useDefaultAsNotes();
}
