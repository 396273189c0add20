/*
 * Loads a Sound asset by name once in the constructor and plays it through a SoundObject on every
 * key press. Key release does nothing.
 */
package com.dortara.game;

import com.dortara.assets.Assets;
import com.dortara.sound.SoundObject;
import com.badlogic.gdx.audio.Sound;

public class SoundObjectProcessor extends IKeyListener {
	public SoundObjectProcessor(String soundFile) {
		Sound soundAsset = Assets.GetInstance().get(soundFile);
		_soundObject = new SoundObject(soundAsset);
		_soundObject.setIgnorePlaying(true);
	}

	@Override
	public void OnFrame(float delta) {	
		
	}

	@Override
	public void OnDown() {
		if(_soundObject != null) {
			_soundObject.Play();
		}
		
	}

	@Override
	public void OnUp() {
		
	}

	private SoundObject _soundObject = null;
}
