package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.unit.NullListener;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Sprite;

//Controls a launched bird's flight and landing
public final class HoverController {
	private static Vector2 tmpVec = new Vector2();

	public boolean tracking;							//Whether the bird is moving along the ground
	public int frame;

	public float bobOffset;								//Rotation offset while flying
	public boolean finished;							//Whether the bird has come to rest

	private boolean restart;
	private float bounceSpeed;						//Horizontal speed while on the ground
	private float wavePhase;
	private float waveDir;

	public Sprite owner;								//Base sprite
	private float radius = 40f;							//Sensor radius
	private float sensorDepth;							//Depth of sensors, relative to sensor radius
	public float scale = 1f;							//Scale for initial launcher velocity
	public float maxSpeed = 750f;						//Maximum initial velocity
	public float waveRate = 1f;
	public Listener ballistics = new NullListener();			//Handle ballistics physics

	public float minY = 60f;							//Lower bound of launch angle for spinning
	public float maxY = 120f;							//Upper bound of launch angle for spinning
	private Input path = new Input();					//Flight profile target
	private boolean wrapped = true;						//Whether the rotation follows the velocity

	private int baseFrame = 8;							//Starting frame
	private int flyFrame = 10;							//Frame while sliding on the ground
	private int fallFrame = 12;							//Frame after coming to rest
	public int idleFrame = 8;							//Frame when turning

	public float turnProgress;							//Decides whether the bird turns on landing
	public boolean turning;								//Whether the bird is in its turning phase

	private float minWave = 100f;
	private float maxWave = 900f;
	private final boolean hasSensors;						//Whether ground sensors are used
	private TileProbe frontSensor;
	private TileProbe backSensor;

	public HoverController(final Sprite owner, final TileWalker map, final float depth) {
		this.owner = owner;
		// Without a map there are no sensors: the bird is always airborne, never lands, and
		// setRadius must not be called.
		this.hasSensors = (map != null);
		this.sensorDepth = depth;
		// Runs before setFrames can be called, so frame starts at the default baseFrame.
		reset();

		if (this.hasSensors) {
			this.frontSensor = new TileProbe(this.radius, depth, map);
			this.backSensor = new TileProbe(this.radius, depth - 2f, map);
		}
	}

	public HoverController(final Sprite owner, final TileWalker map) {
		this(owner, map, 24f);
	}

	public final void setFrames(final int base, final int air, final int ground, final int idle) {
		this.baseFrame = base;
		this.flyFrame = air;
		this.fallFrame = ground;
		this.idleFrame = idle;
	}

	public final void start(final Input path) {
		reset();

		this.path.copyFrom(path);
		// The launch burst is applied on the next update, not here.
		this.restart = true;
	}

	public final void reset() {
		this.tracking = false;
		this.bounceSpeed = 200f;
		this.restart = false;
		this.frame = this.baseFrame;
		this.wavePhase = 0f;
		this.bobOffset = 0f;
		this.finished = false;
	}

	//Update position
	public final void update(float deltaTime) {
		//Clamp time step
		if (deltaTime > 0.033333335f) deltaTime = 0.033333335f;

		//Start bird travel (initial burst)
		if (this.restart) {
			this.restart = false;
			this.wrapped = true;
			// A gentle launch adds fixed amounts and skips target, scale and spin.
			if (this.path.glancing) {
				this.owner.velocity.y += 300f;
				this.owner.velocity.x += 150f;
			} else {
				this.owner.velocity.y += 500f;				//Small vertical boost
				this.owner.velocity.x = this.path.target.x;
				if (this.path.tracksTarget) {
					this.owner.velocity.y += this.path.target.y;
					final float diff = this.owner.velocity.angle();
					// Between minY and maxY (60 and 120 by default) the bird spins at waveDir per
					// second instead of following velocity.
					if (diff > this.minY && diff < this.maxY) {
						this.wrapped = false;
						this.bobOffset = diff;
						//Pick a spin direction against the horizontal motion
						if (this.owner.velocity.x > 0) {
							this.waveDir = MathUtils.random(-this.maxWave, -this.minWave);
						} else {
							this.waveDir = MathUtils.random(this.minWave, this.maxWave);
						}
					}
				}
				this.owner.velocity.scl(this.scale);
			}
			if (this.path.capSpeed) {
				final float length = this.owner.velocity.len();
				//Apply maximum speed
				if (length > this.maxSpeed) {
					// Scales down to exactly maxSpeed: length 1000 with max 750 gives factor 0.75.
					this.owner.velocity.scl(this.maxSpeed / length);
				}
			}
			this.tracking = false;
		}

		final Vector2 location = this.owner.position;
		final Vector2 displacement = this.owner.velocity;
		this.tmpVec.x = location.x + displacement.x*deltaTime;
		this.tmpVec.y = location.y + displacement.y*deltaTime;
		boolean isAirborne = false;
		if (this.hasSensors) {
			if (this.tracking) {
				// While tracking, velocity.x is forced to bounceSpeed; losing the back sensor
				// makes the bird fall again.
				displacement.x = this.bounceSpeed;
				this.backSensor.trace(location.x, location.y, this.tmpVec.x, this.tmpVec.y);
				//Check still on ground
				if (!this.backSensor.hit) {
					this.tracking = false;
				}
			} else {
				this.frontSensor.trace(location.x, location.y, this.tmpVec.x, this.tmpVec.y);
				if (this.frontSensor.hit && !this.frontSensor.isSolid()) {
					//Land on the surface
					final float top = this.frontSensor.getNextRowY();
					this.ballistics.onLand(displacement.y, top);
					displacement.y = 0f;
					this.tracking = true;
					this.bounceSpeed = displacement.x;

					// Rests sensorDepth below the surface, the depth given to the front sensor.
					this.tmpVec.y = top - this.sensorDepth;

					// && binds tighter than ||: turnProgress of exactly 1 always turns, otherwise
					// MathUtils.randomBoolean must hold and velocity.x must be positive.
					this.turning = this.turnProgress == 1f || MathUtils.randomBoolean(this.turnProgress) && displacement.x > 0;
				} else {
					//Handle falling
					isAirborne = true;
				}
			}
		} else {
			isAirborne = true;
		}

		if (isAirborne) {
			// Applied after tmpVec is computed, so gravity first moves the bird on the next step.
			displacement.y += deltaTime * this.owner.world.gravity;
			//Apply air resistance
			displacement.y -= displacement.y * deltaTime * 0.15f;
		}

		this.owner.position.x = this.tmpVec.x;
		this.owner.position.y = this.tmpVec.y;

		//Animate rotation while in the air
		if (!this.tracking) {
			if (this.wrapped) {
				this.bobOffset = this.owner.velocity.angle();
			} else {
				this.bobOffset += this.waveDir * deltaTime;
			}

			if (this.wrapped) {
				if (this.owner.velocity.x > 0) {
					if (this.owner.velocity.y > 0) {
						this.frame = this.baseFrame;
					} else {
						this.frame = this.baseFrame + 1;
					}
				} else {
					if (this.owner.velocity.y > 0) {
						this.frame = this.baseFrame + 1;
					} else {
						this.frame = this.baseFrame;
					}
				}
			} else {
				this.frame = this.baseFrame;
			}
		} else
		//Animate sliding on the ground
		if (!this.finished) {
			// Decays by 2 per second: at 1/60 s, 200 becomes about 193.3. Below 100 in magnitude
			// the bird stops.
			this.bounceSpeed -= this.bounceSpeed * deltaTime * 2f;

			//Stop if at rest
			if (Math.abs(this.bounceSpeed) < 100f) {
				this.finished = true;
				this.bobOffset = 0f;
				this.bounceSpeed = 0f;
			}
			if (!this.turning) {
				//Roll along the ground
				this.bobOffset -= this.bounceSpeed * deltaTime * 4.3 * this.waveRate;
				this.wavePhase += deltaTime;
				while (this.wavePhase >= 1f) this.wavePhase -= 1f;
				this.frame = this.flyFrame + (int)(this.wavePhase + 0.5f);
			} else {
				//Tilt based on current speed (500 = max)
				final float sign = this.owner.velocity.x / 500f;
				// Capped above at 1 only, so negative speed tilts the other way; speed 250 gives
				// bobOffset -5.
				final float maxRot = sign > 1f ? 1f : sign;
				final float tilt = -10f;
				this.frame = this.idleFrame;
				this.bobOffset = tilt * maxRot;
			}
		} else {
			//At rest
			this.bobOffset = 0f;
			this.frame = this.fallFrame;
		}
	}

	/**
	 * Only the spin range changes: minWave resets to 100 and maxWave takes the argument.
	 */
	public final void setGravity(final float gravity) {
		this.minWave = 100f;
		this.maxWave = gravity;
	}
	public final void setRadius(final float radius) {
		this.radius = radius;
		// The back sensor stays 2 below the front depth, as in the constructor.
		this.frontSensor.setPosition(radius, this.sensorDepth);
		this.backSensor.setPosition(radius, this.sensorDepth - 2f);
	}
}
