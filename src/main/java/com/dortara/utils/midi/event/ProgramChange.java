/*
 * Program change: one data byte, the program, held as value1, with value2 fixed at 0.
 */
package com.dortara.utils.midi.event;

public class ProgramChange extends ChannelEvent {
	public ProgramChange(int channel, long tick, int program) {
		super(PROGRAM_CHANGE, channel, tick, program, 0);
	}

	public int getProgramNumber() {
		return getValue1();
	}
}
