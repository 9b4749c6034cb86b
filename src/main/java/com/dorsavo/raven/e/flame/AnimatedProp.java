/*
 * Base for props that can be targeted but not hit, and that wobble once their health runs out.
 * onDeath forces the input to non-glancing and target-tracking, runs the onCollide hook for
 * subclasses, then sets activated. From then on onUpdate swings rotation with a sine whose
 * amplitude shrinks to zero over duration. update calls onIdle every frame, and by default that
 * shows frame 1 once the prop is dead.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;

public abstract class AnimatedProp extends Entity implements Listener {
	/**
	 * Static, so one value is shared by every subclass: the wobble reaches zero amplitude after 2
	 * seconds.
	 */
	private static float duration = 2.0f;
	protected boolean activated = false;
	protected float elapsed = 0.0f;

	public AnimatedProp(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();
		type = 5;
	}

	/**
	 * onCollide runs before activated is set, so subclasses see activated as false on the first
	 * death.
	 */
	@Override
	protected void onDeath(Input input) {
		input.glancing = false;
		input.tracksTarget = true;
		super.onDeath(input);
		onCollide(input);
		activated = true;
	}

	protected void onCollide(Input otherInput) {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		onIdle();
	}

	protected void onIdle() {
		if (!isAlive()) {
			frameIndex = 1.0f;
		}
	}

	@Override
	public float getWidth() {
		return currentFrame().originalWidth * 0.5f;
	}

	@Override
	public float getHeight() {
		return currentFrame().originalHeight * 1.4f;
	}

	@Override
	public final void onUpdate(float delta) {
		if (activated) {
			elapsed += delta;
			// t falls from 1 to 0 over duration and is then clamped, so rotation settles at 0. At
			// elapsed 1.0, t is 0.5 and rotation is 0.5 * sin(7) * 90, about 29.6 degrees.
			float t = 1.0f - elapsed / duration;
			if (t < 0.0f) {
				t = 0.0f;
			}
			rotation = t * MathUtils.sin(elapsed * 7.0f) * 90.0f;
		}
	}

	@Override
	public final void onLand(float normalX, float normalY) {
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}

	@Override
	public final boolean canBeHit() {
		return false;
	}
}
