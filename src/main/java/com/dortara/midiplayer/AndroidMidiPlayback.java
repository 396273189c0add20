/*
 * Plays audio assets through Android MediaPlayer instances, each addressed by the integer id that
 * open returns. open loads the asset through the Context's AssetManager, prepares the player and
 * stores it in a per-instance map under a counter that is static and so shared by all instances.
 * Every other public method looks up the player by id and forwards one call to it. An id that is
 * not in the map gives a null lookup, and the following field access throws NullPointerException.
 * The looping and volume fields are defaults that only reset reapplies.
 */
package com.dortara.midiplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.dortara.game.IMidiPlayback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class AndroidMidiPlayback implements IMidiPlayback {
    private Context _context = null;
    /**
     * Next id to hand out. It is static, so ids stay distinct across instances even though each
     * instance has its own map.
     */
    private static int __count = 0;
    private HashMap<Integer, MidiSequenceObject> _objects = null;
    /**
     * Defaults reapplied by reset. setLooping and setVolume change only the player and leave these
     * fields unchanged.
     */
    private boolean looping = false;
    private float volume = 0.0f;

    public AndroidMidiPlayback(Context context) {
        this._context = context;
        this._objects = new HashMap<Integer, MidiSequenceObject>();
        this.looping = false;
        this.volume = 1.0f;
    }

    @Override
    public int open(String file) {
        // Stays -1 unless every loading step succeeds. That value is both the failure return and
        // the trigger for cleanup below.
        int id = -1;

        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            MidiSequenceObject object = new MidiSequenceObject();
            object._mediaPlayer = mediaPlayer;
            // The entry is stored before loading. If loading throws, __count is not advanced, and
            // the entry is removed and its player released below.
            _objects.put(__count, object);

            AssetFileDescriptor afd = _context.getAssets().openFd(file);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            // The counter advances only here, after prepare, so a successful id equals the key
            // used in put above.
            id = __count++;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On failure the counter still equals the key used in put, so this removes the same entry.
        if (id == -1) {
            _objects.remove(__count)._mediaPlayer.release();
        }

        return id;
    }

    /**
     * MediaPlayer.reset returns the player to its idle state and drops its data source. The stored
     * looping and volume defaults are then applied again.
     */
    private void reset(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        mediaPlayer.reset();
        mediaPlayer.setLooping(this.looping);
        this.setVolume(id, this.volume);
    }

    @Override
    public boolean isLooping(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        return mediaPlayer.isLooping();
    }

    @Override
    public void setLooping(int id, boolean looping) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void play(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        mediaPlayer.start();
    }

    @Override
    public void pause(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        mediaPlayer.pause();
    }

    @Override
    public void stop(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        // Halts a playing player and rewinds it, so the next play starts from 0.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mediaPlayer.seekTo(0);
    }

    @Override
    public void release(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        // Frees the player's resources but leaves its entry in the map, so the id still resolves
        // to the released player.
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying(int id) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        return mediaPlayer.isPlaying();
    }

    @Override
    public void setVolume(int id, float volume) {
        MidiSequenceObject object = _objects.get(id);
        MediaPlayer mediaPlayer = object._mediaPlayer;
        // One value is used for both left and right, so panning is always centred. MediaPlayer's
        // scale runs from 0.0 to 1.0.
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Holder for the single player stored under each id.
     */
    private class MidiSequenceObject {
        private MediaPlayer _mediaPlayer = null;
    }
}
