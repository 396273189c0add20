/*
 * A scene2d Action that counts fixed-length frames while started. Each act adds the elapsed time,
 * derives the frame number, and calls every listener's OnCount once when that number changes. When
 * a non-negative _maxCount is reached, OnFinished goes to each listener and, if looping, the count
 * starts over from frame -1.
 */
package com.dortara.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

public class SimpleCounterAction extends Action {

	private boolean _start = false;
	private float _stateTime = 0;
	private float _frameDuration = 1.0f;//秒
	/**
	 * Begins at -1 so the first act after start reports frame 0 with a deltaFrame of 1.
	 */
	private long _frameNumber = -1;
	private long _maxCount = -1;
	private boolean _loop = false;
	private List<ICounterListener> _listeners = null;
	public boolean invert = false;
	
	public SimpleCounterAction(float frameDuration, long maxCount_Sec) {
		super();
		_frameDuration = frameDuration;
		_maxCount = maxCount_Sec;
		_listeners = new ArrayList<ICounterListener>();
	}
	
	public SimpleCounterAction(int maxCount_Sec) {
		this(1.0f, maxCount_Sec);
	}
	
	@Override
	public boolean act(float delta) {
		if(_start)
		{
			_stateTime += delta;
			long prevFrame = _frameNumber;
			// Frames skipped in one act are reported as a single call: with a frame duration of
			// 0.1, a delta of 0.35 from frame 0 gives frame 3 and a deltaFrame of 3.
			_frameNumber = (int) (_stateTime / _frameDuration);				
			if(prevFrame != _frameNumber)
			{
				for (ICounterListener listener : _listeners) {
					long currFrame = _frameNumber;
					
					if(invert)
						currFrame = _maxCount - currFrame;
					
					listener.OnCount(this, currFrame, _frameNumber - prevFrame);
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
					reset();
					_start = true;
				}
			}
		}
		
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
}
