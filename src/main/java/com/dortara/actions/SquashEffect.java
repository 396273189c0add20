/*
 * Scale animations for an actor, all run on a private TweenManager that advances only through act,
 * so the action must be attached to an actor before any of them start. start grows the actor from
 * zero to _baseScale with an elastic ease, and then, if enableFrameSquash is set, squashFrame
 * pulses it forever. squashOut shrinks it to zero and then removes the actor from its parent, and
 * squash plays one short pulse. Each named timeline is killed before it is replaced, and the end
 * callbacks clear the fields they own.
 */
package com.dortara.actions;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SquashEffect extends Action {
		
	private ActorAccessor _actorAccessor = null;
	private SquashInFinishedResponse _onSquashInFinished = null;
	private SquashOutFinishedResponse _onSquashOutFinished = null;
	private SquashFinishedResponse _onSquashFinished = null;
	private TweenManager _tweenManager = null;
	private Timeline _timeline_squashFrame = null;
	private Timeline _timeline_squashIn = null;
	private Timeline _timeline_squashOut = null;
	
	public boolean enableFrameSquash = true;
	public float _squashFrameStrength = 0.1f;
	public float _baseScale = 1.0f;
	
	public SquashEffect() {
		_actorAccessor = new ActorAccessor();
		
		_tweenManager = new TweenManager();
		
		_onSquashInFinished = new SquashInFinishedResponse();
		_onSquashOutFinished = new SquashOutFinishedResponse();
		_onSquashFinished = new SquashFinishedResponse();
		
		Tween.registerAccessor(Actor.class, _actorAccessor);
	}

	public void squashFrame() {
		if(_timeline_squashFrame != null)
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		
		// A 1-second cycle: scale rises by _squashFrameStrength over 0.5 s and falls back over 0.5
		// s, and repeat(-1, 0) loops it with no delay until it is killed. With the defaults that
		// is 1.0 to 1.1 and back.
		_timeline_squashFrame = Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.5f).target(_baseScale + _squashFrameStrength, _baseScale + _squashFrameStrength).ease(Sine.OUT))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.5f).target(_baseScale, _baseScale).ease(Sine.OUT))
				.repeat(-1, 0)
				.start(_tweenManager);
	}
	
	public void start() {
		// The looping pulse is stopped first, since it would keep overwriting the scale set by the
		// pop-in.
		if(_timeline_squashFrame != null)
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		if(_timeline_squashIn != null)
		{
			_timeline_squashIn.kill();
			_timeline_squashIn = null;
		}
		
		_timeline_squashIn = Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(0, 0))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 1.0f).target(_baseScale, _baseScale).ease(Elastic.OUT))
				.setCallback(_onSquashInFinished)
				.start(_tweenManager);
	}
	
	public void squashOut() {
		if(_timeline_squashFrame != null)
		{
			_timeline_squashFrame.kill();
			_timeline_squashFrame = null;
		}
		if(_timeline_squashOut != null)
		{
			_timeline_squashOut.kill();
			_timeline_squashOut = null;
		}
		
		// The end callback removes the actor itself from its parent, not just this action.
		_timeline_squashOut = Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 1.0f).target(0, 0).ease(Elastic.IN))
				.setCallback(_onSquashOutFinished)
				.start(_tweenManager);
	}

	@Override
	public boolean act(float delta) {
		_tweenManager.update(delta);
		
		return false;
	}
	
	public void squash() {
		// This sequence is not stored in a field, so start and squashOut do not stop it. It plays
		// 0.1 s up and 0.1 s down, and its callback kills it.
		Timeline.createSequence()
				.push(Tween.set(getActor(), ActorAccessor.SCALE).target(_baseScale, _baseScale))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.1f).target(_baseScale + _squashFrameStrength, _baseScale + _squashFrameStrength).ease(Elastic.IN))
				.push(Tween.to(getActor(), ActorAccessor.SCALE, 0.1f).target(_baseScale, _baseScale).ease(Elastic.IN))
				.setCallback(_onSquashFinished)
				.start(_tweenManager);
	}
	
	private class SquashFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			// Kills the finished one-off squash sequence passed in as the source.
			source.kill();
		}
		
	}
	
	private class SquashOutFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(_timeline_squashFrame != null)
			{
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}
			if(_timeline_squashIn != null)
			{
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			if(_timeline_squashOut != null)
			{
				_timeline_squashOut.kill();
				_timeline_squashOut = null;
			}
			
			getActor().remove();
		}
		
	}
	
	private class SquashInFinishedResponse implements TweenCallback {

		@Override
		public void onEvent(int type, BaseTween<?> source) {
			if(_timeline_squashFrame != null)
			{
				_timeline_squashFrame.kill();
				_timeline_squashFrame = null;
			}
			if(_timeline_squashIn != null)
			{
				_timeline_squashIn.kill();
				_timeline_squashIn = null;
			}
			// Chains the endless pulse after the pop-in only when enableFrameSquash is set at that
			// moment.
			if(enableFrameSquash)
				squashFrame();
		}
		
	}
	
}
