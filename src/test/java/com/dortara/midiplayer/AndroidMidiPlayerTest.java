/*
 * Runs the Android MIDI player under Robolectric and checks both halves: the event processor,
 * which prints each event's bytes as driver output, and the MediaPlayer-backed playback keyed by
 * integer ids.
 */
package com.dortara.midiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.dortara.game.IMidiPlayback;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.ProgramChange;
import com.dortara.utils.midi.util.MidiEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AndroidMidiPlayerTest {
	private final Context _context = RuntimeEnvironment.getApplication();

	@Test
	public void processorSendsProgramChangeNoteOnAndNoteOff() {
		AndroidMidiPlayer player = new AndroidMidiPlayer(_context);
		MidiEventListener processor = player.getMidiProcessor();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Redirects stdout to capture the driver lines, and the finally block always restores it,
		// even when a call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			processor.onEvent(new ProgramChange(1, 0, 12), 0);
			processor.onEvent(new NoteOn(2, 0, 60, 100), 0);
			processor.onEvent(new NoteOff(2, 10, 60, 0), 0);
		} finally {
			System.setOut(out);
		}
		// Each line is the event's bytes in hex: program 12 prints as 0C, note 60 as 3C and
		// velocity 100 as 64. Carriage returns are stripped so the expected text does not depend
		// on the platform's line ending.
		assertEquals("MidiDriver: C1 0C\nMidiDriver: 92 3C 64\nMidiDriver: 82 3C 00\n", printed.toString().replace("\r", ""));
	}

	@Test
	public void playbackPlaysPausesStopsLoopsAndReleasesAMidiAsset() throws Exception {
		// Every data source reports a 1000 ms media length, which gives the shadow player a
		// position range to test.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		IMidiPlayback playback = new AndroidMidiPlayer(_context).getMidiPlayer();

		int id = playback.open("sounds/piano/key_0.mid");
		assertTrue(id >= 0);
		playback.play(id);
		assertTrue(playback.isPlaying(id));
		playback.pause(id);
		assertFalse(playback.isPlaying(id));
		playback.play(id);
		ShadowMediaPlayer shadow = Shadow.extract(mediaPlayer(playback, id));
		// Moves the position off zero so that the stop below can be seen to rewind it.
		shadow.setCurrentPosition(500);
		playback.stop(id);
		// Runs the work posted to the main looper before the position is checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// After stop the player sits at position 0, and a later play starts it again.
		assertEquals(0, mediaPlayer(playback, id).getCurrentPosition());
		assertFalse(playback.isPlaying(id));
		playback.play(id);
		assertTrue(playback.isPlaying(id));
		playback.setLooping(id, true);
		assertTrue(playback.isLooping(id));
		playback.setVolume(id, 0.5f);
		assertEquals(0.5f, shadow.getLeftVolume(), 0.0f);
		playback.release(id);
		// Releasing an id moves its MediaPlayer to the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadow.getState());
	}

	@Test
	public void openingAMissingAssetGivesMinusOne() {
		IMidiPlayback playback = new AndroidMidiPlayer(_context).getMidiPlayer();
		// A missing asset gives -1 rather than an exception.
		assertEquals(-1, playback.open("sounds/piano/missing.mid"));
	}

	/**
	 * Finds the MediaPlayer behind an id: the playback's private _objects map holds a value for
	 * each id, and each value holds a private _mediaPlayer.
	 */
	private static MediaPlayer mediaPlayer(IMidiPlayback playback, int id) throws Exception {
		Field objects = AndroidMidiPlayback.class.getDeclaredField("_objects");
		objects.setAccessible(true);
		Object object = ((Map<?, ?>) objects.get(playback)).get(id);
		Field mediaPlayer = object.getClass().getDeclaredField("_mediaPlayer");
		mediaPlayer.setAccessible(true);
		return (MediaPlayer) mediaPlayer.get(object);
	}
}
