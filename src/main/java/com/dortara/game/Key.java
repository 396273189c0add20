/*
 * Plain data for one piano key. It holds image names for the key and its tone label, an optional
 * sound file, an optional MIDI file or single MIDI event, a note colour, an id and an index. The
 * fields are public and are read directly by actors and key processors.
 */
package com.dortara.game;

import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.event.MidiEvent;
import com.badlogic.gdx.graphics.Color;

public class Key {
	public String _keyImage = "";
	public String _toneBg = "";
	public String _toneImage = ""; 
	public String _soundFile = "";

	public MidiFile _midiFile = null;
	public MidiEvent _midiEvent = null;
    public Color _noteColor = new Color();

    private String _id = "";
    /**
     * Stays -1 unless a caller assigns it.
     */
    public int _index = -1;

    public Key(String id,
            String keyImage,
            String toneBgImage,
            String toneImage,
            String sound,
            MidiFile midiFile,
            Color noteColor) {

        _id = id;
    	_keyImage = keyImage;
    	_toneBg = toneBgImage;
        _toneImage = toneImage;
        _soundFile = sound;
        _midiFile = midiFile;

        // Copies the values into the key's own Color, so later edits to the caller's colour object
        // do not change the key.
        _noteColor.set(noteColor);
    }
    
    public void setMidiFile(MidiFile file) {
    	_midiFile = file;
    }

    public String id() {
        return _id;
    }

    public int index() {
        return _index;
    }
}
