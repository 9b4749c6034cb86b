/*
 * Builds a carriage from jointed sprites and companion part entities, and drives its speed, its
 * bounce and a slowdown of the player. init creates the mover and the boost and, outside headless
 * mode, the sprites, joints and parts, which onAdded then places. onUpdate steps the physics,
 * applies the joints in creation order and pushes velocity.x. update derives bounce, tilt and
 * wheel spin from velocity.x and phase, and runs the boost on the player's timeScale.
 */
package com.dorsavo.raven.carriage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.transform.SpriteTransform;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.bird.BounceMover;

public final class CarriageMain extends CarriageBase {

	private BounceMover physics;

	private SpriteTransform bigWheelJoint;
	private SpriteTransform smallWheelJoint;
	private Sprite bigWheel;
	private Sprite smallWheel;
	private Sprite mainBody;
	private SpriteTransform bodyJoint;
	private Sprite frontBody;
	private SpriteTransform aftJoint;
	private Sprite rearBody;
	private SpriteTransform rearJoint;

	/** baddy riding on the main body */
	public Entity baddy;

	/** carriage parts spawned as separate units */
	private Entity back;
	public Entity kiki;
	private Entity driver;
	private Array<SpriteTransform> joints = new Array<>();
	private Sprite horse;
	public CarriageBoost boost;

	/** while the player is alive, the carriage is pushed towards this many pixels ahead of the parent */
	public float speedThreshold = 500;

	public CarriageMain(GameWorld g) {
		super(g);
	}

	@Override
	public final void remove() {
		// The part entities and sprites belong to the carriage, so they are removed along with it.
		super.remove();
		back.remove();
		baddy.remove();
		kiki.remove();
		driver.remove();
		bigWheel.remove();
		smallWheel.remove();
		mainBody.remove();
		frontBody.remove();
		rearBody.remove();
		horse.remove();
	}

	@Override
	public final void init() {
		super.init();
		boost = new CarriageBoost(game, this);
		physics = new BounceMover(this, game);
		physics.setPosition(0, -15f);

		// In headless mode no sprites, joints or part entities are created, and onAdded skips
		// placing them.
		if (!game.headless) {

			// base
			{
				bigWheel = game.unitSpawner.loadSprite("units/carriage/bigWheel");
				SpriteTransform t = createJoint(bigWheel, this);
				SpriteTransform setPivot = t.setOffset(-10, 0).setPivot(-56, -50);
				setPivot.keepRotation = true;
				bigWheelJoint = setPivot;
			}

			{
				smallWheel = game.unitSpawner.loadSprite("units/carriage/smallWheel");
				SpriteTransform t = createJoint(smallWheel, this);
				SpriteTransform setPivot = t.setOffset(5, 0).setPivot(104, -62);
				setPivot.keepRotation = true;
				smallWheelJoint = setPivot;
			}

			{
				mainBody = game.unitSpawner.loadSprite("units/carriage/main");
				SpriteTransform t = createJoint(mainBody, this);
				SpriteTransform setOffset = t.setOffset(0, 20);
				setOffset.keepRotation = true;
				bodyJoint = setOffset;
			}

			{
				frontBody = game.unitSpawner.loadSprite("units/carriage/main");
				frontBody.frameIndex = 1;
				SpriteTransform t = createJoint(frontBody, this);
				SpriteTransform setOffset = t.setOffset(0, 20).setPivot(185, 0);
				setOffset.keepRotation = true;
				aftJoint = setOffset;
			}

			{
				rearBody = game.unitSpawner.loadSprite("units/carriage/main");
				rearBody.frameIndex = 2;
				SpriteTransform t = createJoint(rearBody, mainBody);
				SpriteTransform setPivot = t.setPivot(50, 5);
				rearJoint = setPivot;

			}

			// parts

			// normal carriage
			back = game.spawnUnit(EntityType.CARRIAGE_BACK, false);
			back.type = 3;

			// Baddy and kiki hang off mainBody and the driver off frontBody; back gets no joint
			// and instead copies mainBody in onUpdate.
			baddy = game.spawnUnit(EntityType.CARRIAGE_BADDY, false);
			baddy.type = 4;
			createJoint(baddy, mainBody).setPivot(-34, 40);

			kiki = game.spawnUnit(EntityType.CARRIAGE_KIKI, false);
			kiki.type = 4;
			createJoint(kiki, mainBody).setPivot(30, 30);

			driver = game.spawnUnit(EntityType.CARRIAGE_DRIVER, false);
			driver.type = 4;
			createJoint(driver, frontBody).setPivot(-30, 40);

			this.type = 5;

			// horse
			{
				horse = game.unitSpawner.loadSprite("units/jap2/horse");
				createJoint(horse, this).setPivot(270, -50);
			}
		}
	}

	@Override
	public final void onAdded() {
		super.onAdded();
		if (!game.headless) {
			game.placeUnit(back);
			game.placeUnit(baddy);
			game.placeUnit(kiki);
			game.placeUnit(driver);
		}
	}

	@Override
	public final void draw(SpriteBatch b) {
		// Later draws cover earlier ones, so the horse sits behind the bodies and the wheels sit
		// over them; the part entities are not drawn here.
		horse.draw(b);
		mainBody.draw(b);
		frontBody.draw(b);
		rearBody.draw(b);
		bigWheel.draw(b);
		smallWheel.draw(b);
	}

	@Override
	public final void onUpdate(float dt) {
		physics.update(dt);

		// apply offsets
		for (SpriteTransform t : joints) {
			t.apply();
		}
		back.rotation = mainBody.rotation;
		back.position.set(mainBody.position);

		// while the player is alive, the carriage is pushed towards a point ahead of the parent
		float carriageFriction = 1f;
		if (game.player.isAlive()) {
			// Example: parent at 1000, threshold 500 and carriage at 1300 give 200, which is
			// clamped to 100 and adds about 16.7 at dt 1/60; a carriage already past the point
			// gets 0, never a backward push.
			float diff = parent.position.x + speedThreshold - position.x;

			// clamp the force so he doesn't get bounced back by his own inertia
			if (diff > 100f) diff = 100f;
			if (diff < 0f) diff = 0f;

			velocity.x += diff * dt * 10f;
			carriageFriction = 0.05f;

		} else if (velocity.x < 400f) {
			// With the player dead, speed builds by 3000 per second (50 per update at dt 1/60)
			// while it is below 400.
			velocity.x += 100f*dt*30f;
		}

		float dif = velocity.x;
		if (dif > 100f) {
			// Drag is proportional to speed above 100. At 400 and dt 1/60 it removes about 26.7
			// per update. While the player is alive, only 5% of that applies.
			velocity.x -= carriageFriction * (dif*dt*4f);
		}
		if (velocity.x < 200f) velocity.x = 200f;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CARRIAGE_MAIN;
	}

	float phase = 0;

	@Override
	public final void update(float dt) {
		super.update(dt);

		// get fraction of speed from base. If we go much past base speed, way too bouncy
		float speedRatio = 0.4f + (0.6f * (velocity.x / 400f));
		// speedRatio is 1.0 at a speed of 400 and 0.7 at 200; this cap is first reached at 1400.
		if (speedRatio > 2.5f) speedRatio = 2.5f;

		// bounce depth
		float curve = MathUtils.cosDeg(phase*0.583f);
		// At 600 phase per second, height cycles every 0.6 s and curve, using 0.583 of the phase,
		// about every 1.03 s, so the bounce and the tilt drift out of step.
		float height = MathUtils.cosDeg(phase);
		float hover = 0.25f*speedRatio*height;

		// animate horse
		horse.frameIndex += 10f * dt;
		if ((int)horse.frameIndex >= horse.frames.size) {
			horse.frameIndex = 0;
		}
		phase += 600f * dt;

		// Body joints take hover and wheel joints take 1-hover, so the two move in opposite
		// directions as hover swings by up to 0.25 times speedRatio.
		bodyJoint.scale = hover;
		aftJoint.scale = hover;
		bigWheelJoint.scale = 1-hover;
		smallWheelJoint.scale = 1-hover;
		mainBody.rotation = speedRatio * (curve * 4);

		// boost fx
		CarriageBoost boost = this.boost;
		if (boost.countdown <= 0) {
			// Starts a 2 s boost whenever none is running and the player is past the carriage's x
			// minus 100; the check repeats on every update, so the boost restarts while the player
			// stays there.
			if (boost.world.position.x > boost.owner.position.x - 100f) {
				boost.trigger(2f);
			}
		}

		if (boost.countdown > 0) {
			boost.countdown -= dt;
			// Progress runs from 0 to 1 over the boost; after easing, 1 - eased*0.8 sets the
			// player's timeScale, from 1 at eased 0 down to 0.2 at eased 1.
			float timeScale = 1f - (boost.countdown/boost.duration);
			timeScale = Easing.easeOutInSine(timeScale);
			timeScale = 1f - timeScale * 0.8f;
			boost.world.timeScale = timeScale;

			// slow player down
			if (boost.world.velocity.x > 240.00002f) {
				boost.world.velocity.x *= 0.94f;
			}

			boost.active = true;

			// sparks during the first half of the boost
			if (boost.countdown > 0.5f*boost.duration) {

				// Sparks spawn only while countdown exceeds half the duration, the first second of
				// a 2 s boost, in bursts of 10 every 0.3 s.
				boost.sparkTimer -= dt;
				if (boost.sparkTimer < 0) {
					float offsetX = 8f + (boost.world.frameWidth()*0.5f);
					float offsetY = 3f + (boost.world.frameHeight()*0.5f);

					// spawn some sparks
					for (int i=0; i < 10; i++) {
						Particle p = boost.game.particles.spawn(ParticleSystem.timelapseSparkDef, 3).setLifetime(MathUtils.random(1f, 2f));
						p.bucket = 1;
						p.frame = MathUtils.random(0, 12);
						p.target = boost.world;
						p.opacity = MathUtils.random(0.8f, 1f);
						p.tint.set(0.9f, 0.5f, 1f, 1f);

						// start on a ring and move towards its center
						float rads = MathUtils.random(360);
						float velocity = MathUtils.random(100f, 100f);
						p.rotation = rads;
						p.spin = 600f;
						float cosrads = MathUtils.cos(rads);
						float sinrads = MathUtils.sin(rads);
						// The ring has radius 110 around the player's half frame size plus 8 and
						// 3, and each particle moves back toward that point at 100.
						p.setPosition(offsetX + cosrads*100f*1.1f, offsetY + sinrads*100f*1.1f);
						p.setVelocity(-cosrads * velocity, -sinrads * velocity);

						p.setScale(MathUtils.random(1f, 1.2f));
					}

					boost.sparkTimer = 0.3f;
				}
			}

		} else if (boost.active) {
			// active is never cleared, so after the first boost every update without a running
			// countdown resets timeScale to 1.
			boost.world.timeScale = 1f;
		}

		float speedFixed = (velocity.x / 400f);
		// At a speed of 400 the big wheel turns 300 per second and the small one 480, 1.6 times as
		// fast; both scale linearly with speed.
		bigWheel.rotation -= 300f * dt * speedFixed;
		smallWheel.rotation -= 480f * dt * speedFixed;
	}

	/**
	 * Registers the joint so that onUpdate applies it on every update.
	 */
	private SpriteTransform createJoint(Sprite body, Sprite parent) {
		// onUpdate applies joints in insertion order, and each body's own joint is created before
		// any joint that uses that body as parent.
		SpriteTransform t = new SpriteTransform(parent, body);
		joints.add(t);
		return t;
	}
}
