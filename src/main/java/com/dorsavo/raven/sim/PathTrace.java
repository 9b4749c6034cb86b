package com.dorsavo.raven.sim;

import com.badlogic.gdx.math.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a Player's movement path
 *
 */
public final class PathTrace {
	float totalLength;
	/**
	 * Points closer than this to the previous point are not recorded.
	 */
	float tolerance = 10;
    List<m> points = new ArrayList<>();

	public final void addPoint(float x, float y)
	{
		points.add(new m(x, y));
	}
}
