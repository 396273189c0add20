/*
 * Collects MIDI events as they arrive and replays them on each libGDX Action act call as flareOn
 * calls on the PianoWorld. A NoteOn flares a key only when the current song allows the note and
 * maps it to an existing key. Once the processor reports a finished stop and no flares remain,
 * every listener gets onEnd a single time. reset rearms this until the next finished stop.
 */
package com.dortara.midiplayer;

import com.dortara.game.KeyActor;
import com.dortara.game.PianoWorld;
import com.dortara.game.songs.Song;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.NoteOff;
import com.dortara.utils.midi.event.NoteOn;
import com.dortara.utils.midi.event.PitchBend;
import com.dortara.utils.midi.event.ProgramChange;
import com.dortara.utils.midi.util.MidiEventListener;
import com.badlogic.gdx.scenes.scene2d.Action;

import java.util.ArrayList;
import java.util.List;

public class RockstarMidiHandler extends Action implements MidiEventListener {
    private PianoWorld _pianoWorld = null;
    /**
     * Events wait here until the next act, which triggers them in arrival order and then empties
     * the list.
     */
    private List<MidiEvent> _deferredMidiEvents = null;
    private boolean _finished = false;
    /**
     * Guards onEnd so it fires only once per run, even though act keeps being called.
     */
    private boolean _end = false;
    private List<IRockstarMidiHandlerListener> _listener = null;

    public RockstarMidiHandler(PianoWorld pianoWorld) {
        this._pianoWorld = pianoWorld;
        this._deferredMidiEvents = new ArrayList<MidiEvent>();
        this._listener = new ArrayList<IRockstarMidiHandlerListener>();
    }

    @Override
    public void onEvent(MidiEvent event, long ms) {
        _deferredMidiEvents.add(event);
    }

    @Override
    public void onStart(boolean fromBeginning) {

    }

    @Override
    public void onStop(boolean finished) {
        // A stop reported with finished set to false leaves the flag unchanged.
        if (finished) {
            _finished = true;
        }
    }

    private KeyActor getKeyActorByNoteValue(int noteVal) {
        int index = getKeyActorIndexByNoteValue(noteVal);
        if (index != -1) {
            return _pianoWorld.getKeyboardActor().keyActors().get(index);
        }

        return null;
    }

    /**
     * The mapping uses only the note within the octave, so values 61 and 73 both map through note
     * 1. The method returns -1 when there is no song or the mapping falls outside 0 to
     * keyActors.size() - 1.
     */
    private int getKeyActorIndexByNoteValue(int noteVal) {
        int note = NoteTable.getNoteByNoteValue(noteVal);

        List<KeyActor> keyActors = _pianoWorld.getKeyboardActor().keyActors();
        Song song = _pianoWorld.getCurrentSong();

        int mapping = -1;

        if (song != null) {
            mapping = song.noteToKeyMapping(note);
        }

        if (mapping < 0) {
            return -1;
        } else if (mapping > keyActors.size() - 1) {
            return -1;
        } else {
            return mapping;
        }
    }

    @Override
    public boolean act(float delta) {
        for (MidiEvent midiEvent : _deferredMidiEvents) {
            triggerEvent(midiEvent);
        }

        _deferredMidiEvents.clear();

        // The end waits until the finished stop has arrived and the last flares are gone.
        if (_finished && !_pianoWorld.hasFlares() && !_end) {
            _end = true;
            _onEnd();
        }

        // Never complete, so an owning Actor keeps it for the next song after reset.
        return false;
    }

    private void _onEnd() {
        for (IRockstarMidiHandlerListener listener : _listener) {
            listener.onEnd();
        }
    }

    private void triggerEvent(MidiEvent event) {
        // These are independent if checks, and an event that matches none of them is dropped. Only
        // NoteOn passes a key actor; the other types pass null.
        if (event instanceof PitchBend) {
            _pianoWorld.flareOn(null, event);
        }

        if (event instanceof ProgramChange) {
            _pianoWorld.flareOn(null, event);
        }

        if (event instanceof NoteOn) {
            NoteOn noteOn = (NoteOn) event;
            int noteVal = noteOn.getNoteValue();
            int note = NoteTable.getNoteByNoteValue(noteVal);
            // For example, note value 61 gives note 1 and octave 5, and the song checks both along
            // with the full value and the channel.
            int octance = NoteTable.getOctanceByNoteValue(noteVal);
            int channel = noteOn.getChannel();

            Song song = _pianoWorld.getCurrentSong();
            if (song != null) {
                if (song.allowed(noteVal, note, octance, channel)) {
                    KeyActor keyActor = getKeyActorByNoteValue(noteVal);
                    if (keyActor != null) {
                        _pianoWorld.flareOn(keyActor, event);
                    }
                }
            }
        }

        if (event instanceof NoteOff) {
            _pianoWorld.flareOn(null, event);
        }
    }

    public void addRockstarMidiHandlerListener(IRockstarMidiHandlerListener listener) {
        _listener.add(listener);
    }

    public void removeRockstarMidiHandlerListener(IRockstarMidiHandlerListener listener) {
        _listener.remove(listener);
    }

    @Override
    public void reset() {
        _finished = false;
        _end = false;
    }

    public interface IRockstarMidiHandlerListener {
        void onEnd();
    }
}
