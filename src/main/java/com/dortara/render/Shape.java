/*
 * An actor whose drawing is handed to a Graphics object, run against a ShapeRenderer that the
 * shape owns. draw pauses the scene batch and gives the ShapeRenderer the batch's projection. It
 * also gives it the batch transform combined with this actor's position, rotation, scale and
 * origin. Then it lets the Graphics object execute and resumes the batch.
 */
package com.dortara.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Shape extends Actor {
    private Graphics _graphics = null;
    private ShapeRenderer _shapeRenderer = null;
    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _computedTransform = new Matrix4();
    private Affine2 _worldTransform = new Affine2();
    private Matrix4 _combinedMatrix2 = new Matrix4();

    public Shape(Graphics graphics) {
        _graphics = graphics;
        _shapeRenderer = new ShapeRenderer();
    }

    public Shape() {
        this(new Graphics());
    }

    public Graphics graphics() {
        return _graphics;
    }


    /**
     * Moves to position plus origin, rotates and scales there, then moves back by the origin, so a
     * rotation turns the shape about its origin rather than its corner.
     */
    protected Matrix4 computeTransform() {
        final float originX = getOriginX();
        final float originY = getOriginY();
        final float rotation = getRotation();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();

        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0)
            _worldTransform.translate(-originX, -originY);

        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();

        _shapeRenderer.setProjectionMatrix(_combinedMatrix.set(batch.getProjectionMatrix()));
        _shapeRenderer.setTransformMatrix(_combinedMatrix2.set(batch.getTransformMatrix()).mul(computeTransform()));
        _graphics.execute(_shapeRenderer);
        batch.begin();
    }

    /**
     * Releases the ShapeRenderer that this shape owns.
     */
    public void dispose() {
        _shapeRenderer.dispose();
    }
}
