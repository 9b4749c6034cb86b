/*
 * Each frame, this sweeps the hit circles of every active, unstuck projectile against the units in
 * world.eventLog and resolves the hits as shield deflections, damage, or sticking. A blocked shot
 * spawns a deflect particle, snaps to the contact point and deactivates. Ricochet shots are not
 * used up: each hit makes a new Fader and sticks that to the actor instead. New Faders are
 * collected in hitProjectiles and added to the event log only after the loops, so the projectile
 * list is not changed while it is being iterated. stickProjectile maps a hit onto the actor's
 * current animation frame outline and attaches a Cursor there.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Frame;
import com.dorsavo.anim.FrameList;
import com.dorsavo.anim.Cursor;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.skills.upgrade.Skill;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Position;

public final class CollisionHandler {
	private GameWorld world;
	private Array<Projectile> hitProjectiles = new Array<>();
	private Vector2 tmpOffset = new Vector2();
	/**
	 * These static scratch objects are shared across calls, so their contents are only valid until
	 * the next use.
	 */
	private static Vector2 tmpVector = new Vector2();
	private static Input tmpResult = new Input();

	public CollisionHandler(GameWorld world) {
		this.world = world;
	}

	public final void updateCollisions() {
		hitProjectiles.clear();
		projLoop:
		for (Projectile proj : world.eventLog.projectiles) {
			if (proj.isStuck() || !proj.active) continue;
			for (Position hitCircle : proj.getHitCircles()) {
				// The circle centre in world space is the projectile position offset by the hit
				// box half extents. displacement is the sweep vector.
				float projX = hitCircle.getHalfWidth() + proj.position.x;
				float projY = hitCircle.getHalfHeight() + proj.position.y;
				float velX = proj.displacement.x + 0;
				float velY = proj.displacement.y + 0;
				for (Actor actor : world.eventLog.units) {
					// Skips same owner, actors failing isAlive, actors where canBeTargeted is
					// true, and grounded actors against blockable shots.
					if (actor.getTeam() == proj.getTeam() || !actor.isAlive() || actor.canBeTargeted() || actor.isOnGround() && proj.isBlockable()) continue;
					Vertex collision = actor.sweepCollision(projX, projY, velX, velY);
					if (collision != null) {
						boolean blocked = false;
						// Only non-ricochet, non-blockable shots against Entity actors can be
						// blocked. canCollide decides, using the contact vertex.
						if (!proj.isRicochet && actor instanceof Entity && !proj.isBlockable()) {
							blocked = ((Entity) actor).canCollide(proj, collision);
						}
						if (blocked) {
							Particle deflectedParticle = world.particles.spawn(ParticleSystem.blueShieldDef, 3).setLifetime(0.25f);
							deflectedParticle.opacity = 1;
							tmpOffset.set(proj.velocity);
							tmpOffset.nor();
							// The particle flies back opposite the shot at 100 units/s and starts
							// 20 units behind the shot centre (0.2 × -100).
							tmpOffset.scl(-100);
							deflectedParticle.rotation = proj.rotation;
							deflectedParticle.velocityX = tmpOffset.x;
							deflectedParticle.velocityY = tmpOffset.y;
							deflectedParticle.x = proj.getCenterX() + tmpOffset.x * 0.2f;
							deflectedParticle.y = proj.getCenterY() + tmpOffset.y * 0.2f;
							world.getSounds().deflect.scheduleNext();
							// The contact point is relative to the actor, so the actor position is
							// added. The half box is then subtracted to turn that centre into the
							// corner position.
							proj.position.set(collision.position).add(actor.position).sub(proj.hitBox.getHalfWidth(), proj.hitBox.getHalfHeight());
							proj.deactivate();
							continue projLoop;
						}

						// A ricochet shot that is already a child of this actor skips it, so the
						// shot does not hit it again.
						if (proj.isRicochet && actor.children.contains(proj, true)) continue;
						if (actor.isSolid()) {
							actor.onSpawn();
						} else {
							tmpResult.reset();
							tmpResult.glancing = true;
							tmpResult.target.set(proj.velocity);
							float baseDamage = proj.getDamage();
							// The multiplier is 1 plus the player bonus%/100, plus the damageBonus
							// skill value%/100 for reflected Flapper shots. For example, bonus 20
							// and skill 50 give 0.5 + 1.2 = 1.7, so 100 damage becomes 170.
							float bonusMultiplier = proj instanceof Flapper && ((Flapper) proj).isReflected() ? ((SkillProgress) world.player.getSkills().get(Skill.damageBonus)).getCurrentValue() / 100.0f : 0;
							bonusMultiplier = bonusMultiplier + (1.0f + world.player.getDamageBonus() / 100.0f);
							actor.takeDamage(bonusMultiplier * baseDamage, tmpResult, proj, collision);
							proj.onHit(actor, collision, tmpResult);
						}
						// A non-ricochet shot sticks itself if shouldCollide allows it. break then
						// leaves only the actor loop for this hit circle. Ricochet shots go on
						// testing the remaining actors.
						if (!proj.isRicochet) {
							if (proj.shouldCollide()) stickProjectile(actor, proj, proj);
							break;
						}
						// On a ricochet hit, a fresh Fader with lightBurn frames is built and
						// stuck to the actor in place of the shot.
						ProjectileFactory bulletFactory = world.battleController;
						Fader bullet = new Fader(bulletFactory.world);
						bullet.frames = bulletFactory.lightBurnTexture;
						bulletFactory.initProjectile(bullet);
						hitProjectiles.add(bullet);
						stickProjectile(actor, proj, bullet);
					}
				}
			}
		}

		for (Projectile proj : hitProjectiles)
			world.eventLog.add(proj);

	}

	/**
	 * Only Entity actors get a stuck shot. proj supplies the hit position and direction, and
	 * cloneBullet is what gets attached: either the shot itself or a Fader.
	 */
	private void stickProjectile(Actor actor, Projectile proj, Projectile cloneBullet) {
		if (actor instanceof Entity) {
			world.getSounds().stab.scheduleAfter(0.4f);
			Entity unit = (Entity) actor;
			float attachX = proj.getCenterX();
			float attachY = proj.getCenterY();
			float localX = attachX - unit.position.x;
			float localY = attachY - unit.position.y;
			FrameList frameList = actor.collision.frames;
			int frameIdx = (int) unit.frameIndex;
			Cursor cursor = new Cursor(frameList);
			Frame tag = frameList.getFrame(frameIdx);
			// A frame without a stab line (AnimationLoader logs these) has no outline to stick to.
			if (tag == null || tag.getPointCount() == 0) {
				return;
			}
			// Builds a line through the hit point in actor-local space, reaching 1000 units each
			// way along displacement, to test against the outline segments.
			tag.controlPoint.set(proj.displacement.x, proj.displacement.y);
			tag.controlPoint.nor();
			tag.controlPoint.scl(1000);
			tag.tag = -1;
			float closestDist = 1000;
			// Find the nearest outline segment crossed along the projectile's path.
			for (int i = 0; i < tag.flags.size(); ++i) {
				Vector2 point1 = tag.points.get(i);
				Vector2 point2 = tag.points.get(i + 1);
				if (GeometryUtil.segmentIntersectParams(tag.secondPoint, tag.firstPoint, localX - tag.controlPoint.x, localY - tag.controlPoint.y,
						tag.controlPoint.x + localX, tag.controlPoint.y + localY, point1.x, point1.y, point2.x, point2.y) && tag.firstPoint.x < closestDist) {
					// The x parameter from segmentIntersectParams is compared as a distance and
					// the smallest one wins. The y parameter is kept as progress along that
					// segment.
					closestDist = tag.firstPoint.x;
					tag.tag = i;
					tag.progress = tag.firstPoint.y;
				}
			}
			// Nothing crossed: attach to whichever end of the outline is closer.
			if (tag.tag == -1) {
				tag.tangent.set(localX, localY);
				// Squared distances avoid a square root. Picking the last end uses segment index
				// size-2 with progress 1, which is that segment's far end.
				if (tag.tangent.dst2(tag.points.get(0)) < tag.tangent.dst2(tag.points.get(tag.points.size() - 1))) {
					tag.tag = 0;
					tag.progress = 0;
				} else {
					tag.tag = tag.points.size() - 2;
					tag.progress = 1.0f;
				}
			}

			int partId = tag.tag;
			float progress = tag.progress;
			cursor.frame = partId;
			cursor.offset = progress;
			cursor.setIndex(frameIdx);
			cloneBullet.stuckTo = cursor;
			tmpVector.set(proj.velocity);
			// The shot's travel angle in degrees, taken from its velocity, is stored in the
			// cursor's time field.
			cloneBullet.getStuckInfo().time = tmpVector.angle();
			unit.addActor(cloneBullet);
		}
	}
}
