/*
 * Holds a level's events for NearestList, which reaches them through get and size, and serializes
 * them as a count followed by each event's fields. Writing sorts the events by time first, so
 * saved files are in time order. Reading keeps file order, which matters because
 * SpawnTracker.spawnUntil walks events by index and stops at the first one not before its
 * position.
 */
package com.dorsavo.raven.level.event;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.NearestList;
import com.dorsavo.raven.level.Timed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A collection of encounters which occur at a particular time in a level.
 * 
 *
 */
public final class Timeline extends NearestList implements StreamSerializer {
	
	/** The collection of registered events. */
	public Array<LevelEvent> events = new Array<LevelEvent>();
	
	private int cursor = 0;
	
	public Timeline(){}
	
	@Override
	public final Timed get(int index) {
		return getEvent(index);
	}
	
	@Override
	public final void write(DataOutputStream out) {
		try {
			// The sort reorders the live list as well as the written output.
			events.sort();
			out.writeInt(events.size);
			for (LevelEvent event : events){
				event.write(out);
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public final void read(DataInputStream in) {
		try {
			int numEvents = in.readInt();
			// Clearing first makes read replace any events already held rather than append to
			// them.
			events.clear();
			for (int i = 0; i < numEvents; i++){
				LevelEvent e = new LevelEvent();
				e.read(in);
				events.add(e);
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public final int size() {
		return events.size;
	}
	
	public final LevelEvent getEvent(int index){
		return events.get(index);
	}
	
	// rethrows the checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
