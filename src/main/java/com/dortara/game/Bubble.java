/*
 * Builds a speech-bubble actor: the "emptybubble1" atlas image with black, centre-aligned text on
 * top. The text uses a font generated at construction. The group takes the image's size, and
 * remove() disposes that font before detaching the bubble, so a removed bubble's text can no
 * longer use it.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class Bubble extends Group {
    private BitmapFont _font = null;

    public Bubble(String text) {

        TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion("emptybubble1");
        Image bubble = new Image(region);
        bubble.setWidth(region.getRegionWidth());
        bubble.setHeight(region.getRegionHeight());

        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.size = 60;
        // Each bubble generates its own 60 px font and releases it when removed.
        _font = Assets.GetInstance().GetFreeTypeFontGenerator().generateFont(params);

        TextActor txt = new TextActor(text, _font);
        txt.setAlignment(Align.center);
        txt.setColor(Color.BLACK);
        // The text anchor sits 25 units right of and 45 units above the image centre; for example,
        // a 200x100 bubble puts it at (125, 95).
        txt.setX(bubble.getWidth() / 2 + 25);
        txt.setY(bubble.getHeight() / 2 + 45);

        addActor(bubble);
        addActor(txt);
        setWidth(bubble.getWidth());
        setHeight(bubble.getHeight());
    }

    @Override
    public boolean remove() {
        _font.dispose();
        return super.remove();
    }
}
