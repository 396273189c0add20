/*
 * Draws one filled, blended rectangle of the given size and colour into a Shape actor and sizes
 * the group to match it. Removing the box disposes that shape before detaching the group.
 */
package com.dortara.game;

import com.dortara.render.Graphics;
import com.dortara.render.Shape;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ColorBox extends Group {

    private Shape _shape = null;

    public ColorBox(float width, float height, Color color) {
        _shape = new Shape();
        Graphics g = _shape.graphics();
        g.enableBlend();
        g.setColor(color);
        g.beginFilled();
        g.rect(0, 0, width, height);
        g.end();
        g.disableBlend();
        addActor(_shape);

        setWidth(width);
        setHeight(height);
    }

    @Override
    public boolean remove() {
        _shape.dispose();
        return super.remove();
    }
}
