package com.dorsavo.raven.effects;

/**
 * A predicted landing passed to a {@link Listener}: whether the player will hit ground, after
 * how long, at what vertical speed and on which surface height.
 */
public final class FrameData
{
	/**
	 * Launcher.onEvent reacts when speed is below -1300 and time is below 0.2.
	 */
	public float time;
	public float surface;
	public boolean hit;
	public float speed;
}
