/*
 * Abstract provider that lists device descriptors and builds devices from them, with one shared
 * support check over the listed descriptors.
 */
package com.dortara.android.javax.sound.midi.spi;

import com.dortara.android.javax.sound.midi.MidiDevice;

public abstract class MidiDeviceProvider {

    /**
     * Matches by equals against each listed entry, so an empty list gives false.
     */
    public boolean isDeviceSupported(MidiDevice.Info info) {

        MidiDevice.Info[] infos = getDeviceInfo();
        for (int i = 0; i < infos.length; i++) {
            if (info.equals(infos[i])) {

                return true;
            }
        }
        return false;
    }

    public abstract MidiDevice getDevice(MidiDevice.Info info) throws IllegalArgumentException;

    public abstract MidiDevice.Info[] getDeviceInfo();
}
