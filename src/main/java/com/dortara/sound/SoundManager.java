/*
 * Keeps one lazily created, shared list that every SoundObject joins from its constructor, so
 * clear() can stop all of them at once.
 */
package com.dortara.sound;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
	private static SoundManager INSTANCE;
	
	private List<SoundObject> _soundObjects = new ArrayList<SoundObject>();
	
	private SoundManager() {
	}
	
	public static SoundManager GetInstance(){
		if (INSTANCE == null){
			INSTANCE = new SoundManager();
		}
		return INSTANCE;
	}
	
	public void add(SoundObject soundObj){
		_soundObjects.add(soundObj);
	}
	
	public void remove(SoundObject soundObj){
		// Stops the object only if it was registered.
		boolean isStop = _soundObjects.remove(soundObj);
		if (isStop){
			soundObj.Stop();
		}
	}
	
	public void clear(){
		for (SoundObject soundObject : _soundObjects) {
			soundObject.Stop();
		}
		_soundObjects.clear();
	}

}
