// Stand-in for the MidiDriver synthesizer, which no registry here serves. It sounds nothing: each
// queued MIDI message is printed as hex bytes on one line, so a run shows what would sound.
package org.billthefarmer.mididriver;

public class MidiDriver {
	public interface OnMidiStartListener {
		void onMidiStart();
	}

	private OnMidiStartListener _listener = null;

	public void setOnMidiStartListener(OnMidiStartListener listener) {
		_listener = listener;
	}

	/**
	 * Starts no synthesizer here; it only calls the listener, at once and on the caller's thread.
	 */
	public void start() {
		if (_listener != null) {
			_listener.onMidiStart();
		}
	}

	public void queueEvent(byte[] msg) {
		StringBuilder line = new StringBuilder("MidiDriver:");
		for (byte b : msg) {
			line.append(String.format(" %02X", b & 0xFF));
		}
		System.out.println(line);
	}
}
