/*
 * Plays the pressed key's MidiFile through PianoWorld using this listener's own MidiProcessor, and
 * stops that processor when the key is released.
 */
package com.dortara.game;

import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.util.MidiProcessor;

public class MidiKeyProcessor extends IKeyListener {
	private PianoWorld _pianoWorld = null;
	
	public MidiKeyProcessor(PianoWorld world) {
		_pianoWorld = world;
		
		_processor = new MidiProcessor();
	}

	@Override
	public void OnFrame(float delta) {	
		
	}

	@Override
	public void OnDown() {
		triggerKey();
	}
	
	private void triggerKey() {
		Key key = _keyActor.key();
		MidiFile file = key._midiFile;
		
		// Keys without MIDI data do nothing on press, though OnUp still calls stop on the
		// processor.
		if(file == null) {
			return;
		}
		
		_pianoWorld.onPlayMidiFile(file, _processor);	
	}

	@Override
	public void OnUp() {
		_processor.stop();
	}
	
	@Override
    public String toString() {
        return "Object::MidiKeyProcessor";
    }
	
	
	private MidiProcessor _processor = null;
}
