package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.tile.TileMap;
import com.dorsavo.raven.physics.Holder;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.unit.NullListener;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Sensor;

//Core logic for handling bird movement
public final class BirdController implements Sensor {
	/**
	 * Shared by every BirdController; it holds the next position during update, so updates must
	 * not run concurrently.
	 */
	private static final Vector2 tmpVec = new Vector2();

	public Actor owner;												//The sprite of the bird
	public com.dorsavo.raven.physics.Cell contact;
	public float offsetX = 40;										//X-offset of the probes
	public float halfHeight = 50;

	public boolean grounded = false;								//Whether the player is grounded or not
	public boolean bouncing = false;								//Whether the player is bouncing or not
	public float bounceTimer = 0;									//Value for state of bounce animation
	public boolean canFlap = true;									//Whether the player can jump or glide
	public boolean flapping = false;								//Whether the player is flapping or not
	public float flapTimer = 0;										//Value for state of flap animation
	public boolean boosting = false;								//Whether the player is boosting or not
	public float boostTimer = 0;									//Value for state of boost animation
	public boolean dashing = false;									//Whether the player is dashing or not
	public float dashTimer = 0;										//Value for state of dash animation
	public boolean diving = false;									//Whether the player is diving or not
	public float diveTimer = 0;										//Value for duration of a dive
	public boolean recoiling = false;								//Whether we are recoiling from a jump
	public float recoilTimer = 0;									//Timer for minimum time in recoil
	public float maxBoost = 0.65f;									//Duration of a speed boost
	public float topSpeed = 400;									//Ground speed
	public float recoilVelocity = 0;								//Current velocity from recoil
	public float airTime = 0;										//How long we've been in the air
	public boolean airborne = false;								//Whether the player is airborne
	public boolean landed = false;									//Whether the player walked off the ground
	public Listener ballistics = new NullListener();				//Handle ballistics physics
	public boolean canDash = true;									//Whether the player can glide from the air
	public boolean canRecoil = true;								//Whether flap input is accepted
	public boolean canDive = true;									//Whether the player can dive
	public boolean steerBoost = false;								//Whether the player can steer while boosting
	public boolean jumpLatch = false;								//So we don't boost cancel more than once
	public boolean notifyEvents = false;

	public TileProbe frontProbe;										//Sensors for detecting collisions (front)
	public TileProbe midProbe;											//Middle
	public TileProbe backProbe;											//And back

	/**
	 * Probes take offsetX by value here, so changing offsetX later moves getX but not the probes.
	 */
	public BirdController(Actor sprite, Holder map) {
		this.owner = sprite;
		frontProbe = new TileProbe(this.offsetX, 6, map);
		midProbe = new TileProbe(this.offsetX, 4, map);
		backProbe = new TileProbe(this.offsetX, 4, map);
	}
	
	public final void setHolder(Holder map) {
		this.frontProbe.setMap(map);
		this.midProbe.setMap(map);
		this.backProbe.setMap(map);
	}

	//----------------------------------------------------------
	//  Controls
	//----------------------------------------------------------
	//Handle screen tap
	public final void onTouch() {
		// Grounded taps jump. An air tap glides only once per jump (tryFlap sets airborne, jump
		// clears it), only while |velocity.y| < 600 and not after walking off an edge. Any other
		// tap buffers a bounce, which update turns into a jump on landing within 0.25 s.
		if (this.grounded)								//If on ground, try to jump
			this.jump();
		else if (!this.airborne && Math.abs(this.owner.velocity.y) < 600 && !this.landed && this.canDash)			//While in the air, try to glide
			this.tryFlap();
		else {
			this.bouncing = true;					//While in air, trigger bounce
			this.bounceTimer = 0f;
		}
	}

	public final void tryFlap() {
		if (this.canFlap) {
			this.reset();
			// The faster the existing vertical speed, the weaker the glide: at scale 1, velocity.y
			// of -300 becomes 700.
			this.owner.velocity.y = 1000 * this.owner.getScale() - Math.abs(this.owner.velocity.y) / this.owner.getScale();
			if (this.notifyEvents)
				((BirdEvents)this.owner).onGlide();
		}
	}

	//Reset flight state
	public final void reset() {
		this.airborne = true;
		this.airTime = 0;
		this.grounded = false;				//(not currently grounded)
		this.contact = null;
	}

	//Flap wings
	public final void flap(boolean useJet) {
		// canRecoil gates the whole method. On the ground the first flap boosts and a flap during
		// a boost dashes.
		if (this.canRecoil)
		if (this.grounded) {
			//Trigger speed boost
			if (!this.boosting) {
				this.startBoost();
				if (useJet)
					this.startDive();
			}

			//If already boosted, trigger dash
			else {
				this.startDash();
				if (useJet)
					this.startDive();
			}
		} else {
			//In air: trigger flap
			this.flapping = true;
			this.flapTimer = 0;

			//Trigger dash
			if (useJet)
				this.startDash();

			// jumpLatch limits this 400 push to once per jump; jump() clears it.
			if (!this.jumpLatch) {
				this.jumpLatch = true;
				this.owner.velocity.y -= 400;
				this.owner.world.clampPosition(this.owner.velocity);
			}
		}
	}
	private void startDash() {
		this.dashing = true;
		this.dashTimer = 0;
	}
	private void startBoost() {
		this.flapping = false;
		this.boosting = true;
		this.boostTimer = 0;
	}

	//----------------------------------------------------------
	//  Core update
	//----------------------------------------------------------
	//Update physics/collisions
	public final void update(float deltaTime) {
		//Time logic :: cumulative animation timers/counters
		if (this.airborne)		this.airTime += deltaTime;
		// Timers below read grounded from the previous step; the physics later in this method may
		// change it.
		if (this.grounded)		this.airborne = false;
		if (this.bouncing) {
			this.bounceTimer += deltaTime;
			if (this.bounceTimer > 0.25f) {
				this.bouncing = false;
			}
			// Also fires in the step the timer expires, because this check follows the expiry.
			if (this.grounded) {
				//Bounce pressed shortly before landing: jump
				this.jump();
			}
		}
		if (this.flapping) {
			this.flapTimer += deltaTime;
			if (this.flapTimer > 0.25f) {
				this.flapping = false;
			}
			// A flap that lands within 0.25 s becomes a boost; startBoost clears flapping.
			if (this.grounded) {		//Trigger boost
				this.startBoost();
			}
		}
		if (this.boosting) {
			this.boostTimer += deltaTime;
			// Boost ends after maxBoost seconds or on leaving the ground, and its timer restarts
			// at 0.
			if (this.boostTimer >= this.maxBoost || !this.grounded) {
				this.boosting = false;
				this.boostTimer = 0;
			}
		}
		if (this.dashing) {
			this.dashTimer += deltaTime;
			if (this.dashTimer > 0.50f) {
				this.dashing = false;
			}
			//Dive once the boost has run for a moment
			if (this.grounded && this.boosting && this.boostTimer > 0.20f) {
				// Needs a dash plus a grounded boost past 0.20 s. startDive clears dashing even
				// when no dive starts.
				this.startDive();
			}
		}
		if (this.diving) {
			// Read before the timer advances: with topSpeed 400 this falls from 400 at 0 s toward
			// 300 at 0.15 s.
			if (!this.grounded) this.owner.velocity.x = this.topSpeed - 100f * (this.diveTimer / 0.15f);
			this.diveTimer += deltaTime;
			if (this.diveTimer > 0.15f) {
				this.diving = false;
			}
		}
		if (this.recoiling) {
			this.recoilTimer += deltaTime;
			if (this.grounded) {
				this.recoiling = false;
				this.recoilTimer = 0;
			}
		}

		//Knock back
		if (this.recoilVelocity != 0) {
			// Decay runs before the time step is capped below. At 1/60 s each step keeps two
			// thirds of the recoil.
			if (this.recoilVelocity < 0.001f && this.recoilVelocity > -0.001f)
				this.recoilVelocity = 0;
			this.recoilVelocity -= this.recoilVelocity * Math.min(deltaTime * 20f, 1f);
		}

		//Physics :: Movement, jumping, and collisions
		if (deltaTime > 0.033333335f)	deltaTime = 0.033333335f;
		// From here deltaTime is capped at about 1/30 s. On the ground velocity.x is rewritten
		// every step.
		if (this.grounded) {
			if (this.owner.isInIceCube()) {
				this.owner.velocity.x -= this.owner.velocity.x * deltaTime * 0.25f;
			} else {
				//Handle ground moving
				if (this.boosting && this.steerBoost) {
					//Speed boost (stronger at start of boost)
					final float boost = 150f * (1f - this.boostTimer / this.maxBoost);
					// Boost adds 150 at its start, falling to 0 at maxBoost: at 0.325 s of 0.65
					// that gives 400 + 75 = 475.
					this.owner.velocity.x = this.topSpeed + boost;
				} else {
					//Normal speed with recoil
					this.owner.velocity.x = this.topSpeed + this.recoilVelocity;
				}
			}
		}
		final Vector2 position = this.owner.position;
		final Vector2 velocity = this.owner.velocity;
		// The next position uses velocity from before gravity and landing change it this step.
		this.tmpVec.x = position.x + velocity.x*deltaTime;
		this.tmpVec.y = position.y + velocity.y*deltaTime;
		if (!this.grounded) {
			float newVelocityY;

			this.frontProbe.trace(position.x, position.y, this.tmpVec.x, this.tmpVec.y);
			// A dive never lands here; the bird stays airborne until diving ends.
			if (!this.diving && this.frontProbe.hit && !this.frontProbe.isSolid()) {
				final float surfaceY = this.frontProbe.getNextRowY();
				this.ballistics.onLand(velocity.y, surfaceY);
				//Bounce back up when in the ice cube and falling fast
				if (this.owner.isInIceCube() && velocity.y < -200) {
					// In the ice cube and falling faster than 200 rebounds at 45 percent: -300 becomes
					// 135.
					velocity.y *= -0.45f;
				} else {
					velocity.y = 0f;							//Stop bouncing (*NOW* on ground)
					if (!this.owner.isInIceCube())
						velocity.x = this.topSpeed;

					//Edge::Landing
					this.grounded = true;
					this.landed = false;
					// Rests 6 below the surface, the same 6 passed to frontProbe; snapToGround
					// uses the same offset.
					this.tmpVec.y = surfaceY - 6f;
					this.contact = this.frontProbe.tile;
				}
			} else {
				//Handle downwards force
				newVelocityY = velocity.y + deltaTime * this.owner.world.gravity * this.owner.getSpeedScale();
				newVelocityY -= newVelocityY * deltaTime * this.owner.world.airResistance;			//Apply air resistance
				velocity.y = newVelocityY;
				this.owner.world.clampPosition(velocity);
			}

			this.backProbe.trace(position.x, position.y, this.tmpVec.x, this.tmpVec.y);
		} else {
			//Process collisions
			this.midProbe.trace(position.x, position.y, this.tmpVec.x, this.tmpVec.y);
			this.backProbe.trace(position.x, position.y, this.tmpVec.x, this.tmpVec.y);
			final boolean canJump = this.backProbe.hit;
			final boolean canStay = this.midProbe.hit;
			// The back probe wins for contact. Losing both probes means the bird walked off, and
			// landed then blocks glides in onTouch.
			if (canJump) {
				this.contact = this.backProbe.tile;
			} else
			if (canStay) {
				this.contact = this.midProbe.tile;
			}

			//Walked off the ground
			if (!canJump && !canStay)
			{
				this.grounded = false;
				this.contact = null;
				this.landed = true;
			}
		}

		//Update final position
		position.set(this.tmpVec);
	}
	//Handle jump
	private void jump() {								//Prevent continuous bounce
		this.bouncing = false;
		if (this.canFlap) {
			this.airborne = false;
			this.airTime = 0f;
			this.recoiling = true;
			this.recoilTimer = 0;
			this.grounded = false;
			this.contact = null;
			// 0.75 * 1201 = 900.75 at scale 1.
			this.owner.velocity.y = 0.75f*1201 * this.owner.getScale();
			this.jumpLatch = false;
			this.owner.velocity.x = this.topSpeed;
			if (this.notifyEvents)
				((BirdEvents)this.owner).onFlap();
		}
	}
	private void startDive() {
		this.dashing = false;
		// Dives start only when frontProbe.kind is 1 and canDive holds.
		if (this.frontProbe.kind == 1)						//Only dive from surfaces of kind 1
		if (this.canDive) {
			//Start dive (leaving the ground)
			this.grounded = false;
			this.diving = true;
			this.diveTimer = 0;
		}
	}

	//----------------------------------------------------------
	//  Accessors
	//----------------------------------------------------------
	//Read sensors
	@Override
	public final boolean isGrounded()		{ return this.grounded; }
	//Clone
	public final void copyTo(final BirdController other) {
		// Copies flight state only; boost, dash, speed and ability fields keep other's values.
		other.flapping = this.flapping;
		other.flapTimer = this.flapTimer;
		other.diving = this.diving;
		other.diveTimer = this.diveTimer;
		other.recoiling  = this.recoiling;
		other.recoilTimer = this.recoilTimer;
		other.grounded = this.grounded;
		other.bouncing = this.bouncing;
		other.bounceTimer = this.bounceTimer;
		other.airTime = this.airTime;
		other.airborne = this.airborne;
		other.jumpLatch = this.jumpLatch;
		other.recoilVelocity = this.recoilVelocity;
		this.frontProbe.copyTo(other.frontProbe);
		this.midProbe.copyTo(other.midProbe);
		this.backProbe.copyTo(other.backProbe);
	}
	//Read x-position with offset
	public final float getX() {
		return this.owner.position.x + this.offsetX;
	}
	//Set new max speed
	public final void setTopSpeed(final float sp, final boolean applyAll) {
		this.topSpeed = sp;
		// In the air the new speed takes effect on the next grounded update.
		if (this.grounded && applyAll) {			//Apply immediately
			this.owner.velocity.x = sp;
		}
	}

	//Place the bird on the ground below it, if any
	public final void snapToGround() {
		final Vector2 position = this.owner.position;
		// A zero-length sweep tests only the current position.
		this.frontProbe.trace(position.x, position.y, position.x, position.y);
		if (this.frontProbe.hit) {
			position.y = this.frontProbe.getNextRowY() - 6f;
			this.grounded = true;
		}
	}

	//Whether the next step moves the bird into another map column
	public final boolean canPassObstacle(final float deltaTime) {
		final TileProbe probe = this.backProbe;
		final float posX = this.owner.position.x;
		final float velX = this.owner.velocity.x * deltaTime;
		final TileMap map = probe.map.getMap();
		// Only columns are compared, so y is passed as 0.
		map.locate(posX, 0f);
		final int oldCol = map.getCellX();
		map.locate(posX + velX, 0f);
		final int newCol = map.getCellX();
		return (oldCol != newCol);
	}

	@Override
	public final boolean isBoosting()	{ return this.boosting; }
	@Override
	public final float getBoostTimer() { return this.boostTimer; }
	@Override
	public final float getMaxBoost() {
		return this.maxBoost;
	}
	@Override
	public final boolean isRecoiling() { return this.recoiling; }

	@Override
	public final boolean isAirborne() { return airborne; }
}
