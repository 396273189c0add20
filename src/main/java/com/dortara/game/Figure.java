/*
 * Shows a figure image with a bubble-transition image behind it, both inside nested groups, and
 * animates a pop-up. popUp() sets a timer to 1. Each act() lowers the timer by speed times delta
 * and clamps it at 0, then lifts the transition group by timer times height. With the defaults of
 * 3 and 160, a 0.1 s frame takes the timer from 1 to 0.7 and the group to y = 112, and the slide
 * ends after a third of a second.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Figure extends Group {

    private Group _inner_group = null;
    private Group _transition_group = null;

    private float _popUpTimer = 0;
    private float _popUpSpeed = 3f;
    private float _popUpHeight = 160;

    public Figure(String imageName, String bubbleTransition) {
        _inner_group = new Group();
        _transition_group = new Group();

        addActor(_inner_group);
        _inner_group.addActor(_transition_group);

        TextureAtlas atlas = Assets.GetInstance().GetImageTextureAtlas();

        TextureRegion region1 = atlas.findRegion(imageName);
        Image image1 = new Image(region1);
        image1.setWidth(region1.getRegionWidth());
        image1.setHeight(region1.getRegionHeight());

        TextureRegion region2 = atlas.findRegion(bubbleTransition);
        Image image2 = new Image(region2);
        image2.setWidth(region2.getRegionWidth());
        image2.setHeight(region2.getRegionHeight());

        _transition_group.addActor(image2);
        _transition_group.addActor(image1);

        // The transition image is centred horizontally on the figure and hangs below it, with its
        // top 40 units above the group's base.
        image2.setX(image1.getWidth()/2 - image2.getWidth()/2);
        image2.setY(-image2.getHeight()+40);

        setWidth(image1.getWidth());
        setHeight(image1.getHeight());
    }

    @Override
    public void act(float delta) {
        _popUpTimer -= _popUpSpeed * delta;

        if (_popUpTimer < 0) {
            _popUpTimer = 0;
        }

        _transition_group.setY(_popUpTimer * _popUpHeight);
        super.act(delta);
    }

    /**
     * Actors added here, rather than to the transition group, do not move with the pop-up.
     */
    public Group innerGroup() {
        return _inner_group;
    }

    public Group transitionGroup() {
        return _transition_group;
    }

    public void popUp() {
        _popUpTimer = 1;
    }
}
