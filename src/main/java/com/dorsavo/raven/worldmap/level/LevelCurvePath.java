/*
 * Holds the portrait camera and two control-point paths for it; LevelButtonActor.act evaluates
 * activePoints and moves the camera to the result.
 */
package com.dorsavo.raven.worldmap.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class LevelCurvePath {
	OrthographicCamera sprite;
	Vector2[] activePoints;
	private Array<Vector2[]> controlPointSets;
	/**
	 * These are shared as scratch by all instances, and their values last only until the next
	 * evaluation.
	 */
	static Vector2 scratchVecA = new Vector2(), scratchVecB = new Vector2();

	public LevelCurvePath(OrthographicCamera sprite) {
		this.sprite = sprite;
		controlPointSets = new Array<Vector2[]>();

		controlPointSets.add(new Vector2[] {
				new Vector2(-200, 0),
				new Vector2(0, 0),
				new Vector2(40, 0),
				new Vector2(80, 0) });
		controlPointSets.add(new Vector2[] {
				new Vector2(200, 0),
				new Vector2(0, 0),
				new Vector2(-40, 0),
				new Vector2(-80, 0) });

		activePoints = controlPointSets.get(0);
	}

	/**
	 * Index 0 sweeps the camera in from x -200 and index 1 from x 200; both end at 0.
	 */
	public final void selectPath(int index) { activePoints = controlPointSets.get(index); }

}
