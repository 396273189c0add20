/*
 * Builds a progress bar from two tinted images of one texture region, sized by scaling. The
 * background is scaled once, in the constructor, to the bar's width and height. On every act the
 * foreground is rescaled to the width times the current value, so SetValue shows on the next
 * frame. The foreground is added second, so it draws over the background.
 */
package com.dortara.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ProgressBar2 extends Group {

    ////////////////////////////////////////////////////////////
    // Values

    private Color _bgColor = new Color();
    private Color _fgColor = new Color();
    private Color _outlineColor = null;
    private float _value = 0f;
    private Image _bg = null;
    private Image _fg = null;

    public ProgressBar2(TextureRegion region, float width, float height, Color fgColor, Color bgColor, Color outlineColor) {

        if (fgColor != null) {
            // The stored colours are copies and are set only when a colour is given; a missing
            // one stays Color()'s transparent zero. The images take the stored colours.
            _fgColor.set(fgColor);
        }

        if (bgColor != null) {
            _bgColor.set(bgColor);
        }

        _outlineColor = outlineColor;

        _bg = new Image(region);
        // Scale multiplies the image's own size, which comes from the region, so the drawn size is
        // the region size times these factors.
        _bg.setScale(width, height);

        _fg = new Image(region);
        _bg.setColor(_bgColor);
        _fg.setColor(_fgColor);

        addActor(_bg);
        addActor(_fg);

        setWidth(width);
        setHeight(height);
    }

    public ProgressBar2(TextureAtlas atlas, int width, int height) {
        // The int sizes widen to float, so this reaches the atlas constructor below with a black
        // foreground and a yellow background.
        this(atlas, width, height, new Color(0, 0, 0, 1), new Color(1, 1, 0, 1));
    }

    public ProgressBar2(TextureAtlas atlas, float width, float height, Color fgColor, Color bgColor) {
        this(atlas.findRegion("pixelw"), width, height, fgColor, bgColor, null);
    }

    public ProgressBar2(Texture texture, float width, float height, Color fgColor, Color bgColor) {
        this(texture, width, height, fgColor, bgColor, null);
    }

    public ProgressBar2(Texture texture, float width, float height, Color fgColor, Color bgColor, Color outlineColor) {
        this(new TextureRegion(texture), width, height, fgColor, bgColor, outlineColor);
    }

    public void SetValue(float value) {
        _value = value;
    }

    public float GetValue() {
        return _value;
    }

    /**
     * Clamps and maps to 0..1 as ProgressBar does: for a range of 0 to 200, a value of 50 gives
     * 0.25.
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

        // The height is read again on each act, so a later change of the group's height reaches
        // the foreground but not the background, which keeps its constructor scale.
        _fg.setScale(getWidth() * _value, getHeight());

        super.act(delta);
    }

    public void SetForegroundColor(float r, float g, float b, float a) {
        // Changes the stored colour and the tint of the foreground image.
        _fgColor.set(r, g, b, a);
        _fg.setColor(_fgColor);

    }

    public void SetBackgroundColor(float r, float g, float b, float a) {
        _bgColor.set(r, g, b, a);
        _bg.setColor(_bgColor);
    }

    /**
     * Returns the stored instance, whose values setColor copied into the image, so editing it
     * changes the tint only after a Set…Color call.
     */
    public Color GetForegroundColor() {
        return _fgColor;
    }

    public Color GetBackgroundColor() {
        return _bgColor;
    }

}
