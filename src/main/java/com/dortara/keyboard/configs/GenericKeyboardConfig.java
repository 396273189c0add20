/*
 * Implements IKeyboardConfig by turning an abstract tone number into a single-tone MIDI file for
 * each pitch class. Each createMidiFileX method calls its matching createToneX hook and passes the
 * result to MidiUtils.createToneMidiFile together with the channel, velocity, duration and type
 * fixed at construction. Subclasses therefore decide only the pitch, while this class holds every
 * other sound setting. The hook is consulted on each call instead of being stored, so a subclass
 * can compute its tones however it likes.
 */
package com.dortara.keyboard.configs;

import com.dortara.game.MidiUtils;
import com.dortara.keyboard.IKeyboardConfig;
import com.dortara.utils.midi.MidiFile;

public abstract class GenericKeyboardConfig implements IKeyboardConfig
{
	/**
	 * Set once by a constructor and shared by all twelve MIDI file builders.
	 */
	private int _channel = 0;
	private int _velocity = 0;
	private int _duration = 0;
	private int _type = 0;
	
	/**
	 * Subclasses supply these note values; each builder below calls the one with the matching
	 * pitch name.
	 */
	public abstract int createToneA();
	public abstract int createToneASharp();
	public abstract int createToneB();
	public abstract int createToneC();
	public abstract int createToneCSharp();
	public abstract int createToneD();
	public abstract int createToneDSharp();
	public abstract int createToneE();
	public abstract int createToneF();
	public abstract int createToneFSharp();
	public abstract int createToneG();
	public abstract int createToneGSharp();
	
	/**
	 * Stores the values exactly as given; no range check happens here, so any number reaches
	 * MidiUtils unchanged.
	 */
	public GenericKeyboardConfig (int channelNum, int velocity, int duration, int type)
	{
		_channel = channelNum;
		_velocity = velocity;
		_duration = duration;
		_type = type;
	}
	
	/**
	 * Channel defaults to 0, so AcousticGrandPiano's (100, 20, 0) becomes channel 0, velocity 100,
	 * duration 20, type 0.
	 */
	public GenericKeyboardConfig (int velocity, int duration, int type)
	{
		this (0, velocity, duration, type);
	}
	
	@Override
	public MidiFile createMidiFileC ()
	{
		// The tone goes second in the argument list, between channel and velocity.
		return MidiUtils.createToneMidiFile(_channel, createToneC(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileCSharp ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneCSharp(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileD ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneD(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileDSharp ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneDSharp(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileE ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneE(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileF ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneF(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileFSharp ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneFSharp(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileG ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneG(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileGSharp ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneGSharp(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileA ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneA(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileASharp ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneASharp(), _velocity, _duration, _type);
	}

	@Override
	public MidiFile createMidiFileB ()
	{
		return MidiUtils.createToneMidiFile(_channel, createToneB(), _velocity, _duration, _type);
	}

}
