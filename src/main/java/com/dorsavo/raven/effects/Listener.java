package com.dorsavo.raven.effects;

/**
 * Receives {@link FrameData} events.
 */
public interface Listener
{
	/**
	 * Launcher implements this, and its onEvent reads speed and time.
	 */
	void onEvent(FrameData data);
}
