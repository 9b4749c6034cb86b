package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.enemy.Dragon;
import com.dorsavo.raven.core.GameWorld;

/**
 * Holds the world, lists of dragons and actors, and scratch vectors.
 */
public final class Stage
{
	/**
	 * These constants are static, so all Stages share them, while the scratch vectors belong to
	 * each instance.
	 */
	GameWorld world;
	Array<Dragon> dragons = new Array<Dragon>();

	Array<Actor> actors = new Array<Actor>();
	static float unitScale = 1.0f;
	static float sightRange = 700.0f;
	/**
	 * One frame at 30 per second: 1 / 30 ≈ 0.0333.
	 */
	static float frameStep = 0.033333335f;
	static float minValue = 0.0f;
	static float maxRange = 800.0f;
	static float nearDistance = 300.0f;
	static float farDistance = 600.0f;
	static float margin = 50.0f;

	Vector2 scratchA = new Vector2();
	Vector2 scratchB = new Vector2();
	Vector2 scratchC = new Vector2();
	Vector2 scratchD = new Vector2();

	public Stage(GameWorld world)
	{
		this.world = world;
	}
}
