/*
 * Mutable spring state that CameraController.updateSpring reads and rewrites each frame.
 */
package com.dorsavo.raven.physics;

import com.dorsavo.raven.effects.Player;

public final class BodyState
{
	public Player	node;

	public float	y;
	public float	x;
	public float	speed	= 0;
}
