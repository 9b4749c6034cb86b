package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.enemy.Dragon;
import com.dorsavo.raven.core.GameWorld;

/**
 * Assigns the summoned ravens (Raven's Call) to enemies: once every INTERVAL seconds it lists the
 * enemies and the ravens, and sends each idle raven that lies in range after one enemy, at the
 * launch angle whose simulated flight passes closest to it (Player.update).
 */
public final class Stage
{
	/**
	 * These constants are static, so all Stages share them, while the scratch vectors belong to
	 * each instance.
	 */
	GameWorld game;
	Array<Dragon> projectiles = new Array<Dragon>();

	Array<Actor> targets = new Array<Actor>();
	static float INTERVAL = 1.0f;
	static float LAUNCH_SPEED = 700.0f;
	/**
	 * One frame at 30 per second: 1 / 30 ≈ 0.0333.
	 */
	static float SIM_STEP = 0.033333335f;
	static float timer = 0.0f;
	static float MAX_DISTANCE = 800.0f;
	static float MIN_DISTANCE = 300.0f;
	static float RANGE_ABOVE = 600.0f;
	static float RANGE_BELOW = 50.0f;

	Vector2 targetPos = new Vector2();
	Vector2 predictedPos = new Vector2();
	Vector2 startPos = new Vector2();
	Vector2 targetVelocity = new Vector2();

	public Stage(GameWorld game)
	{
		this.game = game;
	}
}
