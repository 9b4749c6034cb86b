package com.dorsavo.raven.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.RotatedEffect;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.bird.ProbeTracker;

/**
 * The robber padfoot (EntityType.ROBBER_PADFOOT): a ground runner that glides by parachute, leaps between deaths, and gives its final drops once
 * jumpsLeft reaches 0.
 */
public final class NinjaGrunt extends GroundEntity {

	/**
	 * Static scratch input shared by every instance; onDeath overwrites it on each call.
	 */
	private static final Input		tmpInput	= new Input();

	private int						overlayIndex;
	private float					jumpTimer	= 0f;

	private RotatedEffect			effect;
	private RetractBehaviour		retract;

	private ProbeTracker			tracker;

	private float					cooldown	= 1f;
	private int						jumpsLeft	= 4;
	private boolean					parachuteOpen		= false;
	private float					parachuteTimer		= 0;

	public NinjaGrunt (GameWorld world) {
		super(world);
	}

	@Override
	public final void init () {
		super.init();
		this.tracker = new ProbeTracker(this, this.game);
		this.walker.pose = 15;
		this.bird.setTopSpeed(250f, true);
		this.speedScale = 0.65f;
		this.offset = 100f;
		this.retract = (RetractBehaviour) this.addBehaviour(RetractBehaviour.class);
		this.hover.maxSpeed = 1800f;
		this.hover.scale = 0.5f;
		this.updateBehaviours(this.bird, 250f, this.walker);
	}

	@Override
	public final void onAdded () {
		super.onAdded();
		int variant = this.game.player.comboMeter.comboSkill;
		// A variant of -1 means none was given, so MathUtils.random(3) picks the overlay.
		if (variant != -1) this.overlayIndex = variant;
		else this.overlayIndex = MathUtils.random(3);
		// effect comes from setEffectFactory, which must run before onAdded when game.active is set.
		if (this.game.active) {
			this.effect.setPlaying(false);
			this.frames = this.config.overlayTextures.get(overlayIndex);
		}
	}

	@Override
	public final void setEffectFactory (ParachuteFactory factory) {
		this.effect = factory.createParachute();
		this.addEffect(this.effect);
		this.effect.setPlaying(false);
	}

	@Override
	public final EntityType getEntityType () {
		return EntityType.ROBBER_PADFOOT;
	}

	@Override
	public final void update (float d) {
		super.update(d);
		// The parachute closes and the entity snaps to the ground once the tracker locks on or the
		// entity lands.
		if (this.effect.isActive() && (this.tracker.active || !this.isAirborne())) {
			this.setParachute(false);
			this.bird.snapToGround();
		}
		if (this.isAirborne()) {
			if (this.effect.isActive()) {
				this.frameIndex = 16f;
			}
			if (!this.effect.isActive() && !this.bird.grounded) {
				this.cooldown += d;
				// Opens only when velocity.y is below -500 and cooldown has passed 1 since the
				// last opening.
				if (this.velocity.y < -500 && this.cooldown > 1) {
					this.cooldown = 0;
					this.tracker.active = false;
					this.tracker.heightOffset = 0;
					this.tracker.updateAim();
					this.effect.setRotation(this.rotation);
					this.effect.reset();
					this.setParachute(true);
				}
			} 
			// parachuteTimer is set at the jump; on expiry the bird controller is touched once.
			if (this.parachuteOpen) {
				this.parachuteTimer -= d;
				if (this.parachuteTimer < 0) {
					this.bird.onTouch();
					this.parachuteOpen = false;
				}
			}
		}
		else {
			this.jumpTimer += d;
			// On the ground, acts every 0.58 of accumulated d while hover is tracking and jumps
			// remain.
			if (this.jumpTimer > 0.58f && this.hover.tracking && this.jumpsLeft>0) {
				this.hover.reset();
				this.bird.snapToGround();
				this.velocity.x = this.bird.topSpeed;
				this.health = 200f;
				this.jumpTimer = 0;
				this.releaseBounced();
				
				// opt below 0.4 leaps, 0.4 up to 0.75 retracts, and anything else only zeroes
				// vertical velocity.
				float opt = MathUtils.random();
				if (opt<0.4f) {
					this.bird.canFlap = true;
					this.velocity.set(400, 1200);
					this.bird.onTouch();
					if (MathUtils.randomBoolean(0.5f)) {
						float waitTime = MathUtils.random(0.3f, 0.6f);
						this.parachuteOpen = true;
						this.parachuteTimer = waitTime;
					}
					// cooldown 1 means the first airborne frame pushes it past 1, so the parachute
					// may open right away.
					this.cooldown = 1f;
				} else {
					if (opt<0.75f)
						this.retract.activate();
					this.velocity.y = 0f;
				}
			}
		}
	}

	@Override
	public final void stunFor (Input mov, float time) {
		// Skips the base stun: no immunity check and no stun timer, going straight to onDeath.
		mov.target.set(200, 300);
		mov.tracksTarget = true;
		this.health = 0;
		this.onDeath(mov);
	}

	@Override
	protected final void onDeath (Input mov) {
		tmpInput.copyFrom(mov);
		tmpInput.target.x *= 1.2 + MathUtils.random(0.2f);
		tmpInput.glancing = false;
		this.bird.canFlap = false;
		this.hover.start(tmpInput);
		// Decremented on every death. Starting from 4, the fourth death takes the final branch.
		this.jumpsLeft--;		
		if (this.jumpsLeft > 0) {
			if (MathUtils.randomBoolean(0.45f)) {
				this.game.abilityManager.spawnBonus(this, (short) this.overlayIndex);
			}
			this.game.abilityManager.spawnExp(this);
			for (int i = 0; i < 2; i++) {
				if (MathUtils.randomBoolean(0.5f)) {
					this.game.abilityManager.spawnExp(this);
				}
			}
			if (this.game.locked) {
				int num = MathUtils.random(3);
				for (int i = 0; i < num; i++)
					this.game.abilityManager.spawnCoinReward(this);
			}
		}
		else {
			// Only the final branch runs the base onDeath; earlier deaths start hover with the
			// modified copy.
			super.onDeath(mov);
			this.game.abilityManager.spawnBonus(this, (short) this.overlayIndex);
			for (int i = 0; i < 5; i++)
				this.game.abilityManager.spawnExp(this);
			if (this.game.locked) for (int i = 0; i < 3; i++)
				this.game.abilityManager.spawnCoinReward(this);
			this.game.abilityManager.trySpawnStone(this.getCenter(tmpVecA), 1.0f);
		}
	}

	@Override
	public final void onUpdate (float d) {
		if (this.isAirborne()) {
			if (this.effect.isActive()) {
				ProbeTracker t = this.tracker;
				// The probe is cast at the owner position; a hit activates the tracker, which
				// makes update() close the parachute.
				if (!t.active) {
					TileProbe probe = t.probe;
					float x = t.bird.position.x;
					float y = t.bird.position.y;
					probe.trace(x, y, x, y);
					if (t.probe.hit) t.active = true;
				}
				// glide step is capped at 1/30 s
				if (d > 0.033333335f) d = 0.033333335f;
				Vector2 pos = t.bird.position;
				Vector2 vel = t.bird.velocity;
				vel.y += t.bird.world.gravity * d;
				// Vertical drag removes 15 * d of vel.y per step; at the 1/30 cap that halves it.
				vel.y -= vel.y * d * 15f;
				// vel.x eases down toward 150 at rate 3, and anything at or below 150 is set to
				// exactly 150.
				if (vel.x > 150f) vel.x -= (vel.x - 150f) * d * 3f;
				else vel.x = 150f;
				// The new position is computed from the updated velocity before being stored.
				ProbeTracker.tmpVec.x = pos.x + vel.x * d;
				ProbeTracker.tmpVec.y = vel.y * d + pos.y;
				pos.x = ProbeTracker.tmpVec.x;
				pos.y = ProbeTracker.tmpVec.y;
				t.updateAim();
			}
			else {
				this.bird.update(d);
				this.rotation = this.walker.tilt;
			}
		}
		else {
			this.hover.update(d);
			this.rotation = this.hover.bobOffset;
		}
		// Runs after either branch so the effect always follows the current rotation.
		this.effect.setRotation(this.rotation);
	}

	private void setParachute (boolean open) {
		this.effect.setPlaying(open);
	}
}
