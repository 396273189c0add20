/*
 * Any meta event, kept unparsed; only getMpqn interprets the data, for tempo events.
 */
package com.dortara.utils.midi.event.meta;

import com.dortara.utils.midi.event.MidiEvent;

/**
 * A meta event kept as its type byte and data. Type 0x51 is the tempo in microseconds per quarter
 * note.
 */
public class GenericMetaEvent extends MidiEvent {
	public static final int TEMPO = 0x51;
	public static final int END_OF_TRACK = 0x2F;

	private int _type = 0;
	/**
	 * Held as given; MidiFile writes exactly these bytes after their length.
	 */
	private byte[] _data = null;

	public GenericMetaEvent(long tick, int type, byte[] data) {
		super(tick);
		_type = type;
		_data = data;
	}

	public int getType() {
		return _type;
	}

	public byte[] getData() {
		return _data;
	}

	/**
	 * Reads the first three data bytes big-endian, so 07 A1 20 gives 500000; data shorter than
	 * three bytes throws ArrayIndexOutOfBoundsException.
	 */
	public int getMpqn() {
		return ((_data[0] & 0xFF) << 16) | ((_data[1] & 0xFF) << 8) | (_data[2] & 0xFF);
	}
}
