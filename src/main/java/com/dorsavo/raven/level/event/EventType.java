package com.dorsavo.raven.level.event;

/**
 * Describes the type of events in a level.
 * 
 *
 */
public enum EventType {
	/**
	 * These ids are stored in level files, so changing one changes how saved events load.
	 */
	METEOR(0), SKELETONS(1), GARGOYLE(2), ICE_CUBE(3);
	
	/** Identifier of the event type. */
	public final int id;
	
	EventType(int id){
		this.id = id;
	}
	
	public static EventType fromId(int id){
		for (EventType type : values()){
			if (type.id == id) return type;
		}
		return null;
	}
	
}
