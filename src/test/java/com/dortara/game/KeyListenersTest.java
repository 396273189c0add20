/*
 * Attaches key listeners to the running game's keys and checks that a tap starts their sound, and
 * that holding a key with the motion-stop listener slows the scene.
 */
package com.dortara.game;

import static com.dortara.GameRunner.*;
import static org.junit.Assert.*;

import com.dortara.midiplayer.IMidiPlayer;
import com.dortara.sound.SoundObject;
import com.dortara.utils.midi.util.MidiEventListener;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KeyListenersTest {
	/**
	 * Reads the listener's private _soundObject by reflection, because the test can see playback
	 * only through that object.
	 */
	private static boolean playing(IKeyListener listener) throws Exception {
		Field field = listener.getClass().getDeclaredField("_soundObject");
		field.setAccessible(true);
		return ((SoundObject) field.get(listener)).isPlaying();
	}

	/**
	 * A player whose playback half writes down what it is asked to do.
	 */
	private static IMidiPlayer recordingPlayer(List<String> calls) {
		// open always answers id 7, so the later stop 7 and play 7 entries show which opened file
		// a tap drives.
		IMidiPlayback playback = new IMidiPlayback() {
			public int open(String file) { calls.add("open " + file); return 7; }
			public void play(int id) { calls.add("play " + id); }
			public void stop(int id) { calls.add("stop " + id); }
			public void pause(int id) { calls.add("pause " + id); }
			public void release(int id) { calls.add("release " + id); }
			public void setLooping(int id, boolean looping) { }
			public boolean isLooping(int id) { return false; }
			public boolean isPlaying(int id) { return false; }
			public void setVolume(int id, float volume) { }
		};
		return new IMidiPlayer() {
			public MidiEventListener getMidiProcessor() { return null; }
			public IMidiPlayback getMidiPlayer() { return playback; }
		};
	}

	@Test
	public void soundListenersPlayTheirKeysSoundOnPress() throws Exception {
		start(true, true);
		List<String> calls = new ArrayList<String>();
		SoundObjectProcessor sound = gl(() -> new SoundObjectProcessor("sounds/error.ogg"));
		AudioKeyProcessor midi = new AudioKeyProcessor(recordingPlayer(calls));
		AudioKeyProcessor audio = new AudioKeyProcessor(recordingPlayer(calls));
		run(() -> {
			keys().get(0).addKeyListener(sound);
			keys().get(1).addKeyListener(midi);
			keys().get(2).key()._soundFile = "sounds/error.ogg";
			keys().get(2).addKeyListener(audio);
		});
		// Attaching alone opens key 1's MIDI file. The key 2 listener, whose key has a sound file
		// set, opens nothing through the player.
		assertEquals("[open sounds/piano/key_1.mid]", calls.toString());
		assertFalse(playing(sound));
		tap(keys().get(0));
		assertTrue(playing(sound));
		tap(keys().get(1));
		// A tap stops the player before playing, so each press restarts the sound from the start.
		assertEquals("[open sounds/piano/key_1.mid, stop 7, play 7]", calls.toString());
		assertFalse(playing(audio));
		tap(keys().get(2));
		// Key 2's listener plays its key's sound file as a SoundObject rather than through the
		// MIDI player.
		assertTrue(playing(audio));
	}

	@Test
	public void theMotionStopListenerSlowsTheSceneWhileItsKeyIsHeld() {
		start(true, true);
		KeyActor key = keys().get(3);
		run(() -> key.addKeyListener(new MotionStopListener(world())));
		float full = sunTurn();
		touch(key, 0, true);
		// While the key is held the sun turns at a quarter of its normal rate, and releasing the
		// key restores the full rate.
		assertEquals(0.25f * full, sunTurn(), 1e-4f);
		touch(key, 0, false);
		assertEquals(full, sunTurn(), 1e-4f);
	}
}
