/*
 * Calls PianoWorld.slowMo with 3 while a key is held and with 0 on release.
 */
package com.dortara.game;

public class MotionStopListener extends IKeyListener {
	private PianoWorld _pianoWorld = null;
	
	public MotionStopListener(PianoWorld world) {
		_pianoWorld = world;
	}

	@Override
	public void OnFrame(float delta) {	
		
	}

	@Override
	public void OnDown() {
		_pianoWorld.slowMo(3);
	}

	@Override
	public void OnUp() {
		_pianoWorld.slowMo(0);
	}
}
