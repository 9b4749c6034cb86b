package com.dorsavo.raven.projectile;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.spatial.SpatialCollection;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.ActorSpawn;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.e.flame.ChainOwner;
import com.dorsavo.raven.projectile.throttle.NoThrottle;
import com.dorsavo.raven.projectile.throttle.ThrottleLimiter;
import com.dorsavo.raven.projectile.throttle.ThrottlePolicy;
import com.dorsavo.raven.stream.Chunk;

public final class BulletManager {

	/**
	 * Static, so it is shared by every manager.
	 */
	public static final Array<ActorSpawn> bulletCache = new Array<ActorSpawn>();

	/**
	 * Static, so it is shared by every manager.
	 */
	public static int maxBullets = 10;
	public Array<ActorSpawn> activeBullets = new Array<ActorSpawn>();
	public BulletPool bulletPool = new BulletPool();

	public Chunk worldState;

	public int shotCount = 0;
	public float timer = 0;
	public int nextIndex = 0;
	public GameWorld game;

	/** distance past the timer beyond which a shot is ahead */
	public float threshold;

	/** maximum distance between two shots that are considered close */
	public float proximity;

	public float lastTime;

	/**
	 * Stays null until assigned, for example by useNoThrottle.
	 */
	public ThrottlePolicy throttle;			// currently used solution
	private NoThrottle noThrottle = new NoThrottle();	// all bullets allowed
	public ThrottleLimiter limiter = new ThrottleLimiter();	// bullet limiter

	public SpatialCollection<ActorSpawn> targets;

	/**
	 * The limiter needs the world because it looks up templates through game.unitSpawner.
	 */
	public BulletManager(GameWorld world) {
		this.game = world;
		limiter.game = world;
	}

	/**
	 * Strictly greater: with timer 10 and threshold 3, a shot at 13 is not beyond but one at 13.1
	 * is.
	 */
	public final boolean isBeyondThreshold(ActorSpawn timedShot) {
		return timedShot.position.x > (timer + threshold);
	}

	/**
	 * Adds a copy of a shot that has been advanced a certain amount forward.
	 * 
	 * @param property - the shot to use as the template
	 * @param time - the amount to advance it by
	 */
	public final void cloneAndAdvance(ActorSpawn property, float time) {
		// All listed fields are copied, then consumed is cleared whatever the template held. Only
		// position.x is moved by time.
		ActorSpawn newShot = bulletPool.obtain();

		newShot.position.set( property.position );
		newShot.kind = property.kind;
		newShot.hasEffect = property.hasEffect;
		newShot.velocity.set( property.velocity );
		newShot.damage = property.damage;
		newShot.repeat = property.repeat;
		newShot.consumed = property.consumed;
		newShot.targetId = property.targetId;
		newShot.maintainsPlayerHeight = property.maintainsPlayerHeight;
		newShot.dropsDown = property.dropsDown;
		newShot.bombDrops = property.bombDrops;

		// reset consumed flag
		newShot.consumed = false;

		// simulate the distance, and add it
		newShot.position.x += time;
		activeBullets.add( newShot );
	}

	/**
	 * Returns true only when the position.x values differ by less than proximity and both kinds' templates
	 * are ChainOwner. Equality of kind is never compared. Example: with proximity 0.5, shots at
	 * 4.0 and 4.4 are close.
	 */
	public final boolean areCloseAndSameKind(ActorSpawn proto, ActorSpawn clone) {

		boolean eliminate = true;

		// check for enemy type
		Entity protoEnemy = game.unitSpawner.getTemplate(proto.kind);
		Entity cloneEnemy = game.unitSpawner.getTemplate(clone.kind);

		// check for proximity of timestamps
		if ( Math.abs(proto.position.x-clone.position.x) 
				< proximity ) {

			if ( ! (protoEnemy instanceof ChainOwner) || 
					! ( cloneEnemy instanceof ChainOwner) ) {
				eliminate = false;
			} 

		} else {
			eliminate = false;
		}

		return eliminate;
	}

	/**
	 * Moves the timer to position and spawns what it has come within threshold of: in a streamed
	 * level the advanced copies in activeBullets (dropped once spawned), else the unconsumed
	 * spawns of targets (consumed once spawned). The throttle decides which of them appear.
	 */
	public final void update(float position, boolean streamed) {
		timer = position;
		if (streamed) {
			for (ActorSpawn shot : activeBullets) {
				if (!isBeyondThreshold(shot)) {
					spawn(shot);
					bulletCache.add(shot);
				}
			}
			activeBullets.removeAll(bulletCache, true);
			bulletPool.freeAll(bulletCache);
			bulletCache.clear();
		} else {
			for (int i = 0; i < targets.size(); i++) {
				ActorSpawn spawn = targets.get(i);
				if (!spawn.consumed && !isBeyondThreshold(spawn)) {
					spawn(spawn);
				}
			}
		}
	}

	private void spawn(ActorSpawn spawn) {
		spawn.consume();
		if (throttle.allows(spawn)) {
			spawn.applyTo(game.spawnFromSpec(spawn));
			shotCount++;
		}
	}

	/**
	 * The limiter keeps its bucket state while unused.
	 */
	public final void useNoThrottle() {
		throttle = noThrottle;
	}
}
