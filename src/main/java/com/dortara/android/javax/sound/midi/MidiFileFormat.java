/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.dortara.android.javax.sound.midi;

public class MidiFileFormat {
}
