/*
 * Wraps a libGDX Sound and the id of the instance it last started, and applies stored volume and
 * pitch settings to that instance. Volume is the product of three factors, each clamped to 0..1,
 * and pitch is the product of two. Each setter stores its factor and pushes the result only while
 * an id is held. Play and Loop start an instance, after which update() reapplies the stored
 * settings, and Stop, Pause and Resume act on the held id.
 */
package com.dortara.sound;

import com.badlogic.gdx.audio.Sound;

public class SoundObject {
	private Sound _sound;
	/**
	 * -1 means no instance is held, and the per-instance calls below check it first.
	 */
	private long _id = -1;
	private float _volume = 1.0f;
	private float _configVolume = 1.0f;
	private float _masterVolume = 1.0f;
	private float _masterPitch = 1.0f;
	private float _pitch = 1.0f;
	private boolean _looping = false;
	private int _priority = 0;
	private boolean _pause = false;
	private boolean _isPlaying = false;
	
	private boolean _ignorePlaying = false;

	public SoundObject(Sound sound){
		if (sound != null){setSound(sound);}
		// Registers even without a sound, so SoundManager.clear() also reaches objects that are
		// given a sound later.
		SoundManager.GetInstance().add(this);
	}
	
	public SoundObject() {
		this(null);
	}
	
	public void setSound(Sound sound) {
		// Stops through the old sound before replacing it, because the held id belongs to that
		// sound.
		Stop();
		_sound = sound;
	}
	
	public void Play(){
		Play(1.0f);
	}

	public void Play(float volume){
		if (_sound == null){
			return;
		}
		
		// Zero volume skips playback. An object already looping does not start again unless
		// setIgnorePlaying(true); a single play ends unseen, so it may always start again.
		if (volume == 0.0f || (_isPlaying & _looping & !_ignorePlaying)){
			return;
		}
		
		_id = _sound.play(volume);
		// A failed play (-1) leaves the object not playing. update() reapplies the stored
		// settings, and the start volume is replaced by GetToalVolume().
		_isPlaying = _id != -1;
		if (_id != -1){
			update();
		}
	}
	
	public void Loop(){
		Loop(1.0f);
	}
	
	public void Loop(float volume){
		if (_sound == null){
			return;
		}
		
		if (volume == 0.0f || (_isPlaying & _looping & !_ignorePlaying)){
			return;
		}
		
		// Set before starting, so any further Play or Loop is ignored while this loop plays.
		_looping = true;
		_id = _sound.loop(volume);
		_isPlaying = _id != -1;
		if (_id != -1){
			update();
		}
	}
	
	public void Stop(){
		if (_sound == null){
			return;
		}
		
		if (_id != -1 && _isPlaying){
			_sound.stop(_id);
			_id = -1;
			_isPlaying = false;
			// Clears the pause flag as well, so a Pause on the next instance is not skipped.
			_pause = false;
		}
	}
	
	public void Pause(){
		if (_sound == null){
			return;
		}
		
		if (_id != -1 && !_pause){
			_pause = true;
			_sound.pause(_id);
		}
	}
	
	public void Resume(){
		if (_sound == null){
			return;
		}
		
		if (_id != -1 && _pause){
			_pause = false;
			_sound.resume(_id);
		}
	}
	
	public void SetPriority(int priority) {
		_priority = priority;
		
		updatePriority();
	}
	
	public void SetMasterPitch(float pitch){
		_masterPitch = pitch;
		
		updatePitch();
	}
	
	public void SetPitch(float pitch){
		_pitch = pitch;
		
		updatePitch();
	}
	
	public void SetMasterVolume(float volume){
		if (volume < 0.0f){
			// Clamps the value to 0..1: 1.5 becomes 1.0 and -0.2 becomes 0.
			volume = 0.0f;
		}
		
		if (volume > 1.0f){
			volume = 1.0f;
		}
		
		_masterVolume = volume;
		updateVolume();
	}
	
	public void SetConfigVolume(float volume){
		if (volume < 0.0f){
			volume = 0.0f;
		}
		
		if (volume > 1.0f){
			volume = 1.0f;
		}
		
		_configVolume = volume;
		updateVolume();
	}
	
	public void SetVolume(float volume){
		if (volume < 0.0f){
			volume = 0.0f;
		}
		
		if (volume > 1.0f){
			volume = 1.0f;
		}
		
		_volume = volume;
		updateVolume();
	}
	
	public void SetPan(float pan, float volume){
		// This volume reaches the instance without the three stored factors. It stays in effect
		// until a volume setter or a new play calls updateVolume().
		updatePan(pan, volume);
	}
	
	public float GetToalVolume(){
		// With volume 0.5, master 0.8 and config 1.0, the instance plays at 0.4.
		return (_volume*_masterVolume*_configVolume);
	}
	
	public float GetToalPitch(){
		return (_pitch*_masterPitch);
	}
	
	public void SetLooping(boolean isLooping){
		_looping = isLooping;
		
		updateLooping();
	}
	
	private void update(){
		updateVolume();
		updatePitch();
		updateLooping();
		updatePriority();
	}
	
	private void updateVolume(){
		if (_id != -1){
			_sound.setVolume(_id, GetToalVolume());
		}
	}
	
	private void updatePitch(){
		if (_id != -1){
			_sound.setPitch(_id, GetToalPitch());
		}
	}
	
	private void updateLooping(){
	}
	
	private void updatePriority(){
	}
	
	private void updatePan(float pan, float volume){
		if (_id != -1){
			_sound.setPan(_id, pan, volume);
		}
	}
	
	public boolean isPlaying(){
		return _isPlaying;
	}
	
	public void setIgnorePlaying(boolean isIgnore){
		_ignorePlaying = isIgnore;
	}
	
	public Sound getSound(){
		return this._sound;
	}
	
	
}
