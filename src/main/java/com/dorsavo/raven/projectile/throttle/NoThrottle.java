package com.dorsavo.raven.projectile.throttle;

import com.dorsavo.raven.entity.ActorSpawn;

/**
 * Throttle policy that lets every bullet through.
 */
public final class NoThrottle implements ThrottlePolicy {

	@Override
	public boolean allows(ActorSpawn bullet) {
		return true;
	}

	/**
	 * Nothing is tracked, so consuming does nothing.
	 */
	@Override
	public void consume(ActorSpawn bullet) {
	}

}
