/*
 * Lets the tween engine animate scene2d Actors. Each integer tween type below names one or two
 * actor properties, which getValues reads out and setValues writes back.
 */
package com.dortara.actions;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ROTATE = 4;
	public static final int ALPHA = 5;
	public static final int SCALE = 6;
	public static final int SCALE_X = 7;
	public static final int SCALE_Y = 8;
	
	/**
	 * Copies the current value of the chosen property into returnValues and returns how many slots
	 * it filled, 1 or 2, and the engine interpolates that many components. Two-value types use x
	 * then y. An unknown type returns -1.
	 */
	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		switch(tweenType)
		{
			case POSITION_X: returnValues[0] = target.getX(); return 1;
			case POSITION_Y: returnValues[0] = target.getY(); return 1;
			case POSITION_XY: returnValues[0] = target.getX(); 
							  returnValues[1] = target.getY(); return 2;
			case ROTATE: returnValues[0] = target.getRotation(); return 1;
			case ALPHA: returnValues[0] = target.getColor().a; return 1;
			case SCALE: returnValues[0] = target.getScaleX();
						returnValues[1] = target.getScaleY(); return 2;
			case SCALE_X: returnValues[0] = target.getScaleX(); return 1;
			case SCALE_Y: returnValues[0] = target.getScaleY(); return 1;
			
			default: return -1;
		}
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] values) {
		switch(tweenType)
		{
			case POSITION_X: target.setX(values[0]); break;
			case POSITION_Y: target.setY(values[0]); break;
			case POSITION_XY: target.setX(values[0]); 
							  target.setY(values[1]); break;
			case ROTATE: target.setRotation(values[0]); break;
			// Alpha is changed in place on the actor's own Color object rather than through a
			// setter.
			case ALPHA: target.getColor().a = values[0]; break;
			case SCALE: target.setScaleX(values[0]);
						target.setScaleY(values[1]); break;
			case SCALE_X: target.setScaleX(values[0]); break;
			case SCALE_Y: target.setScaleY(values[0]); break;
			
			// Unknown tween types leave the actor unchanged.
			default: break;
		}
	}

	
}
