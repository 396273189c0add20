/*
 * Drives a SoundObject over a recording proxy Sound and checks which play, loop, stop, pause and
 * resume calls reach the sound.
 */
package com.dortara.sound;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Sound;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class SoundObjectTest {
	/**
	 * A sound that writes down the calls that start, stop, pause or resume an instance, and answers
	 * play and loop with the next id.
	 */
	private static Sound recordingSound(List<String> calls, long[] nextId) {
		// A dynamic proxy stands in for every Sound method. It records only the five calls that
		// change an instance, and it answers any long-returning method with nextId[0].
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			String name = method.getName();
			if (name.matches("play|loop|stop|pause|resume")) {
				calls.add(name);
			}
			return method.getReturnType() == long.class ? nextId[0] : null;
		});
	}

	@Test
	public void aSoundPlaysAgainAfterItEndedOrFailedAndPausesAfterAStop() {
		List<String> calls = new ArrayList<String>();
		long[] nextId = {-1};
		SoundObject sound = new SoundObject(recordingSound(calls, nextId));

		// Play gets the id -1, which counts as a failed play, so the object reports not playing.
		sound.Play();
		assertFalse(sound.isPlaying());
		nextId[0] = 3;
		sound.Play();
		assertTrue(sound.isPlaying());
		// The single play ends by itself, unseen, and the next one starts.
		sound.Play();
		assertEquals("[play, play, play]", calls.toString());

		calls.clear();
		sound.Pause();
		sound.Stop();
		sound.Play();
		sound.Pause();
		// Every call here reaches the sound, including the pause after stop and a new play.
		assertEquals("[pause, stop, play, pause]", calls.toString());

		calls.clear();
		sound.Stop();
		sound.Loop();
		sound.Loop();
		sound.Play();
		// While looping, the second Loop and the following Play send nothing.
		assertEquals("[stop, loop]", calls.toString());
		// Removes the sound from the shared SoundManager instance so it does not outlive this
		// test.
		SoundManager.GetInstance().remove(sound);
	}
}
