/*
 * Implements a padlock button whose lock state can only be toggled after it has been armed by a
 * long press. A press restarts a countdown from _maxHoldTime, and act() runs it down while
 * reporting the remaining fraction to the ILockListener. When the countdown hits zero,
 * _onHoldFinished flips _lockable, which makes the image opaque and, with autoUnlock, unlocks.
 * While the lock is armed, a press released before the countdown ends toggles the lock. A text
 * label shows a hint during the hold and fades out in act().
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.render.AlphaImageActor;
import com.dortara.ui.TextActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class Lock extends Group {
	private Image _imageActor = null;
	private boolean _locked = false;
	private boolean _holdFinished = false;
	private boolean _lockable = false;
	/**
	 * The hold countdown falls by _holdSpeed per second from _maxHoldTime to 0.
	 */
	private float _holdSpeed = 1.0f;
	private float _holdTime = 0.0f;
	private float _maxHoldTime = 1.0f;
	private final float _fadeAlphaTo = 0.1f;
	private boolean _pressed = false;
	private TextActor _textActor = null;
	private float _textFade = 0;
	private float _textFadeSpeed = 2;
	private boolean _autoUnlock = true;
	private ILockListener _listener = null;
	private boolean _holdBegin = false;
	private boolean _textFadeStart = true;
	
	public Lock(boolean autoUnlock, float maxHoldTime) {
		super();
		_autoUnlock = autoUnlock;
		_maxHoldTime = maxHoldTime;
		
		_imageActor = new AlphaImageActor();
		// The image starts at alpha 0.1, the dimmed look of a lock that is not armed.
		_imageActor.getColor().a = _fadeAlphaTo;
		addActor(_imageActor);
		
		setWidth(100);
		setHeight(100);
		
		_textActor = new TextActor(Assets.GetInstance().GetBitmapFont());
		_textActor.setAlignment(Align.center);
		_textActor.setScale(2);
		_textActor.setColor(Color.BLACK);
		_textActor.setTouchable(Touchable.disabled);
		addActor(_textActor);
		// Runs while _locked is still false and before a listener is set, so it only loads the
		// locked image without firing OnLock.
		lock();
		
		// Placed after lock() so the image width from the atlas region is known.
		_textActor.setX(_imageActor.getWidth()/2 + 7);
		_textActor.setY(-25);
		
		initListener();
	}
	
	private void initListener() {
		this.addListener(new InputListener(){
	            @Override
	            public void enter (InputEvent event, float x, float y, int pointer, Actor fromActor) {
	            }
	 
	            @Override
	            public void exit (InputEvent event, float x, float y, int pointer, Actor toActor) { 
	            }
	            
	            @Override
	            public boolean mouseMoved(InputEvent event, float x, float y) {
	                return false;
	            }
	            
	            @Override
	            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {  
	            	_pressed = true;
	            	
	            	// Every press restarts the countdown from full.
	            	_holdTime = _maxHoldTime;
	            	
	            	if(_autoUnlock) {
	            		// With autoUnlock, pressing an unlocked lock relocks it and immediately
	            		// runs _onHoldFinished, which flips _lockable again.
	            		if(_locked == false) {
	            			lock();
	            			
	            			_onHoldFinished();
	            		}
	            	}
					return true;
	            }
	             
	            @Override
	            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {  
	            	_pressed = false;
	            	
	            	// Only a release that comes before the countdown finishes counts as a tap. A
	            	// completed hold arms the lock without toggling it.
	            	if(_lockable == true) {
	            		if(_holdFinished == false) {
		            		triggerLock();
		            	}	            	
	            	}
	            	   
	            	if(_holdBegin) {
	            		_holdBegin = false;
	            		if(_listener != null) {
		            		_listener.OnHoldEnd();
		            	}            		
	            	}
	            	
	            	// Clearing this lets the next press count down again.
	            	_holdFinished = false;            	
	            }
	       
	            @Override
	            public void touchDragged(InputEvent event, float x, float y, int pointer) {}
	        });
	}
	
	public void triggerLock() {
		lock(!_locked);
	}
	
	public void lock(boolean lock) {
		if(lock == true) {
			lock();
		}
		else {
			unlock();
		}
	}
	
	/**
	 * Does nothing if the lock is already locked, so OnLock fires only on a real change; unlock
	 * behaves the same way.
	 */
	public void lock() {
		if(_locked == false) {
			_locked = true;
			
			TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion("lock1");
			_imageActor.setDrawable(new TextureRegionDrawable(region));
			_imageActor.setWidth(region.getRegionWidth());
			_imageActor.setHeight(region.getRegionHeight());
			_imageActor.setX(getWidth()/2 - _imageActor.getWidth()/2);
			
			if(_listener != null) {
				_listener.OnLock();
			}
		}
	}
	
	public void unlock() {
		if(_locked == true) {
			_locked = false;
			
			TextureRegion region = Assets.GetInstance().GetImageTextureAtlas().findRegion("lock2");
			_imageActor.setDrawable(new TextureRegionDrawable(region));
			_imageActor.setWidth(region.getRegionWidth());
			_imageActor.setHeight(region.getRegionHeight());
			// The open image sits 25 pixels right of centre, while the locked image is centred.
			_imageActor.setX(getWidth()/2 - _imageActor.getWidth()/2 + 25);
			
			if(_listener != null) {
				_listener.OnUnlock();
			}
		}
	}
	
	@Override
	public void act(float delta) {
		if(_pressed == true) {
			if(_holdFinished == false) {
				// With the default speed of 1 and _maxHoldTime 1 at 60 frames per second, the
				// countdown takes about 60 frames.
				_holdTime -= _holdSpeed * delta;
				
				// Called every frame of the hold; because _holdFinished is false here, it keeps
				// the text alpha pinned at 0.15.
				setText(Assets.GetInstance().GetI18NBundle().get("menulabel4"));
				
				if(_holdBegin == false) {
					_holdBegin = true;
					
					if(_listener != null) {
	            		_listener.OnHoldBegin();
	            	}
				}
				
				if(_holdBegin) {
					// This is the remaining fraction, falling from 1 to 0. With _maxHoldTime 2 and
					// _holdTime 0.5 it is 0.25.
					float holdProgress = (1.0f/_maxHoldTime) * _holdTime;
					if(_listener != null) {
	            		_listener.OnHolding(holdProgress);
	            	}
				}
				
				if(_holdTime < 0) {
					_holdTime = 0;
					// Setting this stops further countdown until touchUp clears it, so
					// _onHoldFinished runs once per hold.
					_holdFinished = true;
					
					_onHoldFinished();
				}
			}			
		}
		
		if(_textFadeStart) {
			// At speed 2, text at alpha 1 fades out in 0.5 seconds; the value is clamped at 0
			// below.
			_textFade -= _textFadeSpeed * delta;
		}
		_textActor.getColor().a = _textFade;
		if(_textFade < 0) {
			_textFade = 0;
			
			_textActor.getColor().a = _textFade;
		}
		super.act(delta);
	}
	
	private void _onHoldFinished() {
		_lockable = !_lockable;
		
		// Ends the hold reporting before the state change, so OnHoldEnd comes before any OnUnlock.
		if(_holdBegin) {
    		_holdBegin = false;
    		
    		if(_listener != null) {
        		_listener.OnHoldEnd();
        	}            		
    	}
		
		if(_lockable == true) {
			_imageActor.getColor().a = 1;
			
			if(_autoUnlock) {
				unlock();
			}
		}
		else {
			_imageActor.getColor().a = _fadeAlphaTo;
		}
	}
	
	private void setText(String text) {
		_textActor.setText(text);

		if(!_holdFinished) {
			_textFade = 0.15f;
		}
		else {
			_textFade = 1;
		}
	}
	
	public void setLockListener(ILockListener listener) {
		_listener = listener;
	}
	
	/**
	 * Only resets the image alpha; it does not change whether the lock is armed.
	 */
	public void resetLockFade() {
		_imageActor.getColor().a = 1;
	}
	
	public void setTextFadeStart(boolean start) {
		_textFadeStart = start;
	}
	
	public void resetTextFade() {
		_textFade = 1;
	}
	private float RoundDezi2(float input) {
		return (float)(Math.round(input * 10.0) / 10.0);
	}
	
	public interface ILockListener {
		public void OnHoldBegin();
		/**
		 * Receives the remaining fraction of the hold, from 1 down to 0, not the completed part.
		 */
		public void OnHolding(float percent);
		public void OnHoldEnd();
		public void OnUnlock();
		public void OnLock();
	}
}
