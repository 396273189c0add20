/*
 * A sequence with a length and a list of integer notes for each index.
 */
package com.dortara.midiplayer;

import java.util.List;

public interface MidiSequence {
    int getLength();

    List<Integer> getNotes(int index);
}
