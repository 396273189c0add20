/*
 * Abstract reader contract that loads a Soundbank from a URL, input stream or file, leaving
 * parsing to subclasses and reporting malformed data with InvalidMidiDataException and read
 * failures with IOException.
 */
package com.dortara.android.javax.sound.midi.spi;

import com.dortara.android.javax.sound.midi.InvalidMidiDataException;
import com.dortara.android.javax.sound.midi.Soundbank;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class SoundbankReader {

    public abstract Soundbank getSoundbank(URL url) throws InvalidMidiDataException, IOException;

    public abstract Soundbank getSoundbank(InputStream stream) throws InvalidMidiDataException,
            IOException;

    public abstract Soundbank getSoundbank(File file) throws InvalidMidiDataException, IOException;
}
