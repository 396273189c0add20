/*
 * Checks that the abstract provider and writer bases answer their "is supported" questions only
 * from what a subclass lists: device infos for the provider, and file types, overall or per
 * sequence, for the writer.
 */
package com.dortara.android.javax.sound.midi.spi;

import static org.junit.Assert.*;

import com.dortara.android.javax.sound.midi.MidiDevice;
import com.dortara.android.javax.sound.midi.Sequence;

import org.junit.Test;

import java.io.File;
import java.io.OutputStream;

public class ProvidersTest {
	@Test
	public void theBasesAnswerFromWhatTheSubclassLists() {
		MidiDevice.Info listed = new MidiDevice.Info();
		MidiDeviceProvider provider = new MidiDeviceProvider() {
			@Override
			public MidiDevice getDevice(MidiDevice.Info info) {
				return null;
			}

			@Override
			public MidiDevice.Info[] getDeviceInfo() {
				return new MidiDevice.Info[] {listed};
			}
		};
		assertTrue(provider.isDeviceSupported(listed));
		// An Info that the list does not hold is unsupported, even though it is built the same
		// way.
		assertFalse(provider.isDeviceSupported(new MidiDevice.Info()));

		Sequence sequence = new Sequence();
		MidiFileWriter writer = new MidiFileWriter() {
			@Override
			public int[] getMidiFileTypes() {
				return new int[] {0, 1};
			}

			@Override
			public int[] getMidiFileTypes(Sequence in) {
				return in == sequence ? new int[] {0} : new int[0];
			}

			@Override
			public int write(Sequence in, int fileType, OutputStream out) {
				return 0;
			}

			@Override
			public int write(Sequence in, int fileType, File out) {
				return 0;
			}
		};
		// The single-argument check looks only at the overall type list {0, 1}.
		assertTrue(writer.isFileTypeSupported(1));
		assertFalse(writer.isFileTypeSupported(2));
		// With a sequence, the check uses the per-sequence list, which is {0} for this sequence
		// and empty for any other.
		assertTrue(writer.isFileTypeSupported(0, sequence));
		assertFalse(writer.isFileTypeSupported(1, sequence));
		assertFalse(writer.isFileTypeSupported(0, new Sequence()));
	}
}
