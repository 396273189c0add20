/*
 * A Group that draws its children through the project's colour shader and passes it a value
 * clamped to 0..1 as the "_value" uniform. SetValue stores that value. Below 1, draw builds the
 * group's matrix, loads both uniforms and lets the batch draw the children with that shader. At
 * exactly 1 the children are drawn with the batch's default shader.
 */
package com.dortara.render;

import com.dortara.assets.Assets;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BlinkGroup extends Group {
    private ShaderProgram _shaderProgram = null;
    Matrix4 _tmp_matrix = new Matrix4();
    Vector2 _tmp_vec1 = new Vector2();
    private float _value = 0.0f;
    public BlinkGroup()
    {
        // The project's colour shader, under its "vertex+fragment" asset key, as QuadMoveRenderer
        // uses it. Uniforms it lacks, such as the batch's, are skipped rather than thrown on.
        _shaderProgram = Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
        ShaderProgram.pedantic = false;
    }
    @Override
    public void act(float delta)
    {
        float w = getWidth();
        float h = getHeight();
        _tmp_vec1.set(w, h);
        super.act(delta);

    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(_value == 1.0f) {
            super.draw(batch, parentAlpha);
            return;
        }
        float x = getX();
        float y = getY();
        // Combines projection, batch transform, then this group's position, rotation and scale, in
        // that order; the group's origin is not applied.
        _tmp_matrix.set(batch.getProjectionMatrix());
        _tmp_matrix.mul(batch.getTransformMatrix());
        _tmp_matrix.translate(x, y, 0);
        _tmp_matrix.rotate(0.0f,0.0f,1.0f, getRotation());
        _tmp_matrix.scale(getScaleX(), getScaleY(), 1.0f);

        batch.setShader(null);
        _shaderProgram.begin();
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _tmp_matrix);

        _shaderProgram.setUniformf("_value", _value);

        _shaderProgram.end();

        // The uniforms were loaded between begin and end above. The batch then binds this shader
        // for the children's draws, and is reset to its default shader afterwards.
        batch.setShader(_shaderProgram);
        super.draw(batch, parentAlpha);
        batch.setShader(null);

    }

    public void SetValue(float value)
    {
        // Clamps to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        if(value < 0.0f)
        {
            value = 0.0f;
        }

        if(value > 1.0f)
        {
            value = 1.0f;
        }
        _value = value;
    }
}
