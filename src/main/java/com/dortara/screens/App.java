/*
 * Hosts the piano game as a libGDX Screen: the constructor builds a Stage on a FitViewport sized
 * to the screen, adds the PianoWorld to a root Group scaled to the screen width, and routes input
 * through a multiplexer that offers events first to this class, then to the stage. Each frame acts
 * the stage and then draws it. The pause, resume, hide and dispose callbacks flush the world's
 * SaveGame so cached settings reach storage, and dispose also releases the rendering and debug
 * resources and empties the SoundManager.
 */
package com.dortara.screens;

import com.dortara.game.PianoWorld;
import com.dortara.midiplayer.IMidiPlayer;
import com.dortara.sound.SoundManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class App implements Screen, InputProcessor {
    public static final String BEST_RECORD = "bestrecord";

    public final static String GAMEWORKS_ACTIVATED = "__gameworks";
    public final static String FIRST_START = "__firststart";
    public interface IAppListener {
        void OnTouch();

        void OnBack(boolean pause);

        void OnInvite();

        void OnReload();

        void OnMatchmaking();
    }
    public Stage _stage = null;
    private SpriteBatch _spriteBatch = null;
    // Debugging
    private BitmapFont _debug_bitmapFont = null;
    private SpriteBatch _debug_spritebatch = null;
    private ShapeRenderer _debug_shapeRenderer = null;
    public OrthographicCamera _camera = null;
    private InputMultiplexer _inputMultiplexer = null;
    private Group _mainGroup = null;
    private boolean _pause = false;
    private boolean _focusPlayer = true;
    private boolean _showActorDebug = false;
    private boolean _showMousePosition = false;
    private boolean _showRenderStates = false;
    private float _maxResetTimerTime = 2f;
    /**
     * Initialised from the field above, which must stay declared first for this initializer to
     * read 2f.
     */
    private float _resetTimer = _maxResetTimerTime;
    private boolean _backKey_pressed = false;
    /**
     * Key codes currently held, added on keyDown and removed on keyUp.
     */
    private HashSet<Integer> _keyDowns = new HashSet<Integer>();
    private Matrix4 _tmpMatrix4 = new Matrix4();
    private List<IAppListener> _appListeners = new ArrayList<IAppListener>();
    private Color _color = new Color(0.4784314f, 0.7725491f, 0.85098046f, 1.0f);
    private PianoWorld _pWorld = null;
    private IMidiPlayer _midiPlayer = null;

    public App(IMidiPlayer midiPlayer) {
        _midiPlayer = midiPlayer;

        _spriteBatch = new SpriteBatch();
        _camera = new OrthographicCamera();

        final float viewportX = Gdx.graphics.getWidth();
        final float viewportY = Gdx.graphics.getHeight();

        // The viewport's world is the screen size in pixels at construction time. resize fits that
        // world to the new screen size.
        Viewport vp = new FitViewport(viewportX,viewportY);
        _stage = new Stage(vp,_spriteBatch);

        Group mainGroup = new Group();
        mainGroup.setWidth(viewportX);
        mainGroup.setHeight(viewportY);
        _mainGroup = mainGroup;

        _stage.addActor(mainGroup);

        // InputMultiplexer
        _inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(_inputMultiplexer);
        // This screen is registered before the stage, and all its input handlers return false, so
        // every event still reaches the stage.
        _inputMultiplexer.addProcessor(this);
        _inputMultiplexer.addProcessor(_stage);

        // DEBUG
        _debug_bitmapFont = new BitmapFont();
        _debug_spritebatch = new SpriteBatch();
        _debug_shapeRenderer = new ShapeRenderer();
        _debug_shapeRenderer.setColor(Color.CYAN);
        Gdx.gl.glLineWidth(2);

        // The camera gets the viewport's world size with y pointing up, so world units match the
        // screen pixels at construction.
        vp.setCamera(_camera);
        _camera.setToOrtho(false, viewportX, viewportY);

        // PianoWorld
        _pWorld = new PianoWorld(_midiPlayer);
        _mainGroup.addActor(_pWorld);

        // Scales the world so its width fills the viewport; e.g. a 1080-pixel-wide screen and a
        // world 540 wide give a scale of 2, applied to height as well.
        float scale = viewportX / _pWorld.getWidth();
        _pWorld.setScale(scale);

        _pWorld.initialize();

    }

    @Override
    public void render(float deltaTime) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(_color.r, _color.g, _color.b, _color.a);

        // Actors are advanced before drawing so each frame shows the state of that frame.
        handleGame(deltaTime);

        _stage.draw();
    }

    private void handleGame(float deltaTime) {
        // act stage
        _stage.act(deltaTime);
    }

    private void drawDebug() {
        // Copies the camera's combined matrix into both debug renderers so they draw in world
        // coordinates.
        _tmpMatrix4.set(_camera.combined);
        _debug_shapeRenderer.setProjectionMatrix(_tmpMatrix4);
        _debug_spritebatch.setProjectionMatrix(_tmpMatrix4);
    }

    @Override
    public void pause() {
        // Writes settings held in the SaveGame's caches and preferences to storage whenever the
        // app is paused; the world's save game is null-checked first.
        if (_pWorld.getSaveGame() != null) {
            _pWorld.getSaveGame().Flush();
        }
    }

    @Override
    public void resume() {
        if (_pWorld.getSaveGame() != null) {
            _pWorld.getSaveGame().Flush();
        }
    }

    @Override
    public void hide() {
        if (_pWorld.getSaveGame() != null) {
            _pWorld.getSaveGame().Flush();
        }
    }

    @Override
    public void dispose() {
        // Flushed before anything is released so the last settings are stored.
        if (_pWorld.getSaveGame() != null) {
            _pWorld.getSaveGame().Flush();
        }

        // Empties the shared SoundManager instance before the stage and batches are released.
        SoundManager.GetInstance().clear();
        _stage.dispose();
        _spriteBatch.dispose();

        _debug_bitmapFont.dispose();
        _debug_spritebatch.dispose();
        _debug_shapeRenderer.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        _keyDowns.add(keycode);
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        _keyDowns.remove(keycode);
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
        // Refits the fixed world size into the new window size, keeping its aspect ratio with
        // letterboxing.
        _stage.getViewport().update(width, height);
    }

    /**
     * Listeners are kept in registration order; removing one that was never added has no effect.
     */
    public void AddAppListener(IAppListener appListener) {
        _appListeners.add(appListener);
    }

    public void RemoveAppListener(IAppListener appListener) {
        _appListeners.remove(appListener);
    }

    public PianoWorld pianoWorld() {
        return _pWorld;
    }

    public void respawn(){}

    public void step(){}

    public void restart(){}

    public void start(){}

    public void stop(){}
}
