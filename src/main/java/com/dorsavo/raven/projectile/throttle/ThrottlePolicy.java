package com.dorsavo.raven.projectile.throttle;

import com.dorsavo.raven.entity.ActorSpawn;

/**
 * Policy that determines whether a bullet should be instantiated.
 */
public interface ThrottlePolicy {

	/**
	 * Returns whether the bullet may be created. An implementation may also spend budget here.
	 */
	boolean allows(ActorSpawn bullet);

	/**
	 * Consumes some energy from the bullet creator, if the throttling policy
	 * keeps track of that.
	 */
	void consume(ActorSpawn bullet);

}
