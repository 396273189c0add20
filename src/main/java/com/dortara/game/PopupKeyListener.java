/*
 * Pops an actor when a key is pressed; a press is ignored while the previous popup is still
 * running.
 */
package com.dortara.game;

import aurelienribon.tweenengine.equations.Sine;

import com.dortara.actions.PopupEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class PopupKeyListener extends IKeyListener {
	private PopupEffect popupEffect = null;
	private Actor _actor = null;
	
	public PopupKeyListener(Actor actor) {
		_actor = actor;
		// Sets the origin to the bottom centre, the point scene2d scales and rotates the actor
		// around.
		_actor.setOrigin(_actor.getWidth()/2, 0);
	}

	@Override
	public void OnFrame(float delta) {
		
	}

	@Override
	public void OnDown() {
		if(popupEffect == null || (popupEffect != null && popupEffect.finished())) {
			// The actor is brought to the front while the effect plays and is sent back to the
			// back when onFinished fires.
			popupEffect = new PopupEffect(0.05f, Sine.IN);
			popupEffect.setPopupListener(new PopupEffect.IPopupListener() {
				@Override
				public void onFinished() {
					_actor.toBack();
				}
			});
			popupEffect._baseScale = 0.6f;
			_actor.addAction(popupEffect);	
			_actor.toFront();
			
			popupEffect.start();
		}
	}

	@Override
	public void OnUp() {
		
	}	
}
