/*
 * Pitch bend, with its two data bytes held lsb first as value1 and msb as value2.
 */
package com.dortara.utils.midi.event;

public class PitchBend extends ChannelEvent {
	public PitchBend(int channel, long tick, int lsb, int msb) {
		super(PITCH_BEND, channel, tick, lsb, msb);
	}
}
