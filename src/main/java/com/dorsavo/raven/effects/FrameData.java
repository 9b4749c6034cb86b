package com.dorsavo.raven.effects;

/**
 * Event data passed to a {@link Listener}.
 */
public final class FrameData
{
	/**
	 * Launcher.onEvent reacts when velocityX is below -1300 and elapsed is below 0.2.
	 */
	public float elapsed;
	public float velocityY;
	public boolean landed;
	public float velocityX;
}
