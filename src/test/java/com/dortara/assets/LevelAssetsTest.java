/*
 * Loads one shader program through LevelAssets and checks that its load listener hears begin and
 * finished exactly once, and that the program compiles.
 */
package com.dortara.assets;

import static org.junit.Assert.*;

import com.dortara.GameRunner;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LevelAssetsTest {
	@Test
	public void loadingFinishesOnceAndTheShaderKeyLoadsOneProgram() {
		// One key names both shader sources joined by '+', and it loads as a single ShaderProgram.
		String key = "shaders/color_vs.glsl+shaders/color_ps.glsl";
		List<String> heard = new ArrayList<String>();
		boolean compiled = GameRunner.gl(() -> {
			LevelAssets assets = new LevelAssets();
			assets.AddAsset(key, ShaderProgram.class);
			assets.AddLoadListener(new ILoadListener() {
				@Override
				public void OnBegin() {
					heard.add("begin");
				}

				@Override
				public void OnLoading(float progress) {
				}

				@Override
				public void OnFinished() {
					heard.add("finished");
				}
			});
			long end = System.currentTimeMillis() + 30000;
			// Polls until update reports done, giving up after 30 s of wall time so a stuck load
			// fails the assert instead of hanging.
			while (!assets.update() && System.currentTimeMillis() < end) {
				Thread.yield();
			}
			// The extra updates after loading ends must not report finished again.
			for (int i = 0; i < 3; i++) {
				assets.update();
			}
			ShaderProgram program = assets.get(key);
			boolean ok = program.isCompiled();
			assets.dispose();
			return ok;
		});
		assertTrue(compiled);
		assertEquals("[begin, finished]", heard.toString());
	}
}
