/*
 * Holds a path's points, its cost in totalLength, and tolerance, the minimum spacing ReachPlanner
 * keeps between points.
 */
package com.dorsavo.raven.sim;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a Player's movement path
 *
 */
public final class PathTrace {
	float totalLength;
	float tolerance = 10;
    List<Vector2> points = new ArrayList<>();

	public final void addPoint(float x, float y)
	{
		points.add(new Vector2(x, y));
	}
}
