/*
 * Tracks scaled time and reports each change in its whole-number part. update returns true on
 * those changes, so with speed 2 and steps of 0.3 it returns false at 0.6 and true at 1.2.
 */
package com.dortara.actions;

public class SimpleTimer {
	private float _time = 0;
	private int _time_int = 0;
	private float _speed = 1.0f;
	private boolean _pause = false;
	
	public boolean _progressiveScan = false;
	
	public SimpleTimer(float speed) {
		_speed = speed;
	}
	
	public boolean update(float delta) {
		if(!_pause)
		{
			_time += (delta * _speed);
			if((int)_time != _time_int)
			{
				_time_int = (int)_time;
				return true;
			}
		}
		
		return false;
	}
	
	public int getTime() {
		return _time_int;
	}
	
	public void setSpeed(float speed) {
		_speed = speed;
	}
	
	public void play() {
		_pause = false;
	}
	
	public void pause() {
		_pause = true;
	}
	
	public void stop() {
		_pause = true;
		_time = 0.0f;
		_time_int = 0;
	}
	
	/**
	 * Unlike stop, reset leaves the timer running.
	 */
	public void reset() {
		_pause = false;
		_time = 0.0f;
		_time_int = 0;
	}
}
