/*
 * Describes a keyboard sound as a display name plus one MIDI file factory for each of the twelve
 * chromatic pitch classes, C through B including the sharps.
 */
package com.dortara.keyboard;

import com.dortara.utils.midi.MidiFile;

public interface IKeyboardConfig
{
	public String name();
	
	public MidiFile createMidiFileC();
	public MidiFile createMidiFileCSharp();
	public MidiFile createMidiFileD();
	public MidiFile createMidiFileDSharp();
	public MidiFile createMidiFileE();
	public MidiFile createMidiFileF();
	public MidiFile createMidiFileFSharp();
	public MidiFile createMidiFileG();
	public MidiFile createMidiFileGSharp();
	public MidiFile createMidiFileA();
	public MidiFile createMidiFileASharp();
	public MidiFile createMidiFileB();
}
