/*
 * Converts between a single note value and an octave and note pair, with 12 notes per octave. The
 * conversion uses integer division and remainder.
 */
package com.dortara.midiplayer;

public class NoteTable {
    private static final int _columns = 12;
    private static final int _rows = 11;

    /**
     * Computes octance * 12 + note; the octave comes first, e.g. octave 5 and note 1 give 61.
     */
    public static int getNoteValueByNoteAndOctance(int octance, int note) {
        return __toSingleIndex(octance, note, _columns);
    }

    public static int getNoteByNoteValue(int noteVal) {
        // Gives the position within the octave. For example, 61 gives 61 - 5 * 12 = 1.
        return __toDoubleIndexJ(noteVal, _columns);
    }

    public static int getOctanceByNoteValue(int noteVal) {
        // Java division truncates toward zero. For example, 61 gives 5, while -1 gives 0.
        return __toDoubleIndexI(noteVal, _columns);
    }

    private static int __toSingleIndex(int i, int j, int rows) {
        return (i * rows) + j;
    }

    private static int __toDoubleIndexI(int vali, int row) {
        return vali / row;
    }

    private static int __toDoubleIndexJ(int vali, int row) {
        // This equals vali % row. A negative input gives a negative remainder, for example -1
        // gives -1.
        return vali - (__toDoubleIndexI(vali, row) * row);
    }
}
