/*
 * End-to-end tests through GameRunner: each starts a fresh game, either clean or from saved state,
 * drives it with touches and fixed frames, and checks actors, saved state, disposal of resources
 * and the captured MIDI lines. The helpers find the lock, open the menu by holding it, and read
 * key and flare state on the gl thread.
 */
package com.dortara;

import static com.dortara.GameRunner.*;
import static org.junit.Assert.*;

import com.dortara.assets.Assets;
import com.dortara.cloudsystem.PooledFlareObject;
import com.dortara.game.Bubble;
import com.dortara.game.ColorBox;
import com.dortara.game.KeyActor;
import com.dortara.game.Lock;
import com.dortara.keyboard.KeyLabel;
import com.dortara.midiplayer.RockstarMidiHandler;
import com.dortara.render.Shape;
import com.dortara.savegame.BabyPianoSaveGame;
import com.dortara.ui.BaseMenu;
import com.dortara.ui.BottomBar;
import com.dortara.ui.Button;
import com.dortara.ui.CheckBox;
import com.dortara.ui.Menu;
import com.dortara.ui.ProgressBar2;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The game's jobs, each through the game as DortaRa, App and PianoWorld join it.
 */
public class PianoGameTest {
	/**
	 * The game shows a single Lock, so index 0 is it.
	 */
	private static Lock lock() {
		return find(Lock.class).get(0);
	}

	private static void openMenu() {
		// Holding for 30 frames, plus the frames of the two touches, opens the menu; the holding
		// test shows that 12 frames are too few.
		touch(lock(), 0, true);
		step(30);
		touch(lock(), 0, false);
	}

	private static Button arrow(int index) {
		// Buttons inside the BottomBar in drawing order: index 1 steps forward through the choices
		// and index 0 steps back.
		return find(find(BottomBar.class).get(0), Button.class).get(index);
	}

	private static String bundle(String key) {
		return gl(() -> Assets.GetInstance().GetI18NBundle().get(key));
	}

	private static boolean labelsShown() {
		// Checks only the first key's label, taken to stand for all of them.
		return find(KeyLabel.class).get(0).noteLabel().isVisible();
	}

	private static boolean flickers(KeyActor key) {
		// A key's third child is taken to be its flicker, which shows while its alpha is above
		// zero.
		return gl(() -> key.getChildren().get(2).getColor().a > 0);
	}

	private static BitmapFont font(TextActor text) {
		return field(text, TextActor.class, "_bitmapFont");
	}

	private static float lowestFlareY() {
		// The first of the last flare objects is the flare the tests follow.
		return gl(() -> world().getLastFlareObjects().get(0).getY());
	}

	@Test
	public void startShowsThePianoWithItsLockFirstHintAndPreviewTone() {
		// A clean start with the menu never opened shows the first-run hint and its veil.
		DortaRa game = start(true, false);
		assertSame(game.getApp(), gl(game::getScreen));
		assertEquals(7, keys().size());
		assertEquals(1, find(Lock.class).size());
		assertEquals(1, find(Bubble.class).size());
		assertEquals(1, find(ColorBox.class).size());
		// A program change line and then the preview note-on line, in that order.
		awaitMidi(awaitMidi(0, "MidiDriver: C0 0C"), "MidiDriver: 90 40 64");
	}

	@Test
	public void keysPlayWhileTouchedOrSlidOverWithTwoPointers() {
		start(true, true);
		// Key order is taken as the scale: do, re, mi, fa.
		KeyActor doKey = keys().get(0), reKey = keys().get(1), faKey = keys().get(3);
		touch(doKey, 0, true);
		// Touching a key first sends the program change, then plays the key's note.
		awaitMidi(awaitMidi(0, "MidiDriver: C0 0C"), "MidiDriver: 90 3C 64");

		// The first key stops before the second starts, so nothing of it follows the second's note.
		int before = MIDI.size();
		drag(reKey, 0);
		// Sliding pointer 0 onto re sends the program change again before re's note.
		int reOn = awaitMidi(awaitMidi(before, "MidiDriver: C0 0C"), "MidiDriver: 90 3E 64");
		before = MIDI.size();
		// A second pointer plays fa while re is still held.
		touch(faKey, 1, true);
		awaitMidi(before, "MidiDriver: 90 41 64");

		// lifted marks the output after re's lift frame, so re's release must already appear
		// before it.
		int lifted = touch(reKey, 0, false);
		touch(faKey, 1, false);
		step(10);
		// From re's note-on onward, no line names do's note.
		for (String line : MIDI.subList(reOn, MIDI.size())) {
			assertFalse(line, line.contains(" 3C "));
		}
		// After the lift frame, no line names re's note.
		for (String line : MIDI.subList(lifted, MIDI.size())) {
			assertFalse(line, line.contains(" 3E "));
		}
	}

	@Test
	public void holdingTheLockOpensTheMenuAndATapClosesIt() {
		start(true, false);
		// Kept so that, once the menu opens, the test can check that the first hint's font and its
		// veil's renderer were disposed.
		BitmapFont firstHint = font(text(bundle("bubble1")));
		Shape firstVeil = find(find(ColorBox.class).get(0), Shape.class).get(0);
		// The sun's turn per frame at full speed, the unit for the slowed rates below.
		float full = sunTurn();
		touch(lock(), 0, true);
		step(10);
		// Released after 12 frames, which is too soon to open the menu.
		touch(lock(), 0, false);
		assertTrue(find(Menu.class).isEmpty());

		touch(lock(), 0, true);
		// While the lock is held, the sun turns at a fifth of full speed.
		assertEquals(0.2f * full, sunTurn(), 1e-4f);
		// The tooltip's bar fills in its label's grey over a dark ground.
		ProgressBar2 bar = find(ProgressBar2.class).get(0);
		assertEquals(new Color(0.7f, 0.7f, 0.7f, 1.0f), bar.getChildren().get(1).getColor());
		assertEquals(new Color(40 / 255.0f, 40 / 255.0f, 40 / 255.0f, 1.0f), bar.getChildren().get(0).getColor());
		// With the frames of sunTurn and of both touches, this is 28 frames of holding, enough to
		// open the menu.
		step(25);
		touch(lock(), 0, false);
		assertEquals(1, find(Menu.class).size());
		assertEquals(Touchable.disabled, world().keyboardActor().getTouchable());
		// With the menu open, the sun turns at 5% of full speed, the keyboard takes no touches,
		// and the second hint replaces the first.
		assertEquals(0.05f * full, sunTurn(), 1e-4f);
		assertNotNull(text(bundle("bubble2")));
		assertNull(text(bundle("bubble1")));
		assertTrue(released(firstHint));
		assertTrue(released(GameRunner.<ShapeRenderer>field(firstVeil, Shape.class, "_shapeRenderer")));

		// A short tap on the lock closes the menu and the hint, and restores the keyboard and the
		// sun.
		tap(lock());
		assertTrue(find(Menu.class).isEmpty());
		assertTrue(find(Bubble.class).isEmpty());
		assertEquals(Touchable.enabled, world().keyboardActor().getTouchable());
		assertEquals(full, sunTurn(), 1e-4f);
	}

	@Test
	public void arrowsCycleTheNineSoundPalettes() {
		start(true, true);
		openMenu();
		TextActor name = find(find(BottomBar.class).get(0), TextActor.class).get(0);
		List<String> names = new ArrayList<String>();
		// Each name is recorded before its step, so after nine steps the bar must show the first
		// name, marimba, again.
		for (int i = 0; i < 9; i++) {
			names.add(name.getText());
			tap(arrow(1));
		}
		assertEquals(9, new HashSet<String>(names).size());
		assertEquals("marimba", name.getText());
		// Stepping back from the first palette wraps to banjo, which sends its program change and
		// plays a preview.
		int back = tap(arrow(0));
		assertEquals("banjo", name.getText());
		awaitMidi(awaitMidi(back, "MidiDriver: C0 69"), "MidiDriver: 90 40 64");
	}

	@Test
	public void songFlaresFallOntoTheirKeysAndWaitForThem() {
		start(true, true);
		openMenu();
		// The menu's second button switches to songs, and the bar then shows the first song's
		// title.
		tap(find(find(BaseMenu.class).get(0), Button.class).get(1));
		assertEquals("All My Ducklings", find(find(BottomBar.class).get(0), TextActor.class).get(0).getText());
		tap(lock());
		// Closing the menu in song mode shows the press-to-start label.
		TextActor pressToStart = text(bundle("menulabel3"));
		assertNotNull(pressToStart);

		// The first child of the label's parent is tapped as the start control; starting removes
		// the label and disposes its font.
		tap(pressToStart.getParent().getChildren().get(0));
		assertNull(text(bundle("menulabel3")));
		assertTrue(released(font(pressToStart)));
		// Waits up to 300 frames, ten seconds of game time, for the first flare.
		for (int i = 0; i < 300 && gl(() -> world().getLastFlareObjects().isEmpty()); i++) {
			step(1);
		}
		// The first note, C, falls onto the key that the song maps it to.
		PooledFlareObject flare = gl(() -> world().getLastFlareObjects().get(0));
		KeyActor mi = keys().get(2);
		assertSame(mi, flare.flare()._keyActor);
		assertEquals(mi.getX() + mi.getWidth() / 2, flare.getX() + flare.getWidth() / 2, 0.01f);

		// Waits up to 600 frames for the flare to reach mi, which then flickers.
		for (int i = 0; i < 600 && !flickers(mi); i++) {
			step(1);
		}
		float frozen = lowestFlareY();
		step(10);
		// Zero tolerance: the flares must not move at all while they wait for a key.
		assertEquals(frozen, lowestFlareY(), 0f);

		// A wrong key leaves the flares frozen and mi flickering.
		tap(keys().get(0));
		step(10);
		assertEquals(frozen, lowestFlareY(), 0f);
		assertTrue(flickers(mi));

		// The right key plays its note with third byte 5A instead of 64, stops the flicker and
		// releases the flares.
		int pressed = tap(mi);
		awaitMidi(pressed, "MidiDriver: 90 3C 5A");
		assertFalse(flickers(mi));
		step(10);
		assertNotEquals(frozen, lowestFlareY(), 0f);

		// Plays the song to its end by tapping every flickering key each frame, for at most 3000
		// frames; the end brings back the press-to-start label with no flares left.
		for (int i = 0; i < 3000 && text(bundle("menulabel3")) == null; i++) {
			for (KeyActor key : keys()) {
				if (flickers(key)) {
					tap(key);
				}
			}
			step(1);
		}
		assertNotNull(text(bundle("menulabel3")));
		assertFalse(world().hasFlares());
	}

	@Test
	public void theSongHandlerStaysOnAnActorAndTellsWhenTheSongHasEnded() {
		start(true, true);
		int[] ended = {0};
		Actor actor = new Actor();
		// Built on the gl thread because it takes the world.
		RockstarMidiHandler handler = gl(() -> new RockstarMidiHandler(world()));
		handler.addRockstarMidiHandlerListener(() -> ended[0]++);
		actor.addAction(handler);
		run(() -> actor.act(FRAME));
		// Called from the test thread, as a finished song would report it; only the state after
		// the next act is checked.
		handler.onStop(true);
		run(() -> actor.act(FRAME));
		assertEquals(1, ended[0]);
		// One count and a single action still attached: the end is reported once, and act keeps
		// the handler on the actor.
		assertEquals(1, actor.getActions().size);
	}

	@Test
	public void theCheckBoxHidesAndShowsTheToneLabels() {
		start(true, true);
		openMenu();
		CheckBox box = find(CheckBox.class).get(0);
		// The save game is read directly, so the flag is checked without a restart.
		BabyPianoSaveGame saveGame = (BabyPianoSaveGame) world().getSaveGame();
		// Each tap toggles both the visible labels and the saved flag.
		tap(box);
		assertFalse(labelsShown());
		assertFalse(saveGame.hasToneLabels());
		tap(box);
		assertTrue(labelsShown());
		assertTrue(saveGame.hasToneLabels());
	}

	@Test
	public void aSecondStartRestoresTheSavedState() {
		DortaRa game = start(true, false);
		// The first opening only shows the second hint over a veil.
		openMenu();
		// Closes the first menu together with its hint, so the next opening shows the plain menu.
		tap(lock());
		openMenu();
		// One palette forward, labels off, song mode and the next song; the menu is then closed
		// and the game paused.
		tap(arrow(1));
		tap(find(CheckBox.class).get(0));
		tap(find(find(BaseMenu.class).get(0), Button.class).get(1));
		tap(arrow(1));
		tap(lock());
		// pause runs on the gl thread; the next start reads what was saved.
		run(game::pause);

		// No clearing this time, so the new game starts from the saved preferences.
		start(false, false);
		assertEquals("Winter Is Here", world().getCurrentSong().name());
		assertNotNull(text(bundle("menulabel3")));
		assertFalse(labelsShown());
		assertTrue(find(Bubble.class).isEmpty());
		// The palette one step after the first is restored and sends its program change.
		awaitMidi(0, "MidiDriver: C0 09");
	}
}
