/*
 * Shows a splash screen with a cover image, a title logo and a progress bar, then drives asset
 * loading and reports when it ends. show() builds the stage, registers a load listener with Assets
 * and starts a first counter. render() calls act(), which advances whichever counter
 * _counterAction holds and, once that first counter has set _start, calls Assets.update() every
 * frame. The load listener moves the bar, and on its OnFinished it replaces _counterAction with a
 * second counter whose end calls the ILoadingListener given to SetLoadingListener.
 */
package com.dortara.screens;

import com.dortara.actions.SimpleCounterAction;
import com.dortara.assets.Assets;
import com.dortara.assets.ILoadListener;
import com.dortara.render.TextureActor;
import com.dortara.ui.ProgressBar;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class SplashLoadingScreen implements Screen {
	private SpriteBatch _spriteBatch;
	private Stage _stage;

	public Color _bgColor = null;
	private boolean _autoScale = true;
	private float _scale = 1.0f;

	private SimpleCounterAction _counterAction = null;

	private TextureActor _image = null;
	private TextureActor _logo = null;
	private ILoadingListener _loadingListener = null;

	private ProgressBar _progressBar = null;

	private int begin_sec = 4;
	private int end_sec = 5;
	private float timer_speed = 0.25f;
	private boolean _start = false;

	public interface ILoadingListener{
    	abstract void OnFinished();
    }
	
	public SplashLoadingScreen(Color bgColor) {
		_bgColor = bgColor;
	}
	
	@Override
	public void show() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		
		if (_autoScale){
			// Takes the larger of the two ratios so the 907 by 693 layout covers the whole window
			// and the other axis is cropped: a 1814 by 693 window gives max(2, 1) = 2.
			_scale = Math.max(width/907f, height/693f);
		}
		
		_spriteBatch = new SpriteBatch();
		FillViewport viewport = new FillViewport(width, height);
		_stage = new Stage(viewport, _spriteBatch);
		
		Group rootGroup = new Group();
		
		rootGroup.setWidth(907f);
		rootGroup.setHeight(693f);
		rootGroup.setScale(_scale);
		// Centres the scaled group. In the example above it is 1814 by 1386 units, so Y = 346.5 -
		// 693 = -346.5, and the top and bottom hang outside the window.
		rootGroup.setX(width/2f - (rootGroup.getWidth()*rootGroup.getScaleX())/2f);
		rootGroup.setY(height/2f - (rootGroup.getHeight()*rootGroup.getScaleY())/2f);
		_stage.addActor(rootGroup);

		_image = new TextureActor("images/cover.png");
		_image.setScale(1.0f);
		_image.setX((rootGroup.getWidth())/2f - (_image.getWidth()*_image.getScaleX())/2f);
		_image.setY((rootGroup.getHeight())/2f - (_image.getHeight()*_image.getScaleY())/2f + 20f);
		rootGroup.addActor(_image);

		// Maps the stage's bottom-right corner into the group's local space, so localPos.y is the
		// visible bottom edge even when scaling pushes the group's own bottom off screen. The logo
		// and the bar are both placed 15 units above it.
		Vector2 position = new Vector2(_stage.getWidth(), 0f);
		Vector2 localPos = rootGroup.screenToLocalCoordinates(_stage.stageToScreenCoordinates(position));

		_logo = new TextureActor("images/title.png");
		_logo.setX(rootGroup.getWidth() - _logo.getWidth()*_logo.getScaleX() - 15.0f);
		_logo.setY(localPos.y + 15.0f);
		rootGroup.addActor(_logo);

		// The bar is 350 by 35. Its background is a copy of the screen colour with every channel,
		// alpha included, multiplied by 0.8; cpy() keeps _bgColor itself unchanged.
		_progressBar = new ProgressBar(350, 35, new Color(0.854902f, 0.19607845f, 0.30980393f, 1.0f), _bgColor.cpy().mul(0.8f));
		_progressBar.setX(rootGroup.getWidth()/2f - _progressBar.getWidth()/2f);
		_progressBar.setY(localPos.y + 15.0f);
		_progressBar.SetValue(0.0f);

		rootGroup.addActor(_progressBar);

		Assets.GetInstance().AddLoadListener(new ILoadListener() {
			@Override
			public void OnBegin() {
				_progressBar.SetValue(0.0f);
			}

			@Override
			public void OnLoading(float percentage) {
				_progressBar.SetValue(percentage);
			}

			@Override
			public void OnFinished() {
				_progressBar.SetValue(1.0f);
				// Replaces the first counter in the field that act() advances, so from here on
				// each frame counts toward end_sec, and the end of that count fires the screen's
				// listener.
				_counterAction = new SimpleCounterAction(timer_speed, end_sec);
				_counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener() {
					@Override
					public void OnFinished(Action action) {
						if (_loadingListener != null){_loadingListener.OnFinished();}
					}

					@Override
					public void OnCount(Action action, long counter, long duration) {
					}
				});
				_counterAction.start();
			}
		});

		// asset loading starts only after this initial delay has elapsed
		_counterAction = new SimpleCounterAction(timer_speed, begin_sec);
		_counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener() {
			@Override
			public void OnFinished(Action action) {
				_start = true;
			}

			@Override
			public void OnCount(Action action, long counter, long duration) {
			}
		});
		_counterAction.start();
	}

	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * Must run only after show(), because _counterAction is first created there.
	 */
	private void act(float delta){
		_counterAction.act(delta);
		if (_start){
			Assets.GetInstance().update();
		}
	}
		
	@Override
	public void render(float deltaTime) {		
		act(deltaTime);
		if (_stage != null){
			Gdx.gl.glClearColor(_bgColor.r, _bgColor.g, _bgColor.b, _bgColor.a);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        
			_stage.act(deltaTime);
			_stage.draw();
		}
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void hide() {
		// Releases everything on hide, so showing the screen again means show() rebuilds all of
		// it.
		dispose();
	}
	
	@Override
	public void dispose() {
		if (_image != null){_image.dispose();}
		if (_image != null){_logo.dispose();}
		// The bar is built with the stage, and its field is kept for the load listener.
		if (_stage != null){_progressBar.dispose();}
		if (_stage != null){_stage.dispose();}
		if (_spriteBatch != null){_spriteBatch.dispose();}
		
		_image = null;
		_logo = null;
		_stage = null;
		_spriteBatch = null;
	}
	
	/**
	 * Must be called before the post-load counter ends; with a null listener that end passes
	 * silently.
	 */
	public void SetLoadingListener(ILoadingListener listener){
		_loadingListener = listener;
	}

}
