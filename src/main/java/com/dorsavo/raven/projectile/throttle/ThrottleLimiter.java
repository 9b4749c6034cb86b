/*
 * Decides whether a spawn may appear by finding the bucket for its template's throttle type and
 * charging that template's throttle value against the bucket's remaining amount. The constructor
 * links the five ThrottleTable levels to types 1 through 5, so spawns of any other type in range
 * pass unchecked. game must be set before allows or consume is called, since both read templates
 * through it.
 */
package com.dorsavo.raven.projectile.throttle;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.ActorSpawn;

/**
 * Throttle policy that limits bullets through one bucket per throttle type,
 * and also rejects some bullets at random.
 */
public final class ThrottleLimiter implements ThrottlePolicy {

	public Array<ThrottleBucket> buckets = new Array<ThrottleBucket>();

	// quick look-up table
	private ThrottleBucket[] bucketByType = new ThrottleBucket[10];

	/**
	 * The chance, for each spawn that has a bucket, that it is refused before its cost is checked.
	 */
	private float chance = 0.5f;
	public GameWorld game;
	public float cooldown;
	public boolean active;

	private ThrottleTable table = new ThrottleTable();

	public ThrottleLimiter() {
		addBucket(new ThrottleBucket(table.levels[0]), 1);
		addBucket(new ThrottleBucket(table.levels[1]), 2);
		addBucket(new ThrottleBucket(table.levels[2]), 3);
		addBucket(new ThrottleBucket(table.levels[3]), 4);
		addBucket(new ThrottleBucket(table.levels[4]), 5);
	}

	private void addBucket(ThrottleBucket level, int typeIndex) {
		buckets.add(level);
		bucketByType[typeIndex] = level;
	}

	@Override
	public final boolean allows(ActorSpawn bullet) {

		boolean willFit = true;

		ThrottleBucket bucket = bucketFor(bullet);
		if ( bucket != null ) {

			// A true draw refuses the spawn outright. Otherwise the cost test runs: remaining 12
			// and cost 5 passes and leaves 7, while remaining 4 refuses and charges nothing.
			if ( ! MathUtils.randomBoolean(chance) ) {
				// the bullet's cost
				int amount = game.unitSpawner.getTemplate(bullet.kind).config.throttleValue;
				if ( bucket.remaining < amount ) {
					willFit = false;
				} else {
					bucket.consume(amount);
				}
			} else {
				willFit = false;		// rejected at random
			}
		}

		return willFit;

	}

	private ThrottleBucket bucketFor(ActorSpawn bullet) {
		int throttleType = game.unitSpawner.getTemplate(
				bullet.kind).config.throttleType;
		return bucketByType[throttleType];
	}

	@Override
	public final void consume(ActorSpawn bullet) {
		// Unlike allows, this charges with no random draw and no check, so remaining can drop
		// below zero.
		ThrottleBucket bucket = bucketFor(bullet);
		if ( bucket != null ) {
			bucket.consume(
					game.unitSpawner.getTemplate(bullet.kind).config.throttleValue);
		}
	}

}
