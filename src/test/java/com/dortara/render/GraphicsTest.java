/*
 * Records a Graphics drawing, changes the colour and rectangle it returned afterwards, and replays
 * it through a ShapeRenderer to check that the replay uses the changed values.
 */
package com.dortara.render;

import static org.junit.Assert.assertEquals;

import com.dortara.GameRunner;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GraphicsTest {
	@Test
	public void aColourHandleRecoloursOnlyItsOwnShapes() {
		Color red = new Color(Color.RED);
		Graphics g = new Graphics();
		g.beginFilled();
		// setColor returns its own Color handle; recolouring that handle later changes only the
		// shapes drawn after the call.
		Color first = g.setColor(red);
		g.rect(0, 0, 10, 10);
		g.setColor(Color.BLUE);
		// rect returns an editable handle, and its width is read when the drawing is replayed, not
		// when it is recorded.
		Graphics.Rect second = g.rect(0, 0, 10, 10);
		g.end();
		first.set(Color.GREEN);
		second.width = 20;

		List<String> drawn = GameRunner.gl(() -> {
			List<String> rects = new ArrayList<String>();
			ShapeRenderer renderer = new ShapeRenderer() {
				@Override
				public void rect(float x, float y, float width, float height) {
					// Records the renderer's current colour and the width for each rectangle
					// before drawing it.
					rects.add(getColor() + " " + width);
					super.rect(x, y, width, height);
				}
			};
			g.execute(renderer);
			renderer.dispose();
			return rects;
		});
		assertEquals("[" + Color.GREEN + " 10.0, " + Color.BLUE + " 20.0]", drawn.toString());
		// The colour passed to setColor stays red, so the handle is not the caller's object.
		assertEquals(Color.RED, red);
	}
}
