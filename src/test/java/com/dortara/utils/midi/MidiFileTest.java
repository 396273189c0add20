/*
 * Writes and reads MIDI files through MidiFile: a tone round trip, a song from the assets, the
 * missing and malformed inputs that throw, and running status. It also checks that MidiTrack keeps
 * inserted events in tick order.
 */
package com.dortara.utils.midi;

import static org.junit.Assert.*;

import com.dortara.game.MidiUtils;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.ProgramChange;
import com.dortara.utils.midi.event.meta.GenericMetaEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.files.FileHandle;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

public class MidiFileTest {
	@BeforeClass
	public static void files() {
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
	}

	/**
	 * Writes the given values as raw bytes to a temporary file that is deleted on exit. Each int
	 * is cast to a byte, so values up to 0xFF fit.
	 */
	private static FileHandle bytes(int... values) throws IOException {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			data[i] = (byte) values[i];
		}
		File file = File.createTempFile("midi", ".mid");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		return new FileHandle(file);
	}

	@Test
	public void aToneFromMidiUtilsIsWrittenAndReadBack() throws Exception {
		File file = File.createTempFile("tone", ".mid");
		file.deleteOnExit();
		MidiUtils.createToneMidiFile(0, 64, 100, 100, 12).writeToFile(file);

		MidiFile read = new MidiFile(new FileHandle(file));
		// The file keeps 480 ticks per quarter, and its one track holds a program change, a
		// note-on and a note-off.
		assertEquals(480, read.getResolution());
		List<MidiEvent> events = read.getTracks().get(0).getEvents();
		assertEquals(3, events.size());
		assertEquals(12, ((ProgramChange) events.get(0)).getProgramNumber());
		NoteOn on = (NoteOn) events.get(1);
		assertEquals(64, on.getNoteValue());
		assertEquals(100, on.getVelocity());
		NoteOff off = (NoteOff) events.get(2);
		assertEquals(64, off.getNoteValue());
		// The note-off falls at tick 100, which matches the 100 passed as the tone's length.
		assertEquals(100, off.getTick());
	}

	@Test
	public void aSongFromTheAssetsIsRead() throws Exception {
		MidiFile song = new MidiFile(Gdx.files.internal("sounds/songs/alleentchen.mid"));
		List<MidiEvent> events = song.getTracks().get(0).getEvents();
		assertEquals(GenericMetaEvent.TEMPO, ((GenericMetaEvent) events.get(0)).getType());
		assertEquals(500000, ((GenericMetaEvent) events.get(0)).getMpqn());
		assertEquals(60, ((NoteOn) events.get(1)).getNoteValue());
		assertEquals(23, events.size());
	}

	@Test
	public void missingAndMalformedFilesThrow() throws Exception {
		try {
			new MidiFile(Gdx.files.internal("sounds/songs/missing.mid"));
			fail();
		} catch (FileNotFoundException expected) {
		}
		try {
			// A wrong header tag gives a plain IOException, kept apart from the
			// FileNotFoundException thrown for a missing file.
			new MidiFile(bytes('M', 'T', 'h', 'x', 0, 0, 0, 6));
			fail();
		} catch (IOException expected) {
			assertFalse(expected instanceof FileNotFoundException);
		}
		// A track that ends in the middle of an event.
		try {
			new MidiFile(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96, 'M', 'T', 'r', 'k', 0, 0, 0, 3, 0, 0x90, 60));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void runningStatusAndVelocityZeroReadAsANoteOff() throws Exception {
		// The second note event has no status byte of its own, so it reuses the channel 1 note-on
		// status, and its zero velocity makes the reader produce a NoteOff.
		MidiFile file = new MidiFile(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
				'M', 'T', 'r', 'k', 0, 0, 0, 12, 0, 0x91, 60, 90, 0x81, 0x00, 60, 0, 0, 0xFF, 0x2F, 0));
		List<MidiEvent> events = file.getTracks().get(0).getEvents();
		assertEquals(2, events.size());
		NoteOff off = (NoteOff) events.get(1);
		assertEquals(1, off.getChannel());
		assertEquals(60, off.getNoteValue());
		assertEquals(128, off.getTick());
	}

	@Test
	public void insertedEventsKeepTickOrder() {
		MidiTrack track = new MidiTrack();
		// The note spans ticks 100 to 150, so the program change inserted at tick 120 must land
		// between its on and off events, at index 2.
		track.insertNote(0, 60, 90, 100, 50);
		track.insertEvent(new ProgramChange(0, 0, 5));
		track.insertEvent(new ProgramChange(0, 120, 6));
		long last = -1;
		for (MidiEvent event : track.getEvents()) {
			assertTrue(event.getTick() >= last);
			last = event.getTick();
		}
		assertEquals(6, ((ProgramChange) track.getEvents().get(2)).getProgramNumber());
	}
}
