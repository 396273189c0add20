/*
 * Draws a filled progress bar through the Shape graphics. The constructor records a full-size
 * background rectangle and a zero-width foreground rectangle and keeps a handle to the foreground.
 * On each act, the fraction set by SetValue resizes that handle along the width or the height, so
 * a change shows on the next frame.
 */
package com.dortara.ui;

import com.dortara.render.Graphics;
import com.dortara.render.Shape;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ProgressBar extends Shape {

    ////////////////////////////////////////////////////////////
    // Enum

    public enum Type {
        HORIZONTAL,
        VERTIKAL
    }

    ////////////////////////////////////////////////////////////
    // Fields

    private ShapeRenderer _shapeRenderer = null;
    private Color _bgColor = null;
    private Color _fgColor = null;
    private float _value = 0f;
    private Graphics.Rect _rect = null;
    private Type _type = null;

    ////////////////////////////////////////////////////////////
    // Methods

    public ProgressBar(int width, int height, Color fgColor, Color bgColor, Type type) {
        super();

        _fgColor = fgColor;
        _bgColor = bgColor;
        _type = type;

        _shapeRenderer = new ShapeRenderer();
        setWidth(width);
        setHeight(height);

        graphics().beginFilled();
        // A null colour skips its rectangle; with no foreground, _rect stays null and act resizes
        // nothing.
        if (_bgColor != null) {
            graphics().setColor(_bgColor);
            graphics().rect(0, 0, getWidth(), getHeight());
        }
        if (_fgColor != null) {
            graphics().setColor(_fgColor);
            _rect = graphics().rect(0, 0, 0, getHeight());
        }
        graphics().end();
    }

    public ProgressBar(int width, int height, Color fgColor, Color bgColor) {
        this(width, height, fgColor, bgColor, Type.HORIZONTAL);
    }

    public ProgressBar(int width, int height) {
        this(width, height, new Color(0, 0, 0, 1), new Color(1, 1, 0, 1));
    }

    /**
     * Stores the fraction as given, without clamping; act multiplies the size by it, so 0.5 fills
     * half.
     */
    public void SetValue(float value) {
        _value = value;
    }

    public float GetValue() {
        return _value;
    }

    /**
     * Clamps newValue into the range and maps it to 0..1: with oldMin 20, oldMax 120 and 70, the
     * value is (1/100) * 50 = 0.5; 150 clamps to 120 and gives 1.
     */
    public void SetValue(float newValue, float oldMin, float oldMax) {

        if (newValue < oldMin) {
            newValue = oldMin;
        }

        if (newValue > oldMax) {
            newValue = oldMax;
        }

        _value = (1f / (oldMax - oldMin)) * (newValue - oldMin);

    }

    @Override
    public void act(float delta) {

        if (_rect != null) {
            // Any type other than HORIZONTAL, null included, fills vertically, taking the full
            // width and a share of the height.
            if (_type == Type.HORIZONTAL) {
                _rect.setWidth(getWidth() * _value);
                _rect.setHeight(getHeight());
            }
            else {
                _rect.setWidth(getWidth());
                _rect.setHeight(getHeight() * _value);
            }
        }
        super.act(delta);
    }

    @Override
    public void dispose() {
        _shapeRenderer.dispose();
        super.dispose();
    }
}
