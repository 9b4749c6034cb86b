/*
 * Base for props that can be targeted but not hit, and that tumble away and fade out when their
 * health runs out. onDeath forces the input to non-glancing and target-tracking, starts the
 * HoverController with that input, then calls the onCollide hook. From then on onUpdate steps the
 * controller and uses its bobOffset as rotation. After death, update counts timer up to duration,
 * removes the prop when it gets there, and calls onIdle, which shows frame 1.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.bird.HoverController;

/**
 * Prop that is launched by its physics controller when hit
 * and fades out once it is no longer alive.
 */
public abstract class Prop extends Entity implements Listener {
	protected HoverController physics;
	protected float timer = 0.0f;
	protected float duration = 1.0f;

	public Prop(GameWorld world) {
		super(world);
	}

	@Override
	public void init() {
		super.init();
		type = 5;
		physics = new HoverController(this, null);
		physics.ballistics = this;
		physics.setFrames(8, 10, 10, 11);
		physics.turnProgress = 0.0f;
		// Float.MIN_VALUE is the smallest positive float, so minY sits just above 0, while maxY is
		// the largest float.
		physics.minY = Float.MIN_VALUE;
		physics.maxY = Float.MAX_VALUE;
		physics.setGravity(900.0f);
		physics.scale = 0.3f;
	}

	@Override
	protected void onDeath(Input input) {
		input.glancing = false;
		input.tracksTarget = true;
		super.onDeath(input);
		physics.start(input);
		onCollide(input);
	}

	protected void onCollide(Input otherInput) {
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (!isAlive()) {
			timer += delta;
			// Clamping timer to duration makes getProgress exactly 0, which draw treats as nothing
			// to draw.
			if (timer >= duration) {
				timer = duration;
				remove();
			}
		}
		onIdle();
	}

	protected void onIdle() {
		if (!isAlive()) {
			frameIndex = 1.0f;
		}
	}

	/**
	 * Alpha falls linearly from 1 to 0 over duration after death, and nothing is drawn at exactly
	 * 0. When usesLightTint is false, white replaces the light color.
	 */
	@Override
	public void draw(SpriteBatch batch) {
		float alpha = getProgress();
		if (alpha != 0.0f) {
			if (usesLightTint()) {
				Color c = world.lightTint;
				batch.setColor(c.r, c.g, c.b, alpha);
			} else {
				batch.setColor(Color.WHITE);
			}
			drawComponents(batch);
			SpriteDrawing.drawPackedAt(batch, currentFrame(), position.x, position.y, rotation);
			forEachComponent();
		}
	}

	protected boolean usesLightTint() {
		return true;
	}

	protected final float getProgress() {
		// Returns 1 while alive, because timer stays 0, and 0 once timer reaches duration. With
		// duration 1 and timer 0.25, alpha is 0.75.
		return 1.0f - timer / duration;
	}

	@Override
	public void onUpdate(float delta) {
		if (!isAlive()) {
			physics.update(delta);
			rotation = physics.bobOffset;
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
