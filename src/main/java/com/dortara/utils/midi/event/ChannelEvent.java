/*
 * Base of the channel-message classes: it holds the type nibble, the channel and two data values,
 * and its static dataLength tells reader and writer how many data bytes a type has.
 */
package com.dortara.utils.midi.event;

/**
 * A channel message: its type is the high nibble of the status byte, and it carries one or two
 * data values. Types without a class of their own (aftertouch, controller) read as this class.
 */
public class ChannelEvent extends MidiEvent {
	/**
	 * Type nibbles of the status byte, where status = type << 4 | channel; NOTE_ON on channel 0
	 * gives 0x90.
	 */
	public static final int NOTE_OFF = 0x8;
	public static final int NOTE_ON = 0x9;
	public static final int PROGRAM_CHANGE = 0xC;
	public static final int CHANNEL_AFTERTOUCH = 0xD;
	public static final int PITCH_BEND = 0xE;

	/**
	 * No range checks are made; writeTrack packs (type << 4) | channel into one byte, so type is
	 * expected in 8..15 and channel in 0..15.
	 */
	private int _type = 0;
	private int _channel = 0;
	private int _value1 = 0;
	private int _value2 = 0;

	public ChannelEvent(int type, int channel, long tick, int value1, int value2) {
		super(tick);
		_type = type;
		_channel = channel;
		_value1 = value1;
		_value2 = value2;
	}

	public int getType() {
		return _type;
	}

	public int getChannel() {
		return _channel;
	}

	public int getValue1() {
		return _value1;
	}

	public int getValue2() {
		return _value2;
	}

	/**
	 * Program change and channel aftertouch carry one data byte, every other type two.
	 */
	public static int dataLength(int type) {
		return (type == PROGRAM_CHANGE || type == CHANNEL_AFTERTOUCH) ? 1 : 2;
	}
}
