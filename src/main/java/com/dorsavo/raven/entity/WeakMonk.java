/*
 * Sets up a hover entity whose attack and camera follow a fixed three-step cycle. init configures
 * the bird, the BounceAttack and the first camera point. Each update then advances the cycle,
 * which every two seconds resets the attack defaults and moves the camera, and the attack only
 * runs once the camera has nearly stopped.
 */
package com.dorsavo.raven.entity;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.attack.BounceAttack;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.SwayEffect;

public class WeakMonk extends HoverEntity {
	protected BounceAttack cloakAnimation;

	protected float timer = 0;
	protected int frame = 0;

	public WeakMonk(GameWorld game) {
		super(game);
	}

	@Override
	public void init() {
		super.init();
		
		bird.setTopSpeed(300, true);
		cloakAnimation = new BounceAttack(game, this);
		cloakAnimation.setShotInterval(1.05f);
		cloakAnimation.setDefaults();
		bird.canDash = false;
		speedScale = 0.65f;
		// Same point as step 2 of updateCycle, so the cycle starts where it ends.
		camera.moveTo(480, 200);
		camera.setNoise(40, 8);

		animator.setFrames(0, 11);
		animator.frameDuration = 0.7f;
		
		walker.walkStart = 0;
		walker.pose = 0;
		updateWalkSpeed();
	}

	@Override
	public void setEffectFactory(ParachuteFactory factory) {
		addEffect(
				new SwayEffect(63, 43, 46, 40, -5,
				factory.game.findSprites("units/monkCloak"))
		);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// A grounded monk jumps back up once elapsed passes 1.0.
		if(elapsed>1.0) {
			if(bird.grounded) {
				bird.onTouch();
			}
		}
		if(hover.finished) {
			resetFrames();
		}
		
		updateCycle(delta);
		// The attack runs only while the camera has settled and the monk is alive.
		cloakAnimation.enabled = camera.isNearlyStill() && isAlive();
		cloakAnimation.update(delta);
	}

	/**
	 * With animated set, timer sums delta; past 2 seconds, frame picks the camera target: 0 to
	 * (320,300), 1 to (480,10), 2 to (480,200). frame then wraps from 3 to 0 and timer resets,
	 * dropping leftover time.
	 */
	protected void updateCycle(float delta) {
		if(animated) {
			timer += delta;
				
			if(timer > 2.00f) {
				if(frame == 0) {
					cloakAnimation.setDefaults();
					camera.moveTo(320, 300);
				}else if(frame == 1) {
					cloakAnimation.setDefaults();
					camera.moveTo(480, 10);
				}else if(frame == 2) {
					cloakAnimation.setDefaults();
					camera.moveTo(480, 200);
				}
				frame++;
				if(frame == 3)frame = 0;
				timer = 0;
			}
		}
	}
	
	@Override
	public EntityType getEntityType() {
		return EntityType.WEAK_MONK;
	}
}
