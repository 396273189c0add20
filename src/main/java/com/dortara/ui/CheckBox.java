/*
 * Provides a toggle box drawn with its own `ShapeRenderer`. Each touch up flips `_value` and sends
 * the new value to every registered listener. `draw` ends the sprite batch, fills the background,
 * draws an outline and, when checked, fills the box with the foreground colour, then restarts the
 * batch. Colours passed to the constructors are copied into the box's own `Color` instances.
 */
package com.dortara.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import java.util.ArrayList;
import java.util.List;

public class CheckBox extends Actor {
  public interface ICheckBoxListener {
    void OnPressed(boolean value);
  }

  // Members
  private ShapeRenderer _shapeRenderer = null;
  /**
   * These fields are always non-null. A null constructor argument leaves the value created by `new
   * Color()`.
   */
  private Color _bgColor = new Color();
  private Color _fgColor = new Color();
  private Color _outlineColor = new Color();
  private boolean _value = false;
  /**
   * The outline stroke width is passed to `glLineWidth` and also widens the outline rectangle.
   */
  private int _lineWidth = 6;
  private List<ICheckBoxListener> _checkBoxListener = null;

  // Constructor
  public CheckBox(int width, int height, Color fgColor, Color bgColor) {
    this(width, height, fgColor, bgColor, null);
  }

  public CheckBox(int width, int height) {
    // Defaults to a black fill over a yellow background, with no outline colour given.
    this(width, height, new Color(0,0,0,1), new Color(1,1,0,1));
  }

  public CheckBox(int width, int height, Color fgColor, Color bgColor, Color outlineColor) {
    _checkBoxListener = new ArrayList<ICheckBoxListener>();

    if (fgColor != null) {
      _fgColor.set(fgColor);
    }
    if (bgColor != null) {
      _bgColor.set(bgColor);
    }
    if (outlineColor != null) {
      _outlineColor.set(outlineColor);
    }
    _shapeRenderer = new ShapeRenderer();
    setWidth(width);
    setHeight(height);

    addListener(new ActorGestureListener() {
      @Override
      public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      }

      @Override
      public void tap(InputEvent event, float x, float y, int count, int button) {
      }

      @Override
      public void fling(InputEvent event, float velocityX, float velocityY, int button) {
      }

      @Override
      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Toggling on touch up makes one tap flip the value exactly once.
        _value = !_value;
        notifyListener();
      }

      @Override
      public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
      }
    });
  }

  // Notify
  protected void notifyListener() {
    for (ICheckBoxListener checkBoxListener : _checkBoxListener) {
      checkBoxListener.OnPressed(_value);
    }
  }

  // Setter
  public void SetValue(boolean value) {
    SetValue(value, true);
  }

  /**
   * Passing `doCallback` false lets code sync the value from elsewhere without notifying the
   * listeners.
   */
  public void SetValue(boolean value, boolean doCallback) {
    _value = value;
    if (doCallback) {
      notifyListener();
    }
  }

  public void AddCheckBoxListener(ICheckBoxListener checkBoxListener) {
    _checkBoxListener.add(checkBoxListener);
  }

  public void RemoveCheckBoxListener(ICheckBoxListener checkBoxListener) {
    _checkBoxListener.remove(checkBoxListener);
  }

  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    drawNormal(batch, parentAlpha);
  }

  public void drawNormal(Batch batch, float parentAlpha) {
    // The sprite batch must be ended before the `ShapeRenderer` begins, and it is restarted at the
    // end so later actors can still draw.
    batch.end();

    Matrix4 transform = new Matrix4(batch.getTransformMatrix());
    Matrix4 trans1 = new Matrix4();
    trans1.translate(-getX(), -getY(), 0.0f);
    Matrix4 scale = new Matrix4();
    scale.scale(getScaleX(), getScaleY(), 1);
    Matrix4 trans2 = new Matrix4();
    trans2.translate(getX(), getY(), 0.0f);
    // Builds batch × T(x,y) × S × T(-x,-y), which scales about the actor's lower-left corner. For
    // example, with x 100 and scale 2, a point at 110 maps to 10, then 20, then 120.
    transform = transform.mul(trans2).mul(scale).mul(trans1);
    _shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
    _shapeRenderer.setTransformMatrix(transform);

    float dx = getX();
    float dy = getY();

    _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

    // A fully transparent background is skipped entirely.
    if (_bgColor != null && _bgColor.a > 0) {
      _shapeRenderer.setColor(_bgColor);
      _shapeRenderer.rect(dx, dy, getWidth(), getHeight());
    }

    if (_outlineColor != null) {
      _shapeRenderer.end();
      Gdx.gl20.glLineWidth(_lineWidth);

      _shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      _shapeRenderer.setColor(_outlineColor);
      // `_lineWidth/2` is integer division, giving 3, so the outline sits 3 units outside each
      // edge. For example, width 50 gives a rectangle starting at x - 3 that is 56 wide.
      _shapeRenderer.rect(dx - _lineWidth/2, dy - _lineWidth/2, getWidth() + _lineWidth, getHeight() + _lineWidth);
      _shapeRenderer.end();
      _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
    }
    _shapeRenderer.end();

    // When checked, the foreground fills the same rectangle as the background, fully covering it.
    if (_value) {
      _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
      _shapeRenderer.setColor(_fgColor);
      _shapeRenderer.rect(dx, dy, getWidth(), getHeight());
      _shapeRenderer.end();
    }
    batch.begin();
  }
}
