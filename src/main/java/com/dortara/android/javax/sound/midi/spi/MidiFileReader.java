/*
 * Abstract reader contract that turns MIDI data from a stream, URL or file into either format
 * metadata or a full Sequence, leaving all parsing to subclasses. Each method signals bad data
 * with InvalidMidiDataException and read failures with IOException.
 */
package com.dortara.android.javax.sound.midi.spi;

import com.dortara.android.javax.sound.midi.InvalidMidiDataException;
import com.dortara.android.javax.sound.midi.MidiFileFormat;
import com.dortara.android.javax.sound.midi.Sequence;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class MidiFileReader {

    public abstract MidiFileFormat getMidiFileFormat(InputStream stream) throws InvalidMidiDataException,
            IOException;

    public abstract MidiFileFormat getMidiFileFormat(URL url) throws InvalidMidiDataException,
            IOException;

    public abstract MidiFileFormat getMidiFileFormat(File file) throws InvalidMidiDataException,
            IOException;

    /**
     * Returns the whole Sequence rather than only its format description.
     */
    public abstract Sequence getSequence(InputStream stream) throws InvalidMidiDataException,
            IOException;

    public abstract Sequence getSequence(URL url) throws InvalidMidiDataException, IOException;

    public abstract Sequence getSequence(File file) throws InvalidMidiDataException, IOException;
}
