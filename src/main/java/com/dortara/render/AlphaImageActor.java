/*
 * An Image actor, built empty, from a region or from an atlas region name, and drawn with the
 * batch tint set to its own colour.
 */
package com.dortara.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class AlphaImageActor extends Image {

    public AlphaImageActor() {
        super();
    }

    public AlphaImageActor(String regionName, TextureAtlas atlas)  {
        super(atlas.findRegion(regionName));
    }

    public AlphaImageActor(TextureRegion region) {
        super(region);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The colour is copied so the setColor below cannot change it, and restoring it keeps
        // later actors untinted.
        Color previousTint = batch.getColor().cpy();
        batch.setColor(this.getColor());
        super.draw(batch, parentAlpha);
        batch.setColor(previousTint);
    }

}
