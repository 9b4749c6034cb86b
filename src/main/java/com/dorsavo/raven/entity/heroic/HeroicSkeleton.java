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
		mover.setMaxSpeed(320, true);
		stance = (RetractBehaviour)addBehaviour(RetractBehaviour.class);
		// setAttackDelay writes to stance, so it has to follow the addBehaviour call above.
		setAttackDelay(1);

		body.layer = 14;
		body.group = 14;
		animation.speed = 0.5f;
		animation.setFrameBounds(8, 10, 13, 12);

		if (MathUtils.randomBoolean(0.4f)) {
			addBehaviour(NavigationBehaviour.class);
			dropValue = 200;
		}

		updateBehaviours(mover, 320, body);
		mover.setTarget(game.cameraFollow);

		// Randomize attack pattern
		chaseRange = MathUtils.random(50, 150);
		animState = 8;
		speedMult = MathUtils.random(1.3f, 1.7f);
		idleTimer = MathUtils.random(0f, 2f);
	}

	@Override
	protected final void updateSpeed() {
		// baseSpeed 100 plus speed 320 at scale 0.8 gives 356 * 0.05 = 17.8; any sum of 400 or
		// more is capped at 20.
		float speed = baseSpeed + mover.speed * speedScale;
		speed *= 0.05f;
		if (speed > 20) {
			speed = 20;
		}

		body.maxSpeed = speed;
	}

	@Override
	protected final boolean canStrike() {
		return position.d > parent.position.d + chaseRange;
	}

	@Override
	protected final void enterAttack() {
		super.enterAttack();
		// With speedMult 1.5, velocity.e is unchanged and velocity.d grows by half.
		velocity.e *= 1.5f / speedMult;
		velocity.d *= speedMult;
	}

	@Override
	protected final void exitAttack() {
		super.exitAttack();
		// For speedMult between 1.3 and 1.7 this allows 416 to 544.
		mover.setMaxSpeed(320 * speedMult, true);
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

		if (canBeLaunched()) {
			// throwPending is cleared only here, once velocity.e is at or below zero and the
			// stance is inactive or in phase 1.
			if (throwPending && velocity.e <= 0 && (!stance.active || stance.phase == 1)) {

				ProjectileFactory factory = game.battleController;
				Seeker proj = new Seeker(factory.world);
				proj.texture = factory.manaDebuffFlyTexture;
				factory.initProjectile(proj);
				game.eventLog.addActor(proj);
				proj.setDirection(1);
				copyPositionTo(tmpVector);
				proj.setPosition(tmpVector.d, tmpVector.e);
				proj.velocity.set(velocity);
				// The Seeker starts at this position with this velocity and takes parent as its
				// target.
				proj.target = parent;
				game.getAttributes().sounds.setVolume(1);
				
				/* End attack */
				throwPending = false;
			}

			if (raised) {
				// wantsRelease makes the stance activate once per raise, on the first grounded
				// frame; onRevive arms it again.
				if (wantsRelease && mover.grounded) {
					wantsRelease = false;
					stance.activate();
				}
			} else {

				/* Fell behind: throw or jump to catch up if grounded */
				if (position.d < parent.position.d - 150 && mover.grounded && !stance.active) {

					if (game.state.player.grounded && game.state.position.e > position.e + 50) {
						setAttackDelay(2);
						stance.activate();
						throwPending = true;
					} else {
						mover.jump();
						velocity.e *= 1.3f;
						velocity.d = 700 * speedMult;
						mover.setMaxSpeed(320 * speedMult, true);
						throwPending = true;
					}
				}

				/* Idle behaviour */
				idleTimer -= dt;
				if (idleTimer < 0) {
					// Runs every 2 seconds and only while position.d is less than
					// parent.position.d + 450.
					idleTimer = 2;
					if (position.d < parent.position.d + 450 && MathUtils.randomBoolean(0.5f)) {
						pickCooldown();
						stance.activate();
					}
				}

				/* Hop when running too fast on the ground */
				if (mover.grounded) {
					// Reset on every grounded frame; while set, isInvulnerable returns true.
					slowed = false;
					if (mover.accel > 50 && mover.speed > 370) {
						mover.jump();
						velocity.e *= 0.5f;
						slowed = true;
					}
				}
			}
		}

		if (!raised) {
			// Unraised skeletons are held at parent.position.d - 300 or more, raised ones are
			// removed past - 500; neither applies once game.ended.
			if (position.d < parent.position.d - 300 && !game.ended) {
				position.d = parent.position.d - 300;
			}
		} else if (position.d < parent.position.d - 500 && !game.ended) {
			super.remove();
		}
	}

	@Override
	protected void onStunEnd(Input answer) {
		super.onStunEnd(answer);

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

		Particle tmp = game.projectileTypes.spawn(def, 3);
		tmp.setLifetime(2);
		tmp.setTarget(this.position);
		tmpVector.a(velocity);
		tmpVector.c(400, 100);
		tmpVector.b(0.5f);
		tmp.setVelocity(tmpVector);

		tmp.frame = frame;
		tmp.x += x;
		tmp.y += y;
		tmp.spin = MathUtils.random(-300, 300);

		tmpVector.a(x - 50, y - 50);
		tmpVector.c();
		tmpVector.b(MathUtils.random(180, 300));
		tmp.velocityX += tmpVector.d;
		tmp.velocityY += tmpVector.e;
		return tmp;
	}

	@Override
	public final void lateUpdate(float delta) {
		super.lateUpdate(delta);

		// Above 320, max speed loses half its value per second: 400 at delta 0.1 becomes 380.
		if (!raised && mover.grounded && !stance.active) {
			float v = mover.speed;
			if (v > 320) {
				v -= v * delta * 0.5f;
			}
			mover.setMaxSpeed(v, false);
		}

	}

	@Override
	public void onHit(Input answer, float multipler) {
		// When f.e(0.5f) holds, the stun is cut to zero and onStunEnd runs at once instead of the
		// normal hit.
		if (MathUtils.randomBoolean(0.5f)) {
			stunTime = 0;
			onStunEnd(answer);
		} else {
			super.onHit(answer, multipler);
		}
	}

	@Override
	public final void onRevive() {
		super.onRevive();
		wantsRelease = true;
	}

	@Override
	public EntityType createBody() {
		return EntityType.HEROIC_SKELETON;
	}

	@Override
	public final boolean isDropping() {
		return !raised && dropValue != 0;
	}

	@Override
	public final short getValue() {
		return dropValue;
	}
}
