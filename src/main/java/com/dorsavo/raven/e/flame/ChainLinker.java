package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.TileProbe;

/**
 * Support state of a stackable prop. A prop that is neither blocked by the
 * ground nor resting on another supported prop loses its support and falls.
 */
public final class ChainLinker implements Comparable {
	private static Array<ChainLinker> pool = new Array<>(16);
	static final Vector2 tempPoint = new Vector2();
	TileProbe rope;
	Actor body;
	float anchorOffset;
	boolean active;

	@Override
	public final int compareTo(Object o) {
		ChainLinker other = (ChainLinker) o;
		// sort by body y; equal y gives 0
		return Float.compare(this.body.position.y, other.body.position.y);
	}

	/**
	 * anchorOffset ends at -6, so Crate.onUpdate rests the body 6 below the rope's hit y.
	 */
	public ChainLinker(Actor bodyIn, GameWorld game) {
		this.active = true;
		this.anchorOffset = 0.0f;
		this.body = bodyIn;
		this.anchorOffset = -6.0f;
		this.rope = new TileProbe(12.0f, 6.0f, game.tileWalker);
	}

	/**
	 * Casts a zero-length segment at the body's position. Settled means that cast reports blocked.
	 */
	public final boolean isSettled() {
		final Vector2 point = this.body.position;
		this.rope.trace(point.x, point.y, point.x, point.y);
		return this.rope.hit;
	}

	/**
	 * A prop stays supported only while it overlaps another supported prop
	 * lying more than 16 units lower.
	 */
	public static void resolveChains(GameWorld world) {
		// The pool is rebuilt from the world's actors on every call, so props added or removed
		// since the last call are picked up.
		pool.clear();

		for (Actor actor : world.eventLog.units) {
			if (actor instanceof ChainOwner co) {
				pool.add(co.getChain());
			}
		}

		pool.sort();

		// Only active, living, unsettled props are rechecked here. An inactive one regains support
		// only when its rope hits in Crate.onUpdate.
		for (ChainLinker chain : pool) {
			if (chain.active && chain.body.isAlive() && !chain.isSettled()) {
				boolean found = false;

				for (int j = 0; j < pool.size; j++) {
					ChainLinker other = pool.get(j);
					if (other.active && other != chain && other.body.isAlive()
							&& other.body.position.y < chain.body.position.y - 16.0f) {

						if (chain.body.collidesWith(other.body) || other.body.collidesWith(chain.body)) {
							found = true;
							break;
						}
					}
				}

				chain.active = found;
			}
		}
	}
}
