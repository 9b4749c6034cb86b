package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.Seeker;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Input;

/**
 * Raised skeleton that leaps once it is chaseRange past parent, then runs on the ground, throwing
 * or jumping to catch up and breaking apart on some hits.
 */
public class HeroicSkeleton extends AbstractRaisingEnemy {

	private RetractBehaviour stance;
	private float chaseRange, speedMult, idleTimer;
	private boolean wantsRelease = true,
			slowed = false;
	private short dropValue = 0;
	private boolean throwPending = false;

	public HeroicSkeleton(GameWorld ctx) {
		super(ctx);
	}

	@Override
	public void init() {
		super.init();

		speedScale = 0.8f;
		bird.setTopSpeed(320, true);
		stance = (RetractBehaviour)addBehaviour(RetractBehaviour.class);
		// setAttackDelay writes to stance, so it has to follow the addBehaviour call above.
		setAttackDelay(1);

		walker.walkStart = 14;
		walker.pose = 14;
		hover.scale = 0.5f;
		hover.setFrames(8, 10, 13, 12);

		if (MathUtils.randomBoolean(0.4f)) {
			addBehaviour(NavigationBehaviour.class);
			dropValue = 200;
		}

		updateBehaviours(bird, 320, walker);
		bird.setHolder(game.cameraFollow);

		// Randomize attack pattern
		chaseRange = MathUtils.random(50, 150);
		type = 8;
		speedMult = MathUtils.random(1.3f, 1.7f);
		idleTimer = MathUtils.random(0f, 2f);
	}

	@Override
	public final void updateWalkSpeed() {
		// offset 100 plus top speed 320 at scale 0.8 gives 356 * 0.05 = 17.8; any sum of 400 or
		// more is capped at 20.
		float speed = offset + bird.topSpeed * speedScale;
		speed *= 0.05f;
		if (speed > 20) {
			speed = 20;
		}

		walker.speed = speed;
	}

	@Override
	protected final boolean canStrike() {
		return position.x > parent.position.x + chaseRange;
	}

	@Override
	protected final void enterAttack() {
		super.enterAttack();
		// With speedMult 1.5, velocity.y is unchanged and velocity.x grows by half.
		velocity.y *= 1.5f / speedMult;
		velocity.x *= speedMult;
	}

	@Override
	protected final void exitAttack() {
		super.exitAttack();
		// For speedMult between 1.3 and 1.7 this allows 416 to 544.
		bird.setTopSpeed(320 * speedMult, true);
		pickCooldown();
	}

	private void pickCooldown() {
		stance.maxDistance = MathUtils.random(450, 650);
		stance.holdTime = MathUtils.random(0.1f, 0.3f);
	}

	private void setAttackDelay(float scale) {

		// Sub-variance
		float v = MathUtils.random(1, 1.3f);

		// v raises maxDistance and shortens holdTime together: v = 1.2, a draw of 2.4 and scale 1
		// give 720 and 2.0.
		stance.maxDistance = 600 * v;
		stance.holdTime = (MathUtils.random(2f, 3f) * scale) / v;
	}

	@Override
	public final void remove() {
		super.remove();
	}

	@Override
	public final boolean isInvulnerable() {
		return super.isInvulnerable() || slowed;
	}

	@Override
	public final void update(float dt) {
		super.update(dt);

		if (isAlive()) {
			// throwPending is cleared only here, once velocity.y is at or below zero and the
			// stance is inactive or in phase 1.
			if (throwPending && velocity.y <= 0 && (!stance.active || stance.phase == 1)) {

				ProjectileFactory factory = game.battleController;
				Seeker proj = new Seeker(factory.world);
				proj.frames = factory.manaDebuffFlyTexture;
				factory.initProjectile(proj);
				game.eventLog.add(proj);
				proj.setTeam(1);
				getCenter(tmpVecC);
				proj.setCenter(tmpVecC.x, tmpVecC.y);
				proj.velocity.set(velocity);
				// The Seeker starts at this position with this velocity and takes parent as its
				// target.
				proj.target = parent;
				game.getSounds().swish.scheduleAfter(1);
				
				/* End attack */
				throwPending = false;
			}

			if (raised) {
				// wantsRelease makes the stance activate once per raise, on the first grounded
				// frame; prepare arms it again.
				if (wantsRelease && bird.grounded) {
					wantsRelease = false;
					stance.activate();
				}
			} else {

				/* Fell behind: throw or jump to catch up if grounded */
				if (position.x < parent.position.x - 150 && bird.grounded && !stance.active) {

					if (game.player.body.grounded && game.player.position.y > position.y + 50) {
						setAttackDelay(2);
						stance.activate();
						throwPending = true;
					} else {
						bird.onTouch();
						velocity.y *= 1.3f;
						velocity.x = 700 * speedMult;
						bird.setTopSpeed(320 * speedMult, true);
						throwPending = true;
					}
				}

				/* Idle behaviour */
				idleTimer -= dt;
				if (idleTimer < 0) {
					// Runs every 2 seconds and only while position.x is less than
					// parent.position.x + 450.
					idleTimer = 2;
					if (position.x < parent.position.x + 450 && MathUtils.randomBoolean(0.5f)) {
						pickCooldown();
						stance.activate();
					}
				}

				/* Hop when running too fast on the ground */
				if (bird.grounded) {
					// Reset on every grounded frame; while set, isInvulnerable returns true.
					slowed = false;
					if (bird.recoilVelocity > 50 && bird.topSpeed > 370) {
						bird.onTouch();
						velocity.y *= 0.5f;
						slowed = true;
					}
				}
			}
		}

		if (!raised) {
			// Unraised skeletons are held at parent.position.x - 300 or more, raised ones are
			// removed past - 500; neither applies once game.ended.
			if (position.x < parent.position.x - 300 && !game.ended) {
				position.x = parent.position.x - 300;
			}
		} else if (position.x < parent.position.x - 500 && !game.ended) {
			super.remove();
		}
	}

	@Override
	protected void onDeath(Input answer) {
		super.onDeath(answer);

		if (MathUtils.randomBoolean(0.7f)) {
			AttackEffects.playHeavyHit(this.game, this);
			// Each pair is an offset from the entity; spawnBone adds jitter of up to 5 and pushes
			// the bone along (x - 50, y - 50).
			spawnBone(getProjectile(), 73, 76, 0);
			spawnBone(ParticleSystem.burstDef7, 58, 62, 0);
			spawnBone(ParticleSystem.burstDef6, 50, 64, 0);
			spawnBone(ParticleSystem.burstDef6, 65, 50, 0);
			spawnBone(ParticleSystem.burstDef6, 58, 61, 1);
			spawnBone(ParticleSystem.burstDef6, 30, 61, 1);
			spawnBone(ParticleSystem.burstDef6, 62, 29, 2);
			spawnBone(ParticleSystem.burstDef6, 71, 51, 3);

			super.remove();
		}
	}

	protected ParticleDef getProjectile() {
		return ParticleSystem.burstDef8;
	}

	private Particle spawnBone(ParticleDef def, float x, float y, int frame) {
		x += MathUtils.random(-5, 5);
		y += MathUtils.random(-5, 5);

		Particle tmp = game.particles.spawn(def, 3);
		tmp.setLifetime(2);
		tmp.setPosition(this.position);
		tmpVecC.set(velocity);
		tmpVecC.add(400, 100);
		tmpVecC.scl(0.5f);
		tmp.setVelocity(tmpVecC);

		tmp.frame = frame;
		tmp.x += x;
		tmp.y += y;
		tmp.spin = MathUtils.random(-300, 300);

		tmpVecC.set(x - 50, y - 50);
		tmpVecC.nor();
		tmpVecC.scl(MathUtils.random(180, 300));
		tmp.velocityX += tmpVecC.x;
		tmp.velocityY += tmpVecC.y;
		return tmp;
	}

	@Override
	public final void onUpdate(float delta) {
		super.onUpdate(delta);

		// Above 320, max speed loses half its value per second: 400 at delta 0.1 becomes 380.
		if (!raised && bird.grounded && !stance.active) {
			float v = bird.topSpeed;
			if (v > 320) {
				v -= v * delta * 0.5f;
			}
			bird.setTopSpeed(v, false);
		}

	}

	@Override
	public void stunFor(Input answer, float multipler) {
		// When MathUtils.randomBoolean(0.5f) holds, the health is cut to zero and onDeath runs at
		// once instead of the normal hit.
		if (MathUtils.randomBoolean(0.5f)) {
			health = 0;
			onDeath(answer);
		} else {
			super.stunFor(answer, multipler);
		}
	}

	@Override
	public final void prepare() {
		super.prepare();
		wantsRelease = true;
	}

	@Override
	public EntityType getEntityType() {
		return EntityType.HEROIC_SKELETON;
	}

	@Override
	public final boolean hasOverrideState() {
		return !raised && dropValue != 0;
	}

	@Override
	public final short getOverrideState() {
		return dropValue;
	}
}
