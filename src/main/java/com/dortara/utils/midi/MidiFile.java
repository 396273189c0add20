/*
 * Reads and writes Standard MIDI Files through MidiTrack and the event classes. Reading buffers
 * the whole file, checks the header chunk, then parses each track chunk into events with absolute
 * ticks, following running status until the end-of-track meta event. Writing reverses this: each
 * track is encoded into a buffer so its length is known before its chunk header, ticks become
 * deltas again, and an end-of-track event is appended.
 */
package com.dortara.utils.midi;

import com.dortara.utils.midi.event.ChannelEvent;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.PitchBend;
import com.dortara.utils.midi.event.ProgramChange;
import com.dortara.utils.midi.event.meta.GenericMetaEvent;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Standard MIDI File of format 0 or 1: its resolution in ticks per quarter note and its tracks.
 * System exclusive messages are skipped on reading.
 */
public class MidiFile {
	/**
	 * Ticks per quarter note; both constructors replace the 480 default.
	 */
	private int _resolution = 480;
	private List<MidiTrack> _tracks = null;

	/**
	 * Keeps the given list itself, so getTracks hands back the caller's own list.
	 */
	public MidiFile(int resolution, List<MidiTrack> tracks) {
		_resolution = resolution;
		_tracks = tracks;
	}

	public MidiFile(FileHandle fileHandle) throws FileNotFoundException, IOException {
		if (!fileHandle.exists()) {
			throw new FileNotFoundException(fileHandle.path());
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(fileHandle.readBytes()));
		// The header must carry the header chunk ID and a length of exactly 6; the second read
		// happens only when the first matched.
		if (in.readInt() != 0x4D546864 || in.readInt() != 6) {
			throw new IOException("Not a MIDI file: " + fileHandle.path());
		}
		int format = in.readUnsignedShort();
		int trackCount = in.readUnsignedShort();
		_resolution = in.readUnsignedShort();
		// Refused only after the header is fully read; formats 0 and 1 are parsed the same way.
		if (format > 1) {
			throw new IOException("Unsupported MIDI format " + format);
		}
		_tracks = new ArrayList<MidiTrack>();
		for (int i = 0; i < trackCount; i++) {
			if (in.readInt() != 0x4D54726B) {
				throw new IOException("Missing track header in " + fileHandle.path());
			}
			// Each chunk's declared length is read into its own array, so parsing one track can
			// never run into the next chunk; a truncated file ends in EOFException from readFully.
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			_tracks.add(readTrack(new DataInputStream(new ByteArrayInputStream(data))));
		}
	}

	/**
	 * Parses events until the end-of-track meta event: tick sums the delta times into absolute
	 * ticks, and status keeps the last channel status byte for running status. A track whose bytes
	 * run out first ends in EOFException.
	 */
	private static MidiTrack readTrack(DataInputStream in) throws IOException {
		MidiTrack track = new MidiTrack();
		long tick = 0;
		int status = 0;
		while (true) {
			tick += readVariableLength(in);
			int b = in.readUnsignedByte();
			if (b == 0xFF) {
				int type = in.readUnsignedByte();
				byte[] data = new byte[(int) readVariableLength(in)];
				in.readFully(data);
				// The end-of-track event itself is not stored, because writeTrack appends one to
				// every track.
				if (type == GenericMetaEvent.END_OF_TRACK) {
					return track;
				}
				track.insertEvent(new GenericMetaEvent(tick, type, data));
				continue;
			}
			// System exclusive data has a variable-length size and is skipped; it leaves status
			// unchanged.
			if (b == 0xF0 || b == 0xF7) {
				in.skipBytes((int) readVariableLength(in));
				continue;
			}
			int value1;
			if (b < 0x80) {
				// Running status: the byte is the first data byte of the previous status.
				if (status == 0) {
					throw new IOException("Data byte without status");
				}
				// Example: after 90 3C 64, a delta followed by bytes 3C 00 reuses status 90 and
				// becomes a note on with second byte 00, which createChannelEvent turns into a
				// NoteOff.
				value1 = b;
			} else {
				status = b;
				value1 = in.readUnsignedByte();
			}
			// The high nibble is the type and the low nibble the channel: status 0x93 gives type
			// 9, NOTE_ON, on channel 3.
			int type = status >> 4;
			int channel = status & 0x0F;
			// dataLength decides whether a second data byte follows; writeTrack uses the same
			// rule, so reading and writing agree.
			int value2 = ChannelEvent.dataLength(type) == 1 ? 0 : in.readUnsignedByte();
			track.insertEvent(createChannelEvent(type, channel, tick, value1, value2));
		}
	}

	private static ChannelEvent createChannelEvent(int type, int channel, long tick, int value1, int value2) {
		switch (type) {
			case ChannelEvent.NOTE_ON:
				// A note on with velocity 0 is a note off.
				return value2 == 0 ? new NoteOff(channel, tick, value1, 0) : new NoteOn(channel, tick, value1, value2);
			case ChannelEvent.NOTE_OFF: return new NoteOff(channel, tick, value1, value2);
			case ChannelEvent.PROGRAM_CHANGE: return new ProgramChange(channel, tick, value1);
			case ChannelEvent.PITCH_BEND: return new PitchBend(channel, tick, value1, value2);
			default: return new ChannelEvent(type, channel, tick, value1, value2);
		}
	}

	/**
	 * Takes seven bits per byte, the most significant group first, for as long as the top bit is
	 * set: 81 00 gives 128, and 7F gives 127.
	 */
	private static long readVariableLength(DataInputStream in) throws IOException {
		long value = 0;
		int b;
		do {
			b = in.readUnsignedByte();
			value = (value << 7) | (b & 0x7F);
		} while ((b & 0x80) != 0);
		return value;
	}

	/**
	 * Finds the highest non-zero seven-bit group from bit 28 down, writes each group above the
	 * lowest with the top bit set, then the lowest without it. 128 writes 81 00; values from 0 to
	 * 127 write a single byte.
	 */
	private static void writeVariableLength(DataOutputStream out, long value) throws IOException {
		int shift = 28;
		while (shift > 0 && (value >> shift) == 0) {
			shift -= 7;
		}
		for (; shift > 0; shift -= 7) {
			out.writeByte((int) (((value >> shift) & 0x7F) | 0x80));
		}
		out.writeByte((int) (value & 0x7F));
	}

	public void writeToFile(File file) throws FileNotFoundException, IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(0x4D546864);
			out.writeInt(6);
			// Format 1 when there are several tracks, format 0 for one track or none.
			out.writeShort(_tracks.size() > 1 ? 1 : 0);
			out.writeShort(_tracks.size());
			out.writeShort(_resolution);
			for (MidiTrack track : _tracks) {
				// The track is encoded first so that its byte count can be written before its
				// data.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				writeTrack(new DataOutputStream(bytes), track);
				out.writeInt(0x4D54726B);
				out.writeInt(bytes.size());
				bytes.writeTo(out);
			}
		} finally {
			// Closing in finally also closes the file when a write fails part way through.
			out.close();
		}
	}

	/**
	 * Each delta is measured from the previous event, so this relies on the tick order that
	 * MidiTrack keeps. Channel events always get their full status byte; running status is never
	 * written.
	 */
	private static void writeTrack(DataOutputStream out, MidiTrack track) throws IOException {
		long tick = 0;
		for (MidiEvent event : track.getEvents()) {
			writeVariableLength(out, event.getTick() - tick);
			tick = event.getTick();
			if (event instanceof GenericMetaEvent) {
				GenericMetaEvent meta = (GenericMetaEvent) event;
				out.writeByte(0xFF);
				out.writeByte(meta.getType());
				writeVariableLength(out, meta.getData().length);
				out.write(meta.getData());
			} else {
				ChannelEvent channelEvent = (ChannelEvent) event;
				out.writeByte((channelEvent.getType() << 4) | channelEvent.getChannel());
				out.writeByte(channelEvent.getValue1());
				if (ChannelEvent.dataLength(channelEvent.getType()) == 2) {
					out.writeByte(channelEvent.getValue2());
				}
			}
		}
		// A closing end-of-track meta event at delta 0.
		out.write(new byte[] {0, (byte) 0xFF, GenericMetaEvent.END_OF_TRACK, 0});
	}

	public int getResolution() {
		return _resolution;
	}

	public List<MidiTrack> getTracks() {
		return _tracks;
	}
}
