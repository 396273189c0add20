/*
 * Holds four layout values for a mode. set copies them, interpolate moves part of the way toward a
 * target, and lerp steps toward a target at a fixed rate.
 */
package com.dortara.game;

public class ModeKey {
	public float _keyboardPosY = 0;
	public float _rainbowLineValue = 0;
	public float _rainbowSpeed = 1;
	public float _figurePosY = 0;	

	public ModeKey set(ModeKey batchKey) {
		_keyboardPosY = batchKey._keyboardPosY;	
		_rainbowLineValue = batchKey._rainbowLineValue;
		_rainbowSpeed = batchKey._rainbowSpeed;
		_figurePosY = batchKey._figurePosY;
		return this;
	}
	
	/**
	 * t is clamped to 0..1. From 0 toward 100 with t = 0.25 gives 25, and a second call gives
	 * 43.75. _rainbowSpeed is left unchanged.
	 */
	public ModeKey interpolate(ModeKey batchKey, float t) {
		if(t < 0) {
			t = 0;
		}
		if(t > 1) {
			t = 1;
		}
		
		_keyboardPosY += ((batchKey._keyboardPosY - _keyboardPosY) * t);
		_rainbowLineValue += ((batchKey._rainbowLineValue - _rainbowLineValue) * t);
		_figurePosY += ((batchKey._figurePosY - _figurePosY) * t);
		return this;
	}
	
	/**
	 * Each value moves by direction * delta and stops at the target. A positive step from 150
	 * toward 100 snaps straight to 100.
	 */
	public ModeKey lerp(ModeKey batchKey, float delta, int direction) {
		_keyboardPosY += (direction*delta);
		if(direction < 0 && _keyboardPosY < batchKey._keyboardPosY) {
			_keyboardPosY = batchKey._keyboardPosY;
		}
		else if(direction >= 0 && _keyboardPosY > batchKey._keyboardPosY) {
			_keyboardPosY = batchKey._keyboardPosY;
		}
		
		// Only the rainbow value is scaled by _rainbowSpeed.
		_rainbowLineValue += _rainbowSpeed * (direction*delta);
		if(direction < 0 && _rainbowLineValue < batchKey._rainbowLineValue) {
			_rainbowLineValue = batchKey._rainbowLineValue;
		}
		else if(direction >= 0 && _rainbowLineValue > batchKey._rainbowLineValue) {
			_rainbowLineValue = batchKey._rainbowLineValue;
		}	
		
		_figurePosY += (direction*delta);
		if(direction < 0 && _figurePosY < batchKey._figurePosY) {
			_figurePosY = batchKey._figurePosY;
		}
		else if(direction >= 0 && _figurePosY > batchKey._figurePosY) {
			_figurePosY = batchKey._figurePosY;
		}	
		return this;
	}
}
