/*
 * Holds a target actor, a cell size, the world it was given and sixteen empty actor lists. Its
 * static helpers read an actor's collision mesh, entity kind, launch state and state byte.
 */
package com.dorsavo.raven.unit;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.entity.Entity;

public final class ActorGrid {

	public static final Vector2 scratch = new Vector2();

	public Actor target;
	public float cellSize;
	public UnitWorld world;
	public Array<Array<Actor>> buckets;

	public ActorGrid(UnitWorld expansion) {
		world = expansion;
		buckets = new Array<Array<Actor>>();
		// Creates buckets 0 to 15 up front, so any of those indices can be read straight away.
		for (int i = 0; i < 16; i++) {
			buckets.add(new Array<Actor>());
		}
	}

	public static boolean haveSameKind(Actor leader, Actor follower) {

		// Both actors must be entities, or the casts throw ClassCastException.
		Entity m1 = (Entity) leader;
		Entity m2 = (Entity) follower;

		return m1.getEntityType() == m2.getEntityType();
	}

	public static float centreX(Actor actor) {

		Mesh mesh = actor.getCollisionShape();
		// Gives the world x of the middle of the current frame's mesh bounds. For a mesh spanning
		// -10 to 30 at position 100, this gives 100 + 10 = 110.
		return actor.position.x + (mesh.getMinX() + mesh.getMaxX()) * 0.5f;
	}

	public static float width(Actor actor) {

		Mesh mesh = actor.getCollisionShape();
		// For a mesh spanning -10 to 30, the width is 40.
		return mesh.getMaxX() - mesh.getMinX();
	}

	public static boolean isAirborne(Actor actor) {

		// True only for a living Steerable that is launched.
		return actor.isAlive() ? actor instanceof Steerable ? actor.isLaunched() : false : false;
	}

	public static boolean isIdle(Actor actor) {

		return actor.getState() == 0;
	}

	public static void resetState(Actor actor) {

		// State 0 is the value isIdle tests for.
		actor.setState((byte) 0);
	}

}
