/*
 * Plays a small song through MidiProcessor, stepping it by hand or running it on its own thread,
 * and checks which listeners hear which events at which millisecond. It also checks that
 * MidiPlayback loads an asset and plays it to its listener.
 */
package com.dortara.utils.midi.util;

import static org.junit.Assert.*;

import com.dortara.midiplayer.MidiPlayback;
import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.MidiTrack;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.meta.GenericMetaEvent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MidiProcessorTest {
	/**
	 * Keeps what it hears as lines: "start true", "60@500" for a note on at 500 ms, "meta@500" for
	 * any other event, "stop false".
	 */
	static class Recorder implements MidiEventListener {
		final List<String> heard = new ArrayList<String>();

		@Override
		public void onStart(boolean fromBeginning) {
			heard.add("start " + fromBeginning);
		}

		@Override
		public void onEvent(MidiEvent event, long ms) {
			heard.add(event instanceof NoteOn ? ((NoteOn) event).getNoteValue() + "@" + ms : "meta@" + ms);
		}

		@Override
		public void onStop(boolean finished) {
			heard.add("stop " + finished);
		}
	}

	/**
	 * Two notes a quarter apart at 480 ticks per quarter, then the tempo halves to 60 bpm and a
	 * third note follows a quarter later.
	 */
	private static MidiFile song() {
		MidiTrack track = new MidiTrack();
		track.insertNote(0, 60, 90, 0, 100);
		track.insertNote(0, 62, 90, 480, 100);
		track.insertEvent(new GenericMetaEvent(480, GenericMetaEvent.TEMPO, new byte[] {0x0F, 0x42, 0x40}));
		track.insertNote(0, 64, 90, 960, 100);
		List<MidiTrack> tracks = new ArrayList<MidiTrack>();
		tracks.add(track);
		return new MidiFile(480, tracks);
	}

	@Test
	public void steppedPlaybackDeliversEventsAtTheirTimesAtItsSpeed() {
		MidiProcessor processor = new MidiProcessor();
		Recorder recorder = new Recorder();
		processor.setMidiFile(song());
		// The same listener is registered twice for NoteOn, yet each note is heard once.
		processor.registerEventListener(recorder, NoteOn.class);
		processor.registerEventListener(recorder, NoteOn.class);
		// start(false) steps only when update is called. The first start still reports
		// fromBeginning as true.
		processor.start(false);
		assertFalse(processor.isThreaded());

		// 0.4 s reaches only the note at 0 ms, since the second note at tick 480 comes at 500 ms
		// under the default 500 ms quarter.
		processor.update(0.4f);
		processor.setSpeed(0);
		// At speed 0 time does not advance, whatever the step.
		processor.update(5f);
		assertEquals("[start true, 60@0]", recorder.heard.toString());
		processor.setSpeed(2);
		// At speed 2, 0.06 s is 120 ms of song time, which takes 400 ms to 520 ms and passes the
		// note at 500.
		processor.update(0.06f);
		assertEquals("[start true, 60@0, 62@500]", recorder.heard.toString());
		// 0.4 s more at speed 2 reaches 1320 ms. The third note is a 1000 ms quarter after the
		// tempo change at 500, at 1500, so it is not heard yet.
		processor.update(0.4f);
		assertEquals(3, recorder.heard.size());
		processor.update(0.15f);
		assertEquals("[start true, 60@0, 62@500, 64@1500]", recorder.heard.toString());
		processor.update(1f);
		assertEquals("stop true", recorder.heard.get(4));

		recorder.heard.clear();
		// Restarting after the end begins again from the start, and after stop a large update
		// delivers nothing.
		processor.start(false);
		processor.update(0.01f);
		processor.stop();
		processor.update(10f);
		assertEquals("[start true, 60@0, stop false]", recorder.heard.toString());
	}

	@Test
	public void listenersHearTheirEventClassesUntilUnregistered() {
		MidiProcessor processor = new MidiProcessor();
		Recorder all = new Recorder();
		Recorder notes = new Recorder();
		processor.setMidiFile(song());
		processor.registerEventListener(all, MidiEvent.class);
		processor.registerEventListener(notes, NoteOn.class);
		processor.start(false);
		// 0.6 s reaches 600 ms. The first note-off at tick 100 comes at 100/480 × 500 ≈ 104 ms;
		// the second note-off at tick 580 would come at about 604 ms, so it is left for later.
		processor.update(0.6f);
		processor.unregisterEventListener(all);
		// Once unregistered, neither listener hears the rest of the song, not even its stop.
		processor.unregisterEventListener(notes, NoteOn.class);
		processor.update(2f);
		assertEquals("[start true, 60@0, meta@104, 62@500, meta@500]", all.heard.toString());
		assertEquals("[start true, 60@0, 62@500]", notes.heard.toString());
	}

	@Test
	public void aThreadedStartReachesItsListener() throws Exception {
		MidiProcessor processor = new MidiProcessor();
		CountDownLatch arrived = new CountDownLatch(3);
		processor.setMidiFile(song());
		processor.registerEventListener(new Recorder() {
			@Override
			public void onEvent(MidiEvent event, long ms) {
				arrived.countDown();
			}
		}, NoteOn.class);
		processor.setSpeed(4);
		// start() without an argument runs the processor on its own thread, and the latch waits
		// for all three note-ons, with a time limit.
		processor.start();
		assertTrue(processor.isThreaded());
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void midiPlaybackLoadsAFileAndPlaysItToItsListener() throws Exception {
		if (Gdx.files == null) {
			Gdx.files = new Lwjgl3Files();
		}
		CountDownLatch ended = new CountDownLatch(1);
		Recorder recorder = new Recorder() {
			@Override
			public void onStop(boolean finished) {
				super.onStop(finished);
				ended.countDown();
			}
		};
		// The listener set here receives every event of the file, meta events included, followed
		// by a finished stop.
		MidiPlayback playback = new MidiPlayback(null);
		playback.loadMidiFile("sounds/piano/key_0.mid");
		playback.setMidiEventListener(recorder);
		playback.start();
		assertTrue(ended.await(10, TimeUnit.SECONDS));
		assertEquals("[start true, meta@0, 60@0, meta@20, stop true]", recorder.heard.toString());
	}
}
