/*
 * Abstract writer that reports which integer MIDI file types it can produce, in general or for a
 * given Sequence, and writes a Sequence in one of them to a stream or file. Both support checks
 * are linear scans over those type lists.
 */
package com.dortara.android.javax.sound.midi.spi;

import com.dortara.android.javax.sound.midi.Sequence;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class MidiFileWriter {

    public boolean isFileTypeSupported(int fileType) {
        int[] types = getMidiFileTypes();
        for (int i = 0; i < types.length; i++) {
            if (fileType == types[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the same scan, but over the types offered for this particular sequence, so the
     * answer can depend on the sequence.
     */
    public boolean isFileTypeSupported(int fileType, Sequence sequence) {
        int[] types = getMidiFileTypes(sequence);
        for (int i = 0; i < types.length; i++) {
            if (fileType == types[i]) {
                return true;
            }
        }
        return false;
    }

    public abstract int[] getMidiFileTypes();

    public abstract int[] getMidiFileTypes(Sequence sequence);

    public abstract int write(Sequence in, int fileType, OutputStream out) throws IOException;

    public abstract int write(Sequence in, int fileType, File out) throws IOException;
}
