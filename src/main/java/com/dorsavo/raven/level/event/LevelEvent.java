package com.dorsavo.raven.level.event;

import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.Timed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An event which occurs at a particular point within the level.
 * 
 *
 */
public final class LevelEvent implements StreamSerializer, Timed, Comparable {
	/** A general-purpose array, its usage depends on the level event's type. */
	public int[] params = new int[5];
	/** The point at which the event occurs. */
	public float time;
	public float yPos;
	/** The type of the event. */
	public EventType kind;
	
	public LevelEvent(){}
	
	public LevelEvent(float time, float darknessY, EventType type){
		this.time = time;
		this.yPos = darknessY;
		this.kind = type;
	}
	
	@Override
	public final float getTime() {
		return time;
	}
	
	@Override
	public final int compareTo(Object compared) {
		// Orders by time alone; events with the same time compare as equal.
		return Float.compare(this.time, ((LevelEvent) compared).time);
	}
	
	@Override
	public final void write(DataOutputStream out) {
		try {
			out.writeInt(kind.id);
			out.writeFloat(time);
			out.writeFloat(yPos);
			for (int i = 0; i < 5; i++){
				out.writeInt(params[i]);
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	@Override
	public final void read(DataInputStream in) {
		try {
			// An unknown id leaves kind null.
			kind = EventType.fromId(in.readInt());
			time = in.readFloat();
			yPos = in.readFloat();
			for (int i = 0; i < 5; i++){
				params[i] = in.readInt();
			}
		} catch (IOException e) {
			throw rethrow(e);
		}
	}
	
	// rethrows the checked exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
