/*
 * Runs the two splash screens frame by frame with fixed time steps and checks when their listeners
 * fire and that hiding the loading screen frees its renderers.
 */
package com.dortara.screens;

import static org.junit.Assert.*;

import com.dortara.GameRunner;
import com.dortara.assets.Assets;
import com.dortara.render.Shape;
import com.dortara.ui.ProgressBar;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import org.junit.Test;

public class SplashScreensTest {
	@Test
	public void theSplashScreenCallsItsListenerAfterItsDuration() {
		GameRunner.run(() -> {
			boolean[] done = {false};
			SplashScreen splash = new SplashScreen(Color.BLACK, 1.0f);
			splash.SetLogoListener(() -> done[0] = true);
			splash.show();
			// Nine frames of 0.1 s are 0.9 s, still short of the 1 s duration.
			for (int i = 0; i < 9; i++) {
				splash.render(0.1f);
			}
			assertFalse(done[0]);
			splash.render(0.1f);
			splash.render(0.1f);
			assertTrue(done[0]);
			splash.hide();
		});
	}

	@Test
	public void theSplashLoadingScreenLoadsTheAssetsAfterItsDelayThenCallsItsListener() {
		ProgressBar bar = GameRunner.gl(() -> {
			// Disposes the shared assets first so the loading screen has to load them again.
			Assets.GetInstance().dispose();
			boolean[] done = {false};
			SplashLoadingScreen splash = new SplashLoadingScreen(Color.WHITE);
			splash.SetLoadingListener(() -> done[0] = true);
			splash.show();
			float seconds = 0;
			long end = System.currentTimeMillis() + 60000;
			// seconds counts the time given to render, and the 60 s wall-clock limit keeps a
			// stalled load from hanging the test.
			while (!done[0] && System.currentTimeMillis() < end) {
				splash.render(0.05f);
				seconds += 0.05f;
			}
			assertTrue(done[0]);
			// One second before loading begins, and 1.25 s after it ends.
			assertTrue(seconds > 2.25f);
			// A region from the image atlas confirms that the load really happened.
			assertNotNull(Assets.GetInstance().GetImageTextureAtlas().findRegion("pixelw"));
			splash.hide();
			// Returns the private _progressBar so its renderers can be checked after hide.
			return GameRunner.field(splash, SplashLoadingScreen.class, "_progressBar");
		});
		// Hiding releases the bar's renderers: the shape's and the bar's own.
		assertTrue(GameRunner.released(GameRunner.<ShapeRenderer>field(bar, Shape.class, "_shapeRenderer")));
		assertTrue(GameRunner.released(GameRunner.<ShapeRenderer>field(bar, ProgressBar.class, "_shapeRenderer")));
	}
}
