/*
 * Deferred shape drawing: the building methods only append commands, and execute replays the whole
 * list in order every time it is called. Nothing clears the list, so a drawing is recorded once
 * and replayed each frame. Shapes must be recorded between beginFilled and end so that the replay
 * opens and closes the ShapeRenderer around them.
 */
package com.dortara.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

/**
 * Records drawing commands and runs them in order on a ShapeRenderer. The colours and rectangles
 * it hands out are read when drawing, so changing them changes what the next draw shows.
 */
public class Graphics {
	public interface ICommand {
		void execute(ShapeRenderer shapeRenderer);
	}

	public static class Rect extends Rectangle {
		public Rect(float x, float y, float width, float height) {
			super(x, y, width, height);
		}
	}

	/**
	 * Only grows; no method removes or reorders a command.
	 */
	private final List<ICommand> _commands = new ArrayList<ICommand>();

	public void AddCommand(ICommand command) {
		_commands.add(command);
	}

	public void execute(ShapeRenderer shapeRenderer) {
		for (ICommand command : _commands) {
			command.execute(shapeRenderer);
		}
	}

	public void beginFilled() {
		// Shapes recorded after this and before end() are drawn filled when replayed.
		AddCommand(shapeRenderer -> shapeRenderer.begin(ShapeRenderer.ShapeType.Filled));
	}

	public void end() {
		AddCommand(ShapeRenderer::end);
	}

	/**
	 * Later shapes draw with a copy of color, which is returned.
	 */
	public Color setColor(Color color) {
		final Color copy = new Color(color);
		// The lambda captures the copy, not the caller's colour, so changing the argument
		// afterwards has no effect; only changes to the returned copy reach the drawing.
		AddCommand(shapeRenderer -> shapeRenderer.setColor(copy));
		return copy;
	}

	public Rect rect(float x, float y, float width, float height) {
		final Rect rect = new Rect(x, y, width, height);
		AddCommand(shapeRenderer -> shapeRenderer.rect(rect.x, rect.y, rect.width, rect.height));
		return rect;
	}

	public void enableBlend() {
		AddCommand(shapeRenderer -> {
			// Blending is global GL state set when the command runs, so it stays on for any
			// drawing after it, even outside this list, until disableBlend's command runs.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		});
	}

	public void disableBlend() {
		AddCommand(shapeRenderer -> Gdx.gl.glDisable(GL20.GL_BLEND));
	}
}
