/*
 * Converts MIDI events into raw status and data bytes and queues them on a MidiDriver that the
 * constructor creates and starts. This lets events be sent as soon as the object exists. onEvent
 * dispatches by event type to helpers that each add the channel to a status base, then pass a two-
 * or three-byte message to sendMidi. The start and stop callbacks do nothing.
 */
package com.dortara.midiplayer;

import android.content.Context;

import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.ProgramChange;
import com.dortara.utils.midi.util.MidiEventListener;

import org.billthefarmer.mididriver.MidiDriver;

/**
 * Turns parsed MIDI events into raw channel messages for MidiDriver. Only program change, note on
 * and note off produce output; other events send nothing.
 */
public class AndroidMidiProcessor implements MidiEventListener, MidiDriver.OnMidiStartListener {
    private MidiDriver _midiDriver = null;

    public AndroidMidiProcessor(Context context) {
        _midiDriver = new MidiDriver();

        if (_midiDriver != null) {
            // The listener is registered before start so that the driver's start callback can
            // reach this object.
            _midiDriver.setOnMidiStartListener(this);
        }

        if (_midiDriver != null) {
            _midiDriver.start();
        }
    }

    @Override
    public void onEvent(MidiEvent event, long ms) {
        if (event instanceof ProgramChange) {
            ProgramChange programChange = (ProgramChange) event;

            programChange(
                    programChange.getChannel(),
                    programChange.getProgramNumber()
            );
        }

        if (event instanceof NoteOn) {
            NoteOn noteOn = (NoteOn) event;
            noteOn(
                    noteOn.getChannel(),
                    noteOn.getNoteValue(),
                    noteOn.getVelocity()
            );
        }

        if (event instanceof NoteOff) {
            NoteOff noteOff = (NoteOff) event;
            noteOff(
                    noteOff.getChannel(),
                    noteOff.getNoteValue(),
                    noteOff.getVelocity()
            );
        }
    }

    @Override
    public void onStart(boolean fromUser) {

    }

    @Override
    public void onStop(boolean fromUser) {

    }

    @Override
    public void onMidiStart() {

    }

    private void noteOn(int channel, int note, int velocity) {
        // 0x90 is the note-on status, and the channel fills the low nibble. For example, channel 2
        // gives 0x92.
        int value = 0x90 + channel;
        sendMidi((byte) value, (byte) note, (byte) velocity);
    }

    private void noteOff(int channel, int note, int velocity) {
        int value = 0x90 + channel;
        // Subtracting 0x90 leaves only the channel, so the result is the note-off status 0x80 plus
        // the channel. For example, channel 2 gives 0x92 - 0x90 + 0x80 = 0x82.
        int code = value - 0x90 + 0x80;
        sendMidi((byte) code, (byte) note, (byte) velocity);
    }

    private void programChange(int channel, int instrument) {
        // Program change has a single data byte, so it uses the two-byte sendMidi. For example,
        // channel 3 and instrument 40 give {0xC3, 40}.
        int value = 0xC0 + channel;
        sendMidi(value, instrument);
    }

    private void sendMidi(int m, int n, int v) {
        byte msg[] = new byte[3];
        // Each cast keeps only the low 8 bits, so a value above 255 wraps around.
        msg[0] = (byte) m;
        msg[1] = (byte) n;
        msg[2] = (byte) v;

        _midiDriver.queueEvent(msg);
    }

    protected void sendMidi(int m, int n) {
        byte msg[] = new byte[2];
        msg[0] = (byte) m;
        msg[1] = (byte) n;

        _midiDriver.queueEvent(msg);
    }
}
