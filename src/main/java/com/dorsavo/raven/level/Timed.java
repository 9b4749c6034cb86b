package com.dorsavo.raven.level;

/**
 * An object representing an event which occurs at a particular point in the level.
 * 
 *
 */
public interface Timed {
	/**
	 * Returns the point at which the event occurs.
	 * 
	 * @return time of the event.
	 */
	float getTime();
}
