/*
 * Supplies every tone hook by asking NoteTable for a note value, passing the fixed _octave of 5
 * and an index from 0 for C up to 11 for B. Each sharp takes the index between its neighbours, so
 * C sharp is 1 and A sharp is 10. Subclasses only choose channel, velocity, duration and type
 * through a constructor and must still supply name(), since the class stays abstract.
 */
package com.dortara.keyboard.configs;

import com.dortara.midiplayer.NoteTable;

public abstract class DefaultKeyboardConfig extends GenericKeyboardConfig
{   	 
	/**
	 * The three-argument form leaves the channel at GenericKeyboardConfig's default of 0.
	 */
	public DefaultKeyboardConfig (int velocity, int duration, int type)
	{
		super (velocity, duration, type);
	}
	
	public DefaultKeyboardConfig (int channel, int velocity, int duration, int type)
	{
		super (channel, velocity, duration, type);
	}
	
	/**
	 * Shared by all twelve lookups, so one change retunes every key at once.
	 */
	private final int _octave = 5;
	
	@Override
	public int createToneC ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 0);
	}

	@Override
	public int createToneCSharp ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 1);
	}

	@Override
	public int createToneD ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 2);
	}

	@Override
	public int createToneDSharp ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 3);
	}

	@Override
	public int createToneE ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 4);
	}

	@Override
	public int createToneF ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 5);
	}

	@Override
	public int createToneFSharp ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 6);
	}

	@Override
	public int createToneG ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 7);
	}

	@Override
	public int createToneGSharp ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 8);
	}

	@Override
	public int createToneA ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 9);
	}

	@Override
	public int createToneASharp ()
	{
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 10);
	}

	@Override
	public int createToneB ()
	{
		// Index 11, the top of the octave.
		return NoteTable.getNoteValueByNoteAndOctance(_octave, 11);
	} 
}
