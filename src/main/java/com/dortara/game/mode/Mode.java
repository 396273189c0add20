/*
 * Holds one ModeKey, set at construction and publicly readable and writable.
 */
package com.dortara.game.mode;

import com.dortara.game.ModeKey;

public class Mode {
	public ModeKey _modeKey = null;
	
	public Mode( ModeKey key ) {
		_modeKey = key;
	}
}
