/*
 * A hovering caster tethered to a rock that she spawns herself. The first update after reset
 * spawns the rock with five crystal shards on its tether. After that, each frame swings the tether
 * by the camera's impulse and, while animated, steps the camera through three waypoints every 3 s.
 * The lotus attack fires only while the camera is nearly still and the witch is active. Each
 * finish call from the attack shifts the lotus offset by 16 and plays the cloak clip.
 */
package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.entity.HoverEntity;
import com.dorsavo.raven.enemy.attack.LotusAttack;
import com.dorsavo.raven.enemy.attack.Stageable;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.SwayEffect;
import com.dorsavo.raven.enemy.Spitter;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Body;
import com.dorsavo.raven.unit.Tuning;

public final class Witch extends HoverEntity implements Stageable {
	private LotusAttack lotus;
	private float swingAngle;
	private com.dorsavo.raven.enemy.Witch rock;
	private float castTimer = 0;
	private int castPhase = 0;
	private boolean rockSpawned = false;
	private Tuning cloak = new Tuning(7, 13, 0, 0, 20);
	private float unusedA = 0;
	private float unusedB = 0;
	private float chainAngle = -24;

	public Witch(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		type = 5;
		bird.setTopSpeed(300, true);
		lotus = new LotusAttack(game, this);
		lotus.setMuzzleOffset(10, 40);
		lotus.setShotInterval(0.5f);
		lotus.cooldownTime = 0.1f;
		lotus.setAimOffset(100);
		lotus.enabled = false;

		bird.canDash = false;
		speedScale = 0.65f;

		// The integer bounds are inclusive, so she starts anywhere from x 280 to 580 and y 150 to
		// 250.
		camera.jumpTo(280 + MathUtils.random(300), 150 + MathUtils.random(100), true);
		camera.setNoise(40, 8);
		camera.setMaxSpeed(60);

		// Picks 0, 1 or 2, which sets where in the waypoint cycle this witch begins.
		castPhase = MathUtils.random(2);

		reset();

		hover.setFrames(14, 16, 19, 18);

		lotus.listener = this;
		// This later call leaves -340 as the aim offset, replacing the 100 set above.
		lotus.setAimOffset(-340);
	}

	@Override public final void reset() {
		super.reset();
		rockSpawned = false;
	}

	@Override public final void setEffectFactory(ParachuteFactory b) {
		addEffect(new SwayEffect(63, 43, 46, 40, -5, b.game.findSprites("units/whiteCloak")));
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);

		if (!isAlive()) {
			rock.isActive = false;
		}

		if (rockSpawned == false) {
			rock = (com.dorsavo.raven.enemy.Witch) game.spawnUnit(EntityType.WITCH_ROCK, true);
			rock.target = this;
			rock.offset.set(10, -35);
			rock.position.set(position);
			game.placeUnit(rock);
			rock.setParent(parent);
			// five rocks spaced evenly around the rope
			for (int i = 0; i < 5; i++) {
				Body rope = rock.tether;
				Spitter shard = new Spitter(game, rope);
				shard.frames = game.battleController.witchCrystalTexture;
				game.battleController.initProjectile(shard);
				// The shards get speeds of 0, 72, 144, 216 and 288.
				shard.sensor.speed = i * 360.0f / 5.0f;
				shard.body = rock;
				game.eventLog.add(shard);
			}
			rockSpawned = true;
		}

		// Swing and tether spin follow the camera only when alive and not paused; otherwise the
		// tether spin is 200.
		if (camera.paused == false && isAlive()) {
			swingAngle += -camera.getImpulse().x * 0.7f;
			// An impulse of length 0.5 gives a width of 100 + 0.5 × 100 = 150.
			rock.tether.width = 100 + camera.getImpulse().len() * 100;
		} else {
			rock.tether.width = 200;
		}
		// Each frame this pulls the swing toward 0 by 5 × elapsed of its own value, so 50 at
		// elapsed 0.016 becomes 46; the ±60 clamp is applied after this.
		swingAngle -= swingAngle * 5 * elapsed;
		if (swingAngle > 60) {
			swingAngle = 60;
		}
		if (swingAngle < -60) {
			swingAngle = -60;
		}
		rock.tether.turnRate = swingAngle;

		if (elapsed > 1.0 && bird.grounded) {
			bird.onTouch();
		}

		if (hover.finished) {
			resetFrames();
		}

		if (animated) {
			castTimer += elapsed;
			// Every 3 s of flight the camera moves to the next of three waypoints, cycling 0 → 1 →
			// 2 → 0.
			if (castTimer > 3) {
				if (castPhase == 0) {
					camera.moveTo(200, 300);
				} else if (castPhase == 1) {
					camera.moveTo(480, 60);
				} else if (castPhase == 2) {
					camera.moveTo(480, 240);
				}
				castPhase++;
				if (castPhase == 3) {
					castPhase = 0;
				}
				castTimer = 0;
			}
		}

		// The lotus attack runs only while the camera has settled and the witch is active.
		lotus.enabled = camera.isNearlyStill() && isActive();
		lotus.offset = chainAngle;
		lotus.update(elapsed);

	}

	@Override public final boolean canCollide(Projectile projectile, Mesh.Vertex part) {
		return super.canCollide(projectile, part);
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_WITCH;
	}

	@Override public final void begin() {
	}

	@Override public final void finish() {
		// chainAngle starts at -24 and grows by 16 per finish call, with no bound here: -8, then
		// 8, then 24.
		chainAngle += 16;
		walker.start(cloak);
	}

	@Override public final float getJumpBonus() {
		return 50;
	}
}
