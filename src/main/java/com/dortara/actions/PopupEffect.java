/*
 * Plays a single pop on an actor. Scale snaps to _baseScale, grows by _hop over _speed seconds,
 * and returns over another _speed seconds with the given easing. act drives a private
 * TweenManager, so the action must be attached to an actor before start. At the end the callback
 * detaches this action, marks it finished and tells the optional listener; finished() can be
 * polled instead.
 */
package com.dortara.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PopupEffect extends Action {
		
	private ActorAccessor _actorAccessor = null;
	private SquashInFinishedResponse _onSquashInFinished = null;
	private TweenManager _tweenManager = null;
	private Timeline _timeline_squashIn = null;
	
	public float _baseScale = 1.0f;
	private TweenEquation _tweenEquation = Sine.IN;
	private float _speed = 0.1f;
	private float _hop = 0.2f;	
	private IPopupListener _listener;
	private boolean _finished = false;
	
	public PopupEffect(float speed, TweenEquation tweenEquation) {
		_speed = speed;
		_tweenEquation = tweenEquation;
		
		_actorAccessor = new ActorAccessor();
		
		_tweenManager = new TweenManager();
		
		_onSquashInFinished = new SquashInFinishedResponse();
		
		// The accessor registry is global and keyed by Actor.class, which lets the SCALE tweens
		// below find ActorAccessor.
		Tween.registerAccessor(Actor.class, _actorAccessor);
	}
	
	public void start() {
		if(_timeline_squashIn != null)
		{
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}
		
		_timeline_squashIn = Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, _speed).target(_baseScale + _hop, _baseScale + _hop).ease(_tweenEquation))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, _speed).target(_baseScale, _baseScale).ease(_tweenEquation))
				.setCallback(_onSquashInFinished)
				.start(_tweenManager);
	}

	public boolean finished() {
		return _finished;
	}
	
	@Override
	public boolean act(float delta) {
		_tweenManager.update(delta);
		
		return false;
	}
	
	public void setPopupListener(IPopupListener listener) {
		_listener = listener;
		
	}
	private class SquashInFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(_timeline_squashIn != null)
			{
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			getActor().removeAction(PopupEffect.this);
			// Set before the listener is called, so a listener reading finished() already sees
			// true.
			_finished = true;
			if(_listener != null)
				_listener.onFinished();
		}
		
	}
	
	public interface IPopupListener {
		public void onFinished();
	}
}
