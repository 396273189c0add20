/*
 * Draws the custom controls on a scaled stage and reads the pixels back, checks that a flipped
 * button image keeps its padded centre, and checks the colours that a two-layer progress bar gives
 * its children.
 */
package com.dortara.ui;

import static com.dortara.GameRunner.*;
import static org.junit.Assert.*;

import com.dortara.assets.Assets;
import com.dortara.render.BlinkGroup;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;

import org.junit.Test;

public class ControlsTest {
	private static String pixel(int x, int y) {
		// Reads one framebuffer pixel as RRGGBB hex, and the & 0xFF turns each signed byte back
		// into 0 to 255.
		byte[] rgba = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
		return String.format("%02X%02X%02X", rgba[0] & 0xFF, rgba[1] & 0xFF, rgba[2] & 0xFF);
	}

	/**
	 * A stage whose world is half the window's size draws everything at twice its size, so each
	 * 20-unit control's centre lands on the doubled pixel.
	 */
	@Test
	public void checkBoxesBarsAndBlinkGroupsDrawWhereAScaledStagePutsThem() {
		start(true, true);
		String drawn = gl(() -> {
			// With a 270 by 480 world, a control at x = 20 and 20 units wide has its centre at 30,
			// which is pixel 60. The bar at 60 gives pixel 140, and the group at 100 gives pixel
			// 220.
			Stage stage = new Stage(new FitViewport(270, 480));
			CheckBox box = new CheckBox(20, 20, Color.BLACK, Color.RED, null);
			box.setPosition(20, 20);
			ProgressBar bar = new ProgressBar(20, 20, null, Color.GREEN);
			bar.setPosition(60, 20);
			BlinkGroup blink = new BlinkGroup();
			blink.setPosition(100, 20);
			Texture pixel = new Texture(Gdx.files.internal("images/pixelw.png"));
			Image white = new Image(pixel);
			white.setSize(20, 20);
			blink.addActor(white);
			stage.addActor(box);
			stage.addActor(bar);
			stage.addActor(blink);
			// Clears to black so an undrawn pixel reads 000000 and cannot pass for a control.
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			stage.draw();
			String pixels = pixel(60, 60) + " " + pixel(140, 60) + " " + pixel(220, 60);
			bar.dispose();
			stage.dispose();
			pixel.dispose();
			return pixels;
		});
		// The check box shows red, the bar green, and the blink group's child its white texture.
		assertEquals("FF0000 00FF00 FFFFFF", drawn);
	}

	@Test
	public void aFlippedButtonImageKeepsItsCentredPaddedPlace() {
		start(true, true);
		TextureAtlas atlas = gl(() -> Assets.GetInstance().GetImageTextureAtlas());
		Button button = new Button(atlas, "menubtn1", "menubtn2");
		button.SetImage("arrrow1l", 5, 0, true);
		Actor image = button.GetImage();
		// The same padded centre the button computes: half the button width minus half the image
		// width, plus the 5 padding, truncated to an int.
		float centred = (int) (button.getWidth() / 2f - image.getWidth() / 2f + 5);
		// A flipped image has scaleX -1 and draws leftward from its x, so x moves right by the
		// image width to cover the same place.
		assertEquals(centred + image.getWidth(), image.getX(), 0f);
		assertEquals(-1, image.getScaleX(), 0f);
	}

	@Test
	public void aBarFillsInItsForegroundColourOverItsBackgroundAndTakesNewColours() {
		start(true, true);
		ProgressBar2[] bars = gl(() -> {
			Texture pixel = new Texture(Gdx.files.internal("images/pixelw.png"));
			ProgressBar2 given = new ProgressBar2(pixel, 100, 10, Color.RED, Color.BLUE);
			ProgressBar2 missing = new ProgressBar2(pixel, 100, 10, null, Color.BLUE);
			pixel.dispose();
			return new ProgressBar2[] {given, missing};
		});
		// Child 0 is the background layer and child 1 the foreground layer.
		Actor background = bars[0].getChildren().get(0), foreground = bars[0].getChildren().get(1);
		assertEquals(Color.BLUE, background.getColor());
		assertEquals(Color.RED, foreground.getColor());
		bars[0].SetForegroundColor(0, 1, 0, 1);
		bars[0].SetBackgroundColor(1, 1, 1, 1);
		assertEquals(Color.GREEN, foreground.getColor());
		assertEquals(Color.WHITE, background.getColor());
		// A null foreground colour leaves the foreground fully transparent.
		assertEquals(0, bars[1].getChildren().get(1).getColor().a, 0f);
	}
}
