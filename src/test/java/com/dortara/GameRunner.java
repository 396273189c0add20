/*
 * Test harness: a single LWJGL3 app runs on a daemon thread named gl, and test code reaches it
 * through gl(), which posts a task and waits for its result. The game is not that app's listener:
 * start builds a DortaRa, and the tests drive it by calling its screen's render with FRAME, so
 * time moves only when a test steps it. Input goes straight to the installed input processor, and
 * tests observe sound through the captured MIDI lines, usually from indexes that touch and tap
 * return.
 */
package com.dortara;

import com.dortara.game.KeyActor;
import com.dortara.game.PianoWorld;
import com.dortara.midiplayer.AndroidMidiPlayer;
import com.dortara.assets.Assets;
import com.dortara.screens.App;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game as the desktop launcher does, in one LWJGL3 window of the launcher's size that
 * all tests share, and runs test code on its thread. Time is stepped by the tests in fixed frames,
 * and the MIDI that the MidiDriver stand-in prints is kept.
 */
public final class GameRunner {
	/**
	 * Seconds per stepped frame, so 30 frames make one second of game time.
	 */
	public static final float FRAME = 1 / 30f;
	/**
	 * Copy-on-write because lines arrive on whatever thread prints them, while tests read and
	 * search the list from their own thread.
	 */
	public static final List<String> MIDI = new CopyOnWriteArrayList<String>();
	/**
	 * The game from the latest start; the next start disposes it.
	 */
	private static DortaRa _game = null;

	static {
		// Installed once, when the class loads; the new stream wraps the old one with autoflush
		// on.
		System.setOut(new PrintStream(System.out, true) {
			@Override
			public void println(Object line) {
				// Only lines passed to println(Object) that start with MidiDriver: are kept, and
				// every line is still printed.
				if (String.valueOf(line).startsWith("MidiDriver:")) {
					MIDI.add(String.valueOf(line));
				}
				super.println(line);
			}
		});
	}

	private static synchronized void launch() {
		// Once an app exists, later calls return at once; synchronized keeps concurrent callers
		// from opening two windows.
		if (Gdx.app != null) {
			return;
		}
		CountDownLatch created = new CountDownLatch(1);
		// The Lwjgl3Application constructor runs the main loop and does not return while the
		// window is open, so it needs a thread of its own.
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(540, 960);
			// Preferences are kept in local storage under prefs.
			config.setPreferencesConfig("prefs", Files.FileType.Local);
			new Lwjgl3Application(new ApplicationAdapter() {
				@Override
				public void create() {
					// create runs on the gl thread once the context exists, and this releases
					// launch().
					created.countDown();
				}
			}, config);
		}, "gl");
		thread.setDaemon(true);
		thread.start();
		try {
			// A window that does not appear within 60 seconds fails the calling test.
			if (!created.await(60, TimeUnit.SECONDS)) {
				throw new IllegalStateException("No window");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs call on the gl thread in its next loop pass and waits up to 120 seconds. An exception
	 * or failed assertion inside it, or a timeout, comes back as IllegalStateException. It must
	 * not be called from the gl thread itself, because the task could not run until the caller
	 * returns, so the caller would wait out the timeout; frames() covers that case.
	 */
	public static <T> T gl(Callable<T> call) {
		launch();
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		try {
			return task.get(120, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static void run(Runnable runnable) {
		gl(() -> {
			runnable.run();
			return null;
		});
	}

	/**
	 * Starts a new game. clean empties the saved state first; menuOpenedOnce then saves that the
	 * menu was opened, so no first-run veil covers the keys.
	 */
	public static DortaRa start(boolean clean, boolean menuOpenedOnce) {
		// Everything here runs on the gl thread, where the GL context is current, since disposing
		// and creating touch GL resources.
		return gl(() -> {
			if (_game != null) {
				_game.dispose();
			}
			// Disposing the shared Assets makes the new game load its assets afresh instead of
			// reusing the previous game's.
			Assets.GetInstance().dispose();
			if (clean) {
				Preferences prefs = Gdx.app.getPreferences("babypiano");
				// After clear, the only saved key is firstmenuopen, so first-run behaviour depends
				// on menuOpenedOnce alone; flush writes it before the game reads it.
				prefs.clear();
				prefs.putBoolean("firstmenuopen", menuOpenedOnce);
				prefs.flush();
			}
			// Cleared before create, so index 0 of MIDI is the new game's first line and output
			// from earlier games cannot match.
			MIDI.clear();
			_game = new DortaRa(Locale.ENGLISH, new AndroidMidiPlayer(null));
			_game.create();
			// Assets load on the AssetManager's own thread too, so the bound is one of time.
			long end = System.currentTimeMillis() + 60000;
			// Renders the loading screen until the game switches to its App, giving up after 60
			// seconds.
			while (_game.getApp() == null && System.currentTimeMillis() < end) {
				_game.getScreen().render(FRAME);
			}
			return _game;
		});
	}

	public static void step(int frames) {
		// All the frames render on the gl thread in one task, so nothing else runs between them.
		run(() -> frames(frames));
	}

	/**
	 * Renders frames directly, for code that already runs on the game's thread.
	 */
	public static void frames(int frames) {
		for (int i = 0; i < frames; i++) {
			_game.getScreen().render(FRAME);
		}
	}

	/**
	 * These accessors read on the calling thread, not through gl().
	 */
	public static App app() {
		return _game.getApp();
	}

	public static PianoWorld world() {
		return app().pianoWorld();
	}

	public static List<KeyActor> keys() {
		// The piano keys in the keyboard actor's order; the tests use index 0 as do, 1 as re, 2 as
		// mi and 3 as fa.
		return world().keyboardActor().keyActors();
	}

	/**
	 * The actors of this type below the group, in drawing order.
	 */
	public static <T extends Actor> List<T> find(Group group, Class<T> type) {
		// Depth first: each group is added before its own descendants, and the search goes into
		// every nested Group.
		List<T> found = new ArrayList<T>();
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Group) {
				found.addAll(find((Group) child, type));
			}
		}
		return found;
	}

	public static <T extends Actor> List<T> find(Class<T> type) {
		// Searches from the root of the App's stage, on the gl thread.
		return gl(() -> find(app()._stage.getRoot(), type));
	}

	public static TextActor text(String text) {
		// The first match in drawing order, or null when no actor shows exactly that text; getText
		// is read on the caller's thread.
		for (TextActor actor : find(TextActor.class)) {
			if (text.equals(actor.getText())) {
				return actor;
			}
		}
		return null;
	}

	private static Vector2 screen(Actor actor) {
		// Takes the actor's centre in its own coordinates, then converts it to stage and then to
		// screen coordinates, which the input processor expects.
		return app()._stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
	}

	/**
	 * Touches go in through the input processor that App installs, at the actor's centre on the
	 * screen, and one frame follows. Returns the count of MIDI lines at the end of that frame.
	 */
	public static int touch(Actor actor, int pointer, boolean down) {
		return gl(() -> {
			Vector2 at = screen(actor);
			if (down) {
				// The pointer tells fingers apart, so a test can hold one key with pointer 0 and
				// press another with pointer 1.
				Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, pointer, Input.Buttons.LEFT);
			} else {
				Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, pointer, Input.Buttons.LEFT);
			}
			// The frame lets the game react before the count is read, so the returned size marks
			// where any later output begins.
			frames(1);
			return MIDI.size();
		});
	}

	public static void drag(Actor actor, int pointer) {
		run(() -> {
			Vector2 at = screen(actor);
			// Moves a held pointer onto the actor, as a sliding finger would.
			Gdx.input.getInputProcessor().touchDragged((int) at.x, (int) at.y, pointer);
			frames(1);
		});
	}

	/**
	 * Returns the count of MIDI lines before the tap.
	 */
	public static int tap(Actor actor) {
		// awaitMidi(tap(key), ...) therefore searches only the lines the tap caused.
		int before = MIDI.size();
		touch(actor, 0, true);
		touch(actor, 0, false);
		return before;
	}

	/**
	 * How far the sun turns in one frame: one degree at full speed.
	 */
	public static float sunTurn() {
		return gl(() -> {
			// The first child of the world's first child is taken to be the sun.
			Actor sun = ((Group) world().getChildren().get(0)).getChildren().get(0);
			float before = sun.getRotation();
			frames(1);
			// The sun's rotation goes down as it turns, so the difference is positive.
			return before - sun.getRotation();
		});
	}

	/**
	 * A private field of the owner, as declared by type.
	 */
	public static <T> T field(Object owner, Class<?> type, String name) {
		try {
			// getDeclaredField sees only fields declared on type itself, so a field inherited from
			// a superclass needs that superclass as type.
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			@SuppressWarnings("unchecked")
			T value = (T) field.get(owner);
			return value;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether the font's texture has been disposed.
	 */
	public static boolean released(BitmapFont font) {
		// A texture handle of 0 counts as disposed.
		return gl(() -> font.getRegion().getTexture().getTextureObjectHandle() == 0);
	}

	/**
	 * Whether the renderer's shader program has been deleted, as its dispose does.
	 */
	public static boolean released(ShapeRenderer renderer) {
		// Casts to ImmediateModeRenderer20, the renderer a ShapeRenderer builds by default, and
		// asks GL whether its program still exists.
		return gl(() -> !Gdx.gl20.glIsProgram(((ImmediateModeRenderer20) renderer.getRenderer()).getShader().getHandle()));
	}

	/**
	 * Waits, within a bound, until a line printed from the index on starts with prefix, and returns
	 * the index after it.
	 */
	public static int awaitMidi(int from, String prefix) {
		// Polls for up to 5 seconds, because lines can come from another thread. Chained calls
		// such as awaitMidi(awaitMidi(0, a), b) require b to come after a.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			for (int i = from; i < MIDI.size(); i++) {
				if (MIDI.get(i).startsWith(prefix)) {
					return i + 1;
				}
			}
			Thread.yield();
		}
		// The failure message lists every line that was searched.
		throw new AssertionError("No " + prefix + " in " + MIDI.subList(from, MIDI.size()));
	}
}
