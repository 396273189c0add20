/*
 * Shows a logo and progress bar while the Assets singleton loads, then notifies its
 * ILoadingListener. The constructor only stores colors; show builds the stage and registers a load
 * listener whose callbacks move the bar, and whose finish starts a CounterAction that in turn
 * calls the loading listener when it finishes. render advances the counter and calls Assets.update
 * every frame, and hide disposes all resources.
 */
package com.dortara.screens;

import com.dortara.actions.CounterAction;
import com.dortara.assets.Assets;
import com.dortara.assets.ILoadListener;
import com.dortara.ui.ProgressBar2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class LoadingScreen implements Screen {
    public Color _mainColor = null;
    public Color _bgColor = null;
    public Color _fgColor = null;
    /**
     * Size of the stage's world in the FitViewport; the logo and bar are placed in these units.
     */
    private final float _nativeWidth = 205;
    private final float _nativeHeight = 142;
    private Stage _stage;
    private SpriteBatch _spriteBatch;
    private Viewport _viewport = null;
    private CounterAction _counterAction = null;
    private ILoadingListener _loadingListener = null;
    private ProgressBar2 _progressBar = null;
    private Texture _logo = null;
    private Texture _progressTexture = null;

    public LoadingScreen(Color mainColor, Color bgColorProgress, Color fgColorProgress) {
        _mainColor = mainColor;
        _bgColor = bgColorProgress;
        _fgColor = fgColorProgress;

    }

    @Override
    public void render(float delta) {
        // Runs before the stage check, so the counter and Assets.update keep running even after
        // dispose has cleared the stage.
        act(delta);

        if (_stage != null) {
            Gdx.gl.glClearColor(_mainColor.r, _mainColor.g, _mainColor.b, _mainColor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            _stage.act(delta);
            _stage.draw();
        }
    }

    private void act(float delta) {
        if (_counterAction != null) {
            // The counter belongs to no actor, so it is advanced here by hand.
            _counterAction.act(delta);
        }

        Assets.GetInstance().update();
    }

    @Override
    public void resize(int width, int height) {
        _viewport.update(width, height);
    }

    @Override
    public void show() {
        _spriteBatch = new SpriteBatch();
        _viewport = new FitViewport(_nativeWidth, _nativeHeight);
        _stage = new Stage(_viewport, _spriteBatch);

        Group group = new Group();
        group.setWidth(_nativeWidth);
        group.setHeight(_nativeHeight);
        _stage.addActor(group);

        Texture t = new Texture(Gdx.files.internal("images/Logo.png"));
        _logo = t;
        TextureRegion region = new TextureRegion(t, 0, 0, t.getWidth(), t.getHeight());
        Image logo = new Image(region);
        logo.setBounds(0, 0, region.getRegionWidth(), region.getRegionHeight());
        // Centers the logo in the 205 x 142 group; e.g. a 100 x 60 texture lands at x = 52.5, y =
        // 41.
        logo.setX(group.getWidth() / 2 - logo.getWidth() * logo.getScaleX() / 2);
        logo.setY(group.getHeight() / 2 - logo.getHeight() * logo.getScaleY() / 2);

        _progressTexture = new Texture(Gdx.files.internal("images/pixelw.png"));
        // The bar is the width less 10 units, 195 by 10, in the foreground color over the
        // background darkened to 80 percent; cpy keeps the shared _bgColor unchanged.
        _progressBar = new ProgressBar2(_progressTexture, _nativeWidth - 10, 10, _fgColor, _bgColor.cpy().mul(0.8f));
        // Centered horizontally: x = 102.5 - 97.5 = 5.
        _progressBar.setX(group.getWidth() / 2 - _progressBar.getWidth() / 2);
        _progressBar.setY(2);
        _progressBar.SetValue(0);

        group.addActor(_progressBar);
        // Added after the bar, so the logo draws on top where they overlap.
        group.addActor(logo);

        Assets.GetInstance().AddLoadListener(new ILoadListener() {
            @Override
            public void OnBegin() {
                _progressBar.SetValue(0.0f);
            }

            @Override
            public void OnFinished() {
                _progressBar.SetValue(1.0f);


                // The loading listener is not called here but from the counter's OnFinished, so
                // the full bar stays shown until the counter completes.
                _counterAction = new CounterAction(1f, 1L);
                _counterAction.AddCounterListener(new CounterAction.ICounterListener() {

                    @Override
                    public void OnCount(Action action, long count, long finalCount) {
                    }

                    @Override
                    public void OnFinished(Action action) {
                        if (_loadingListener != null) {
                            _loadingListener.OnFinished();
                        }
                    }
                });

                _counterAction.start();
            }

            @Override
            public void OnLoading(float progress) {
                _progressBar.SetValue(progress);
            }

        });

    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {

        // Each resource is null-checked and then nulled, so dispose can run twice, once from hide
        // and once directly, without releasing anything twice.
        if (_logo != null) _logo.dispose();
        if (_progressTexture != null) _progressTexture.dispose();
        if (_stage != null) _stage.dispose();
        if (_spriteBatch != null) _spriteBatch.dispose();

        _logo = null;
        _progressTexture = null;
        _stage = null;
        _spriteBatch = null;
    }

    /**
     * Must be set before the counter finishes, or the finish goes unreported because the counter
     * callback skips a null listener.
     */
    public void SetLoadingListener(ILoadingListener loadingListener) {
        _loadingListener = loadingListener;
    }

    public interface ILoadingListener {
        void OnFinished();
    }

}
