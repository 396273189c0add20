/*
 * Shows a centred, scaled logo on a solid background for a fixed time and then notifies a
 * listener. show() builds the stage and starts a counter of _maxCount steps of _frameDuration.
 * Each frame, render() advances that counter through act() before drawing. When the counter ends
 * it calls the ILoadingListener given to SetLogoListener. hide() disposes everything, and a later
 * show() rebuilds it.
 */
package com.dortara.screens;

import com.dortara.actions.SimpleCounterAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;

public class SplashScreen implements Screen {
	private SpriteBatch _spriteBatch;
	private Stage _stage;

	public Color _bgColor = null;
	private boolean _autoScale = true;
	private float _scale = 1.0f;
	
	private SimpleCounterAction _counterAction = null;
	
	private Texture _logo = null;
	private ILoadingListener _loadingListener = null;
	
	private float _frameDuration = 1.0f/2.0f;
	private long _maxCount = 3;
	
	public interface ILoadingListener{
    	abstract void OnFinished();
    }
	
	public SplashScreen(Color bgColor, float duration) {
		// Converts the duration into counter steps: the default 3.0 gives 3.0 * 2 = 6. The cast
		// truncates, so 1.3 gives 2.6 and then 2.
		_maxCount = (long) (duration*(1.0f/_frameDuration));
		_bgColor = bgColor;
	}
	
	public SplashScreen(Color bgColor) {
		this(bgColor, 3.0f);
	}
	
	@Override
	public void show() {
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		
		if (_autoScale){
			// Applies the same cover rule against an 800 by 480 layout: a 1600 by 600 window gives
			// max(2, 1.25) = 2, so the group overflows vertically and is centred.
			_scale = Math.max(width/800f, height/480f);
		}
		
		_spriteBatch = new SpriteBatch();
		FillViewport viewport = new FillViewport(width, height);
		_stage = new Stage(viewport, _spriteBatch);
		
		Group rootGroup = new Group();
		
		rootGroup.setWidth(800f);
		rootGroup.setHeight(480f);
		rootGroup.setScale(_scale);
		rootGroup.setX(width/2f - (rootGroup.getWidth()*rootGroup.getScaleX())/2f);
		rootGroup.setY(height/2f - (rootGroup.getHeight()*rootGroup.getScaleY())/2f);
		_stage.addActor(rootGroup);
		
		_logo = new Texture(Gdx.files.internal("images/Logo.png"));
		// The region spans the whole texture. The texture is kept in a field so that dispose() can
		// free it.
		final TextureRegion logo_t_region = new TextureRegion(_logo, 0, 0, _logo.getWidth(), _logo.getHeight());
		 
		Actor logoActor = new Actor()
		{
		     @Override
		     public void draw (Batch batch, float alpha)
		     {
		        // Draws with the actor's own origin, scale and rotation, so the setScale(2.5f)
		        // below enlarges the logo on screen while its bounds keep the texture size.
		        batch.draw(logo_t_region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		     }
		};
		 
		logoActor.setBounds(0, 0, _logo.getWidth(), _logo.getHeight());
		
		logoActor.setScale(2.5f);
		// Centring multiplies by the scale because the bounds stay at the texture size; the +20
		// lifts the logo above the centre, in group units.
		logoActor.setX((rootGroup.getWidth())/2f - (logoActor.getWidth()*logoActor.getScaleX())/2f);
		logoActor.setY((rootGroup.getHeight())/2f - (logoActor.getHeight()*logoActor.getScaleY())/2f + 20f);
		rootGroup.addActor(logoActor);
		
		_counterAction = new SimpleCounterAction(_frameDuration, _maxCount);
		_counterAction.AddCounterListener(new SimpleCounterAction.ICounterListener() {
			@Override
			public void OnFinished(Action action) {
				// Nothing happens at the end unless SetLogoListener was called before it.
				if (_loadingListener != null){_loadingListener.OnFinished();}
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
	 * Only the counter is advanced here; the stage is acted on separately in render().
	 */
	private void act(float delta){
		_counterAction.act(delta);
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
		dispose();
	}
	
	@Override
	public void dispose() {
		if (_logo != null){_logo.dispose();}
		if (_stage != null){_stage.dispose();}
		if (_spriteBatch != null){_spriteBatch.dispose();}
		
		_logo = null;
		_stage = null;
		_spriteBatch = null;
	}
	
	public void SetLogoListener(ILoadingListener listener){
		_loadingListener = listener;
	}

}
