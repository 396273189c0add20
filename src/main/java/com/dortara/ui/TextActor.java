/*
 * Draws one string with a BitmapFont as a scene2d actor. Every setter, every scale change and each
 * draw go through updateDimension, which copies the actor's colour and its smaller scale onto the
 * font. The font object may be shared, so draw applies these again just before drawing, and this
 * actor's settings are the ones used. A colour given through setColor takes effect at the next
 * setter call or draw. Fonts created by the constructors are released by dispose, and a passed-in
 * font is left to its owner.
 */
package com.dortara.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

public class TextActor extends Actor {

    ////////////////////////////////////////////////////////////
    // Fields

    private int _alignment = 0;
    private String _text = "";
    private BitmapFont _bitmapFont = null;
    /**
     * The default font that this actor made for itself, which dispose releases.
     */
    private BitmapFont _ownFont = null;

    ////////////////////////////////////////////////////////////
    // Methods

    public TextActor(String text, BitmapFont bitmapFont) {
        this(text, bitmapFont, Align.left);
    }

    public TextActor(String text, BitmapFont bitmapFont, int alignment) {
        super();

        // The font is set first because updateDimension dereferences it; a null font throws a
        // NullPointerException here.
        setBitmapFont(bitmapFont);
        setAlignment(alignment);
        setText(text);
    }

    public TextActor(String text) {
        // Uses the library's default font, owned by this actor.
        this(text, new BitmapFont());
        // Set after the delegated constructor, so only this constructor and the no-argument one
        // mark the font as owned.
        _ownFont = _bitmapFont;
    }
    public TextActor(BitmapFont bitmapFont) {
        this("", bitmapFont);
    }

    public TextActor() {
        this("");
    }

    public TextActor(BitmapFont bitmapFont, int alignment) {
        this("", bitmapFont, alignment);
    }

    public void setBitmapFont(BitmapFont bitmapFont) {
        _bitmapFont = bitmapFont;
        updateDimension();
    }

    public void setAlignment(int alignment) {
        _alignment = alignment;
        updateDimension();
    }

    public void setText(String text) {
        _text = text;
        updateDimension();
    }

    public String getText() {
        return _text;
    }

    public void dispose() {
        if (_ownFont != null) {
            _ownFont.dispose();
        }
    }

    private void applyProperties() {
        _bitmapFont.setColor(getColor());

        // The font is scaled uniformly; the smaller of scaleX and scaleY is used.
        float scale = Math.min(getScaleX(), getScaleY());

        // With scaleX 2 and scaleY 0.5, the font draws at 0.5 in both directions.
        _bitmapFont.getData().setScale(scale);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        updateDimension();
    }

    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        updateDimension();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        updateDimension();
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        updateDimension();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn with a target width of 0, so the alignment is relative to the actor's x position.
        updateDimension();
        // The text is drawn the font's x-height above getY(); with Align.left it starts at x, and
        // with Align.center it is centred on x.
        _bitmapFont.draw(batch, _text, getX(), getY() + _bitmapFont.getXHeight(), 0, _text.length(), 0, _alignment, false);

    }

    private void updateDimension() {
        // Update color and scale.
        applyProperties();
    }

}
