/*
 * Draws a texture region as a four-vertex mesh whose top edge sways sideways with a sine-driven
 * wind offset, through the project's colour shader. act advances the wind timer, rebuilds the
 * vertex array with the new offset and uploads it into the existing mesh. draw suspends the scene
 * batch, renders the mesh as a triangle fan with the batch matrices combined with this actor's
 * transform, and then resumes the batch. Width, height and the region decide the vertex positions
 * and UVs.
 */
package com.dortara.render;

import com.dortara.assets.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class QuadMoveRenderer extends Actor {
    private ShaderProgram _shaderProgram = null;
    private Mesh _mesh = null;
    private float _time = 0.0f;
    private float _speed = 1.0f;
    private Matrix4 _combinedMatrix = new Matrix4();
    private Matrix4 _matrix = new Matrix4();
    private Matrix4 _computedTransform = new Matrix4();
    private Affine2 _worldTransform = new Affine2();
    private Vector2 _tmp_vec1 = new Vector2();
    private Vector2 _direction = new Vector2(1.0f, 1.0f);
    private float swingRangeMin = 11.7f;
    private float swingRangeMax = 13.0f;
    /**
     * draw sets __isRender, and act moves it into _isRender and clears it, so isRender reports
     * whether draw ran between the last two act calls.
     */
    private boolean __isRender = false;
    private boolean _isRender = false;
    private TextureRegion _textureRegion = null;
    private float _windStrength = 10.0f;
    private float _windSpeed = 4.0f;
    private float _windTimer = 0.0f;
    private float _overAllSpeed = 1.0f;
    public QuadMoveRenderer(TextureRegion r) {
        _textureRegion = r;
        setWidth(r.getRegionWidth());
        setHeight(r.getRegionHeight());
        _direction.set(0.0f, -1.0f);
        _shaderProgram = Assets.GetInstance().get("shaders/color_vs.glsl" + "+" + "shaders/color_ps.glsl");
        _mesh = createMesh(setupVertices(0.0f));
        ShaderProgram.pedantic = false;

    }

    public QuadMoveRenderer(Texture t) {
        this(new TextureRegion(t));
    }

    public QuadMoveRenderer(String regionName, TextureAtlas atlas)  {
        this(atlas.findRegion(regionName));
    }


    public void dispose() {
        _mesh.dispose();
    }
    public Mesh createMesh(float vertices[])
    {
        // Four vertices and no indices, each laid out as three position floats then two texture
        // coordinates. This matches the 5 floats per vertex that setupVertices writes.
        Mesh mesh = new Mesh(false, 4, 0,  new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));

        mesh.setVertices(vertices);

        return mesh;

    }

    private float[] setupVertices(float offsetX) {
        float vertices[] = new float[4 * 5];
        float width = getWidth();
        float height = getHeight();

        float x = 0.0f;
        float y = 0.0f;
        float u = _textureRegion.getU();
        // The V values are swapped so the bottom edge (y 0) samples getV2 and the top edge samples
        // getV, keeping the region upright in y-up space.
        float v = _textureRegion.getV2();
        float u2 = _textureRegion.getU2();
        float v2 = _textureRegion.getV();

        int a_offset = 0;
        float vx = 0, vy = 0;

        /*
            x,y,z
            texture::u,v
        */
        vx = 0.0f; vy = 0.0f;
        vertices[a_offset++] = vx + x;
        vertices[a_offset++] = vy + y;
        vertices[a_offset++] = 0;
        vertices[a_offset++] = u;
        vertices[a_offset++] = v;

        // Only the two top vertices take offsetX, so the quad shears. With offsetX 10, a 32-wide
        // quad keeps its base at 0..32 while its top spans 10..42. The order bottom-left,
        // top-left, top-right, bottom-right forms the fan.
        vx = 0.0f; vy = height;
        vertices[a_offset++] = offsetX + vx + x;
        vertices[a_offset++] = vy + y;
        vertices[a_offset++] = 0;
        vertices[a_offset++] = u;
        vertices[a_offset++] = v2;

        vx = width; vy = height;
        vertices[a_offset++] = offsetX + vx + x;
        vertices[a_offset++] = vy + y;
        vertices[a_offset++] = 0;
        vertices[a_offset++] = u2;
        vertices[a_offset++] = v2;

        vx = width; vy = 0.0f;
        vertices[a_offset++] = vx + x;
        vertices[a_offset++] = vy + y;
        vertices[a_offset++] = 0;
        vertices[a_offset++] = u2;
        vertices[a_offset++] = v;

        return vertices;

    }

    public void SetTime(float t) {
        if(t < 0.0f) {
            t = 0.0f;
        }
        _time = t > 1.0f ? 1.0f : t;
    }

    protected Matrix4 computeTransform() {
        final float originX = getOriginX();
        final float originY = getOriginY();
        final float rotation = getRotation();
        final float scaleX = getScaleX();
        final float scaleY = getScaleY();


        // Moves to position plus origin, rotates and scales there, then shifts back by the origin,
        // so rotation and scale pivot on the origin. With origin (16,16) at (100,50), the pivot is
        // (116,66).
        _worldTransform.setToTrnRotScl(getX() + originX, getY() + originY, rotation, scaleX, scaleY);

        if (originX != 0 || originY != 0)
            _worldTransform.translate(-originX, -originY);

        _computedTransform.set(_worldTransform);
        return _computedTransform;
    }

    @Override
    public void act(float delta) {
       // Keeps _time cycling within 11.7..13. With speed 1 and delta 0.02, 12.99 becomes 13.01 and
       // wraps back to 11.7.
       if( _time < swingRangeMin) {
           _time = swingRangeMin;
       }
        _time += ( _speed * delta);
        if(_time > swingRangeMax) {
            _time = swingRangeMin;
        }
        _isRender = __isRender;
        __isRender = false;

        _windTimer += (_windSpeed * delta * _overAllSpeed);
        // The offset is in pixels; with strength 10 it swings between -10 and 10. The timer
        // advances at windSpeed times the clamped overall speed, so an overall speed of 0 freezes
        // the sway.
        float dH = (float)(Math.sin(_windTimer) * _windStrength);

        float vertices[] = setupVertices(dH);
        _mesh.setVertices(vertices);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        __isRender = true;


        // The batch is ended before raw GL and mesh drawing. It is begun again on the way out so
        // the caller's batch can carry on.
        batch.end();

        // The region's texture goes to unit 1, and u_texture1 points the shader there.
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + 1);
        _textureRegion.getTexture().bind(1);//uv mapping texture는 slot 1

        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);


        _shaderProgram.begin();
        _matrix.set(batch.getTransformMatrix());
        _matrix.mul(computeTransform());
        // Projection times batch transform times this actor's transform, so the mesh follows the
        // parent groups and this actor's position, rotation and scale.
        _combinedMatrix.set(batch.getProjectionMatrix()).mul(_matrix);
        _shaderProgram.setUniformMatrix("u_projectionViewMatrix",_combinedMatrix);
        _shaderProgram.setUniformi("u_texture1", 1);

        _mesh.render(_shaderProgram, GL20.GL_TRIANGLE_FAN);
        _shaderProgram.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
        Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0 + 0);//mesh가 texture0을 차지하지 않도록 한다.
        batch.begin();
    }

    public void setDimension(float w, float h) {
        setWidth(w);
        setHeight(h);
        // Vertex positions come from width and height when the mesh is built, so the old mesh is
        // released and a new one is built. setRadius does the same for a square: radius 8 gives
        // 16x16.
        _mesh.dispose();
        _mesh = createMesh(setupVertices(0.0f));
    }

    public void setRadius(float r) {
        setWidth(r * 2.0f);
        setHeight(r * 2.0f);
        _mesh.dispose();
        _mesh = createMesh(setupVertices(0.0f));
    }
    public boolean isRender() {
        return _isRender;
    }


    public void setWindStrength(float value) {
        _windStrength = value;
    }
    public void setWindSpeed(float value) {
        _windSpeed = value;
    }
    public void setOverAllSpeed(float value) {
        if(value < 0.0f) {
            value = 0.0f;
        }
        _overAllSpeed = value > 1.0f ? 1.0f : value;
    }
}
