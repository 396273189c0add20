/*
 * setMidiFile flattens all tracks into one tick-sorted list and works out each event's time in
 * milliseconds ahead of play. Playback then keeps a clock, _ms, and an index into that list.
 * Whether threaded or stepped by update, each advance moves the clock and hands every event whose
 * time has come, in order, to the listeners whose registered classes match. Public methods
 * synchronize on the processor, and listener callbacks run while that lock is held.
 */
package com.dortara.utils.midi.util;

import com.dortara.utils.midi.MidiFile;
import com.dortara.utils.midi.MidiTrack;
import com.dortara.utils.midi.event.MidiEvent;
import com.dortara.utils.midi.event.meta.GenericMetaEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays a MidiFile to listeners registered by event class. start() plays on its own thread in real
 * time; start(false) plays only as update is called. The clock runs at the song's tempo times the
 * speed.
 */
public class MidiProcessor {
	/**
	 * 120 beats per minute, the tempo of a file without a tempo event.
	 */
	private static final int DEFAULT_MPQN = 500000;

	/**
	 * Listeners are notified in the order they were first registered; each maps to the event
	 * classes it asked for.
	 */
	private final Map<MidiEventListener, Set<Class<? extends MidiEvent>>> _listeners = new LinkedHashMap<MidiEventListener, Set<Class<? extends MidiEvent>>>();
	private List<MidiEvent> _events = new ArrayList<MidiEvent>();
	/**
	 * _times[i] is the millisecond time of _events.get(i); the array always has the same length as
	 * _events.
	 */
	private double[] _times = new double[0];
	/**
	 * _index and _ms survive stop(), so a later start resumes where playback stopped; reset and
	 * setMidiFile rewind them.
	 */
	private int _index = 0;
	private double _ms = 0;
	private float _speed = 1.0f;
	private boolean _running = false;
	private boolean _threaded = false;
	/**
	 * The current playback thread; clearing or replacing it makes an older thread exit when it
	 * next wakes.
	 */
	private Thread _thread = null;

	/**
	 * Stops playback and rewinds. A null file plays as a song without events.
	 */
	public synchronized void setMidiFile(MidiFile file) {
		// Stopping first makes a running thread exit and gives listeners onStop(false) before the
		// events change.
		stop();
		_events = new ArrayList<MidiEvent>();
		int resolution = 480;
		if (file != null) {
			resolution = file.getResolution();
			for (MidiTrack track : file.getTracks()) {
				_events.addAll(track.getEvents());
			}
			// A stable sort keeps same-tick events in track order.
			_events.sort(Comparator.comparingLong(MidiEvent::getTick));
		}
		_times = new double[_events.size()];
		double mpqn = DEFAULT_MPQN;
		long lastTick = 0;
		double lastMs = 0;
		for (int i = 0; i < _events.size(); i++) {
			MidiEvent event = _events.get(i);
			// Example: at resolution 480 and the default 500000, a gap of 960 ticks adds 960 *
			// 500000 / 1000 / 480 = 1000 ms.
			lastMs += (event.getTick() - lastTick) * mpqn / 1000.0 / resolution;
			lastTick = event.getTick();
			_times[i] = lastMs;
			// A tempo event changes the rate only for the gaps after it; its own time is worked
			// out at the previous tempo.
			if (event instanceof GenericMetaEvent && ((GenericMetaEvent) event).getType() == GenericMetaEvent.TEMPO) {
				mpqn = ((GenericMetaEvent) event).getMpqn();
			}
		}
		_index = 0;
		_ms = 0;
	}

	/**
	 * The listener receives events of this class and its subclasses, each event once however often
	 * it is registered.
	 */
	public synchronized void registerEventListener(MidiEventListener listener, Class<? extends MidiEvent> type) {
		// Registering the same class twice changes nothing, because the classes are kept in a set.
		Set<Class<? extends MidiEvent>> types = _listeners.get(listener);
		if (types == null) {
			types = new HashSet<Class<? extends MidiEvent>>();
			_listeners.put(listener, types);
		}
		types.add(type);
	}

	public synchronized void unregisterEventListener(MidiEventListener listener, Class<? extends MidiEvent> type) {
		Set<Class<? extends MidiEvent>> types = _listeners.get(listener);
		if (types != null) {
			types.remove(type);
			// Removing the last class removes the listener entirely, so it also stops getting
			// onStart and onStop.
			if (types.isEmpty()) {
				_listeners.remove(listener);
			}
		}
	}

	public synchronized void unregisterEventListener(MidiEventListener listener) {
		_listeners.remove(listener);
	}

	public void start() {
		start(true);
	}

	/**
	 * Does nothing while playing. After the end, playback starts again from the beginning.
	 */
	public synchronized void start(boolean threaded) {
		if (_running) {
			return;
		}
		// Rewinding at the end makes fromBeginning true. An empty song also rewinds here, then
		// ends on its first advance with onStop(true).
		if (_index >= _events.size()) {
			_index = 0;
			_ms = 0;
		}
		_running = true;
		_threaded = threaded;
		// True after a reset, a rewind or a new file; false when resuming after stop().
		boolean fromBeginning = _index == 0;
		for (MidiEventListener listener : listeners()) {
			listener.onStart(fromBeginning);
		}
		if (threaded) {
			_thread = new Thread(this::runThread, "MidiProcessor");
			// A daemon thread, so it does not keep the JVM alive.
			_thread.setDaemon(true);
			_thread.start();
		}
	}

	private void runThread() {
		Thread self = Thread.currentThread();
		long last = System.nanoTime();
		while (true) {
			try {
				// The sleep only sets how often the clock is read; elapsed time comes from
				// nanoTime, so a late wake-up still adds the full real time that passed.
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.nanoTime();
			synchronized (this) {
				// Checked under the lock: stop(), the end of the song or a newer start clears or
				// replaces _thread, and this older thread then leaves without advancing.
				if (_thread != self) {
					return;
				}
				// Real milliseconds are scaled by the speed, so at speed 2 an event 1000 ms into
				// the song fires after 500 ms.
				advance((now - last) / 1000000.0 * _speed);
			}
			last = now;
		}
	}

	/**
	 * Once this returns, no further event of this playback reaches a listener.
	 */
	public synchronized void stop() {
		if (!_running) {
			return;
		}
		_running = false;
		// Clearing _thread is what ends the thread, when it next wakes; it cannot advance in
		// between, because advancing needs this lock.
		_thread = null;
		for (MidiEventListener listener : listeners()) {
			listener.onStop(false);
		}
	}

	public synchronized void reset() {
		stop();
		_index = 0;
		_ms = 0;
	}

	public synchronized boolean isThreaded() {
		return _threaded;
	}

	/**
	 * 0 freezes the clock.
	 */
	public synchronized void setSpeed(float speed) {
		_speed = speed;
	}

	/**
	 * Steps playback started with start(false) by the given seconds of the clock.
	 */
	public synchronized void update(float seconds) {
		if (_running && !_threaded) {
			// Converts seconds to milliseconds and scales them like the thread does: update(0.5f)
			// at speed 1 moves the clock 500 ms.
			advance(seconds * 1000.0 * _speed);
		}
	}

	private void advance(double ms) {
		_ms += ms;
		// _running is checked again for each event, so a listener that calls stop() from onEvent
		// halts delivery before the next event.
		while (_running && _index < _events.size() && _times[_index] <= _ms) {
			MidiEvent event = _events.get(_index++);
			// Iterating over a copy lets listeners register or unregister from inside their
			// callbacks.
			for (Map.Entry<MidiEventListener, Set<Class<? extends MidiEvent>>> entry : new ArrayList<Map.Entry<MidiEventListener, Set<Class<? extends MidiEvent>>>>(_listeners.entrySet())) {
				for (Class<? extends MidiEvent> type : entry.getValue()) {
					// isInstance also matches subclasses, and break makes sure the event is
					// delivered once even when several registered classes match.
					if (type.isInstance(event)) {
						// Passes the event's scheduled time, not the clock, which may already be
						// past it.
						entry.getKey().onEvent(event, (long) _times[_index - 1]);
						break;
					}
				}
			}
		}
		// Reaching the end clears _thread, which ends the thread, and reports a finished stop.
		if (_running && _index >= _events.size()) {
			_running = false;
			_thread = null;
			for (MidiEventListener listener : listeners()) {
				listener.onStop(true);
			}
		}
	}

	/**
	 * A snapshot, so callbacks may change registrations while they are being notified.
	 */
	private List<MidiEventListener> listeners() {
		return new ArrayList<MidiEventListener>(_listeners.keySet());
	}
}
