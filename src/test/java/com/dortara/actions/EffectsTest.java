/*
 * Drives two scene2d actions by hand with fixed time steps and checks what their listeners hear: a
 * popup that scales an actor and then returns it to its base scale, and a counter that reports
 * frames.
 */
package com.dortara.actions;

import static org.junit.Assert.*;

import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EffectsTest {
	@Test
	public void aPopupEndsBackAtItsScaleAndCallsItsListener() {
		Actor actor = new Actor();
		PopupEffect popup = new PopupEffect(0.05f, Sine.IN);
		boolean[] called = {false};
		popup.setPopupListener(() -> called[0] = true);
		popup._baseScale = 0.6f;
		actor.addAction(popup);
		popup.start();
		actor.act(0.05f);
		assertEquals(0.8f, actor.getScaleX(), 1e-3f);
		// Steps in 0.02 s slices, at most ten, and stops once the listener fires, so a popup that
		// never ends fails the asserts below instead of hanging.
		for (int i = 0; i < 10 && !called[0]; i++) {
			actor.act(0.02f);
		}
		assertTrue(called[0]);
		assertTrue(popup.finished());
		// A finished popup also takes itself off the actor.
		assertEquals(0, actor.getActions().size);
		assertEquals(0.6f, actor.getScaleY(), 1e-3f);
	}

	/**
	 * Starts a counter that ticks every 0.5 s and feeds it 12 steps of 0.25 s, 3 s in all, which
	 * gives frame 0 plus six more counts.
	 */
	private static CounterAction counter(long maxCount, boolean loop, List<String> heard) {
		CounterAction counter = new CounterAction(0.5f, maxCount);
		counter.SetLoop(loop);
		counter.AddCounterListener(new CounterAction.ICounterListener() {
			@Override
			public void OnCount(Action action, long frame, long delta) {
				heard.add("" + frame);
			}

			@Override
			public void OnFinished(Action action) {
				heard.add("finished");
			}
		});
		counter.start();
		for (int i = 0; i < 12; i++) {
			counter.act(0.25f);
		}
		return counter;
	}

	@Test
	public void aCounterCountsItsFramesAndFinishesOnce() {
		List<String> heard = new ArrayList<String>();
		CounterAction counter = counter(3, false, heard);
		// Counting stops at the maximum of 3, and the steps left over add no second finished
		// entry.
		assertEquals("[0, 1, 2, 3, finished]", heard.toString());
		assertFalse(counter.IsRunning());

		// Unbounded, even when looping: it counts on and never finishes.
		heard.clear();
		counter = counter(-1, true, heard);
		assertEquals("[0, 1, 2, 3, 4, 5, 6]", heard.toString());
		assertTrue(counter.IsRunning());
	}
}
