/*
 * Recycles ActorSpawn objects, starting at capacity 20 and building new ones when none are free.
 */
package com.dorsavo.raven.projectile;

import com.badlogic.gdx.utils.Pool;
import com.dorsavo.raven.entity.ActorSpawn;

public final class BulletPool extends Pool<ActorSpawn> {

	public BulletPool() {
		super( 20 );
	}

	protected ActorSpawn newObject() {
		return new ActorSpawn();
	}
}
