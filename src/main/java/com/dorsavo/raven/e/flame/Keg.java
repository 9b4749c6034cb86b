/*
 * A physics prop that turns into a smoke cloud once armed. After its first hit clears fresh,
 * update scans the world's units every frame and arms the keg when a qualifying actor comes close.
 * Once the fuse passes 0.15 seconds, the keg removes itself and spawns a smoke cloud at its
 * position on ownerId's team. setSpeedFactor scales only the next onUpdate.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Steering;

public final class Keg extends PhysicsProp implements Steering {
	private boolean armed = false;
	private float fuseTime = 0.0f;
	/**
	 * Stays 0 in this class. The proximity scan therefore ignores team-0 actors, and the cloud
	 * joins team 0.
	 */
	private int ownerId = 0;
	private float timeScale = 1.0f;

	public Keg(GameWorld world) {
		super(world);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.KEG;
	}

	@Override
	public final boolean isInvincible() {
		return true;
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		if (this.armed) {
			this.fuseTime += delta;
			if (this.fuseTime > 0.15f) {
				this.remove();
				MovingEnemy cloud = this.game.battleController.createSmokeCloud();
				cloud.setLifetime(0.0f);
				cloud.sightRange = 160.0f;
				cloud.position.set(this.position);
				cloud.setTeam(this.ownerId);
				this.game.eventLog.add(cloud);
			}
		}

		// Arming needs a keg that has been hit once (fresh cleared) and a living, non-Keg actor
		// of another team whose config triggers explosives.
		if (!this.armed && !this.fresh) {
			for (Actor actor : this.game.eventLog.units) {
				if (!(actor instanceof Keg) && actor.getTeam() != this.ownerId && actor.isAlive()
						&& actor.config.triggersProximityExplosives) {
					this.getCenter(tmpVecA);
					actor.getCenter(tmpVecC);
					tmpVecA.sub(tmpVecC);
					float distSq = tmpVecA.len2();
					// 40000 is 200 squared, a cheap pre-check that avoids the square root. The
					// real test subtracts 0.75 of the actor's radius: an actor 100 away with
					// radius 40 gives 100 - 30 = 70, which is under 80, so the keg arms.
					if (distSq < 40000.0f) {
						float dist = (float) Math.sqrt(distSq) - actor.radius() * 0.75f;
						if (dist < 80.0f) {
							this.armed = true;
							break;
						}
					}
				}
			}
		}
	}

	@Override
	public final void onUpdate(float delta) {
		// A speed from setSpeedFactor applies to one rope update only, then resets to 1.
		super.onUpdate(delta * this.timeScale);
		this.timeScale = 1.0f;
	}

	@Override
	public final void setSpeedFactor(float speed) {
		this.timeScale = speed;
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
	}
}
