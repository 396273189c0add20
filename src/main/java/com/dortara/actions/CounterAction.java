/*
 * A scene2d Action that counts whole frames of a set length while started and reports them to
 * listeners. act adds the elapsed time, turns it into a frame number, and calls OnCount whenever
 * that number changes. It calls once with the jump size, or in progressive mode once per frame
 * passed. When a non-negative limit is reached it calls OnFinished and, with looping on, starts
 * again from frame -1.
 */
package com.dortara.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

public class CounterAction extends Action {

	private boolean _start = false;
	private float _stateTime = 0;
	private float _frameDuration = 1.0f;//秒
	/**
	 * Starts at -1 so the first act after start always reports frame 0, even for a tiny delta.
	 */
	private long _frameNumber = -1;
	private long _maxCount = -1;
	private boolean _loop = false;
	private List<ICounterListener> _listeners = null;
	public boolean invert = false;
	public boolean _progressive = false;
	private Object _userData = null;
	
	public CounterAction(float frameDuration, long maxCount_Sec) {
		super();
		_frameDuration = frameDuration;
		_maxCount = maxCount_Sec;
		_listeners = new ArrayList<ICounterListener>();
	}
	
	public CounterAction(int maxCount_Sec) {
		this(1.0f, maxCount_Sec);
	}
	
	@Override
	public boolean act(float delta) {
		if(_start)
		{
			_stateTime += delta;
			long prevFrame = _frameNumber;
			// For example, a frame duration of 0.5 and a total time of 1.3 give frame 2.
			_frameNumber = (int) (_stateTime / _frameDuration);
			if(prevFrame != _frameNumber)
			{
				for (ICounterListener listener : _listeners) {
					long currFrame = _frameNumber;
					
					// Inverted counts run down from _maxCount: with _maxCount 3, frames 0 to 3 are
					// reported as 3 to 0.
					if(invert)
						currFrame = _maxCount - currFrame;
					
					long deltaFrame = _frameNumber - prevFrame;
					
					if(!_progressive)
					{
						listener.OnCount(this, currFrame, deltaFrame);
					}
					else
					{
						// Replays each skipped frame singly: going from frame 2 to 5 gives
						// deltaFrame 3 and fires 3, 4 and 5, or counted down when inverted. Frames
						// at or past _maxCount are dropped unless _maxCount is -1.
						int curr = (int)_frameNumber - (int)deltaFrame + 1;
						int maxLoop = (int)deltaFrame;
						for(int i = curr ; i < curr + maxLoop ; i++)
						{
							if(_maxCount == -1 || i < _maxCount)
								listener.OnCount(this, invert ? _maxCount - i : i, 1);
						}
					}
				}
			}
			
			// With _maxCount -1 the counter is unbounded and never finishes.
			if(_maxCount >= 0 && _frameNumber >= _maxCount)
			{
				_start = false;
				for (ICounterListener listener : _listeners) {
					listener.OnFinished(this);
				}
				
				if(_loop)
				{
					// reset drops any time past the limit, so a looped run restarts from frame 0
					// instead of carrying the overshoot.
					reset();
					_start = true;
				}
			}
		}
		
		// Never returns true, so the action stays on its actor until it is removed.
		return false;
	}
	
	public long GetCurrentFrame() {
		return _frameNumber;
	}
	
	public void start() {
		if (!_start)
			_start = true;
	}
	
	public void stop() {
		if (_start)
			_start = false;
	}
	
	public boolean IsRunning() {
		return _start;
	}
	
	@Override
	public void reset() {
		_start = false;
		_stateTime = 0;
		_frameNumber = -1;
	}
	
	public void SetMaxCount(int maxCount) {
		_maxCount = maxCount;
	}
	
	public void SetLoop(boolean loop) {
		_loop = loop;
	}
	
	public void AddCounterListener(ICounterListener listener) {
		_listeners.add(listener);
	}
	
	public void RemoveCounterListener(ICounterListener listener) {
		_listeners.remove(listener);
	}
	
	public interface ICounterListener {
		public void OnCount(Action counterAction, long currentFrame, long deltaFrame);
		public void OnFinished(Action counterAction);
	}
	
	public void SetUserData(Object data) {
		_userData = data;
	}
	
	public Object GetUserData() {
		return _userData;
	}
	
	public void SetFrameDuration(float duration) {
		_frameDuration = duration;
	}
}
