/*
 * An actor that draws one whole texture at its bounds, with origin, scale and rotation. The
 * texture is given directly, loaded from an internal file path or taken from a frame buffer's
 * colour buffer.
 */
package com.dortara.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureActor extends Actor {
    private Texture _texture = null;
    private TextureRegion _textureRegion = null;

    public TextureActor(Texture texture) {
        _texture = texture;
        // Nearest filtering for both minification and magnification keeps pixels sharp. The region
        // covers the full texture, and the bounds start at the texture's pixel size.
        _texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        _textureRegion = new TextureRegion(_texture, 0, 0, _texture.getWidth(), _texture.getHeight());
        this.setBounds(0, 0, _texture.getWidth(), _texture.getHeight());
    }

    public TextureActor(String path) {
        this(new Texture(Gdx.files.internal(path)));
    }

    public TextureActor(FrameBuffer buffer) {
        this(buffer.getColorBufferTexture());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(_textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
                getScaleY(), getRotation());
    }

    public void dispose() {
        _texture.dispose();
    }
}
