/*
 * Exports the keyboard's keys as MIDI files and reads each one back, checking that key i holds
 * note notes[i] in both the desktop and the Android sound folders.
 */
package com.dortara.game;

import static org.junit.Assert.assertEquals;

import com.dortara.GameRunner;
import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.event.NoteOn;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Test;

import java.io.File;

public class KeyboardActorTest {
	@Test
	public void toMidiFilesWritesEachKeyIntoBothSoundFolders() throws Exception {
		GameRunner.start(true, true);
		GameRunner.run(() -> GameRunner.world().keyboardActor().toMidiFiles("export"));
		int[] notes = {60, 62, 64, 65, 67, 69, 71};
		for (int i = 0; i < notes.length; i++) {
			// Both paths are relative to the working directory, so the test expects to run from a
			// folder beside desktop and android.
			File desktop = new File("../desktop/bin/sounds/export/key_" + i + ".mid");
			File android = new File("../android/assets/sounds/export/key_" + i + ".mid");
			for (File file : new File[] {desktop, android}) {
				// The test expects the note-on as the second event of the first track.
				NoteOn on = (NoteOn) new MidiFile(new FileHandle(file)).getTracks().get(0).getEvents().get(1);
				assertEquals(file.getPath(), notes[i], on.getNoteValue());
			}
		}
	}
}
