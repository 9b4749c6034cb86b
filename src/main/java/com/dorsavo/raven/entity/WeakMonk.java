package com.dorsavo.raven.entity;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.attack.BounceAttack;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.SwayEffect;

/**
 * Enemy that steps through three movement ranges every 2 s while engaged.
 */
public class WeakMonk extends Enemy {
	protected BounceAttack cloakAnimation;

	protected float timer = 0;
	protected int frame = 0;

	public WeakMonk(GameWorld game) {
		super(game);
	}

	@Override
	public void init() {
		super.init();
		
		life.setMax(300, true);
		cloakAnimation = new BounceAttack(game, this);
		cloakAnimation.setShotInterval(1.05f);
		cloakAnimation.setDefaults();
		life.visible = false;
		sizeFactor = 0.65f;
		mover.setRange(480, 200);
		mover.setSpeed(40, 8);

		animator.frameCount = 11;
		animator.frameTime = 0.7f;
		
		bob.steps = 0;
		bob.height = 0;
		applySettings();
	}

	@Override
	public void onHitBy(ParachuteFactory factory) {
		addComponent(
				new SwayEffect(63, 43, 46, 40, -5,
				factory.game.findSprites("units/monkCloak"))
		);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		
		// The life display refreshes only once age passes 1.0.
		if(age>1.0) {
			if(life.dirty) {
				life.refresh();
			}
		}
		if(animator.finished) {
			onAnimationFinished();
		}
		
		updateCycle(delta);
		// The attack runs only while the mover is ready and the monk is alive.
		cloakAnimation.enabled = mover.isReady() && isAlive();
		cloakAnimation.update(delta);
	}

	protected void updateCycle(float delta) {
		if(engaged) {
			timer += delta;
				
			// Steps 0, 1, 2 apply (320,300), (480,10), (480,200), then wrap to 0. Step 2 restores
			// the init range.
			if(timer > 2.00f) {
				if(frame == 0) {
					cloakAnimation.setDefaults();
					mover.setRange(320, 300);
				}else if(frame == 1) {
					cloakAnimation.setDefaults();
					mover.setRange(480, 10);
				}else if(frame == 2) {
					cloakAnimation.setDefaults();
					mover.setRange(480, 200);
				}
				frame++;
				if(frame == 3)frame = 0;
				// Any time over 2 s is dropped, not carried into the next step.
				timer = 0;
			}
		}
	}
	
	@Override
	public EntityType createBody() {
		return EntityType.WEAK_MONK;
	}
}
