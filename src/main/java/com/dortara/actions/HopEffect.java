/*
 * Plays one hop on an actor. start snaps its scale to _baseScale, grows it by _hop over _speed
 * seconds, then shrinks it back over another _speed seconds with the given easing. The tweens run
 * in a private TweenManager that only advances when act is called, so the action has to be
 * attached to an actor before start. When the sequence ends, the callback removes this action from
 * its actor.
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

public class HopEffect extends Action {
		
	private ActorAccessor _actorAccessor = null;
	private SquashInFinishedResponse _onSquashInFinished = null;
	private TweenManager _tweenManager = null;
	private Timeline _timeline_squashIn = null;
	
	public float _baseScale = 1.0f;
	private TweenEquation _tweenEquation = Sine.IN;
	private float _speed = 0.1f;
	private float _hop = 0.2f;
	
	
	public HopEffect(float speed, TweenEquation tweenEquation) {
		_speed = speed;
		_tweenEquation = tweenEquation;
		
		_actorAccessor = new ActorAccessor();
		
		_tweenManager = new TweenManager();
		
		_onSquashInFinished = new SquashInFinishedResponse();
		
		Tween.registerAccessor(Actor.class, _actorAccessor);
	}
	
	public void start() {
		// Restarting kills the running hop first, so two sequences never fight over the scale.
		if(_timeline_squashIn != null)
		{
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}
		
		// With the defaults, scale goes from 1.0 to 1.2 in 0.1 s and back to 1.0 in 0.1 s.
		_timeline_squashIn = Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, _speed).target(_baseScale + _hop, _baseScale + _hop).ease(_tweenEquation))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, _speed).target(_baseScale, _baseScale).ease(_tweenEquation))
				.setCallback(_onSquashInFinished)
				.start(_tweenManager);
	}

	@Override
	public boolean act(float delta) {
		_tweenManager.update(delta);
		
		return false;
	}
	
	private class SquashInFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(_timeline_squashIn != null)
			{
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			getActor().removeAction(HopEffect.this);
		}
		
	}
	
}
