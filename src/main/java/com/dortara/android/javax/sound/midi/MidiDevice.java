/*
 * An interface with no methods; it only holds the nested Info class.
 */
package com.dortara.android.javax.sound.midi;

public interface MidiDevice {
	/**
	 * Describes a device. Two infos are equal only when they are the same object.
	 */
	class Info {
	}
}
