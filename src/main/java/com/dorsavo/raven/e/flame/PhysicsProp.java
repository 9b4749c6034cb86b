package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.bird.BounceMover;

/**
 * Prop that is knocked away spinning when hit and fades out once it is no longer alive.
 */
public abstract class PhysicsProp extends Entity implements Listener {
	protected BounceMover mover;
	protected float fallSpeed;
	protected float timer = 0.0f;
	protected float duration = 1.0f;
	protected boolean fresh = true;
	protected boolean grounded = true;
	protected float invincibleTime = 0.0f;

	public PhysicsProp(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();
		type = 5;
		mover = new BounceMover(this, game);
		mover.setPosition(30.0f, 12.0f);
		frameIndex = 0.0f;
	}

	@Override
	protected final void onDeath(Input input) {
		input.glancing = false;
		input.tracksTarget = true;
		super.onDeath(input);
	}

	@Override
	public final void takeDamage(float amount, Input vec, Projectile sprite, Vertex vertex) {
		// The first hit launches at 1000,700, resets rotation and clears fresh. Later hits use
		// 1100,900 while the player slides, else 900,300. fallSpeed is the spin rate used in
		// onUpdate.
		if (fresh) {
			velocity.x = 1000.0f;
			velocity.y = 700.0f;
			fresh = false;
			fallSpeed = -MathUtils.random(200, 1200);
			rotation = 0.0f;
		} else if (game.player.body.boosting) {
			velocity.x = 1100.0f;
			velocity.y = 900.0f;
			grounded = true;
			fallSpeed = -MathUtils.random(400, 1000);
		} else {
			velocity.x = 900.0f;
			velocity.y = 300.0f;
		}
		invincibleTime = 1.0f;
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		if (invincibleTime > 0.0f) {
			invincibleTime -= delta;
		}

		// Once dead, the timer runs up to duration and the prop is removed. Render alpha falls
		// meanwhile: with duration 1, a timer of 0.25 gives 0.75.
		if (!isAlive()) {
			timer += delta;
			if (timer >= duration) {
				timer = duration;
				remove();
			}
		}
		
		// onLand clears grounded and a boosted hit sets it again. frameIndex is 0 while grounded, 1
		// otherwise.
		if (grounded) {
			frameIndex = 0.0f;
		} else {
			frameIndex = 1.0f;
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		float alpha = 1.0f - timer / duration;
		if (alpha != 0.0f) {
			Color c = world.lightTint;
			batch.setColor(c.r, c.g, c.b, alpha);
			drawComponents(batch);
			SpriteDrawing.drawPackedAt(batch, currentFrame(), position.x, position.y, rotation);
			forEachComponent();
		}
	}

	@Override
	public void onUpdate(float delta) {
		// Spin only runs while alive after the first hit. At rest it is -6 times horizontal
		// speed; otherwise it decays in proportion to delta.
		if (isAlive() && !fresh) {
			mover.update(delta);
			if (mover.resting) {
				fallSpeed = -velocity.x * 6.0f;
			} else {
				fallSpeed -= fallSpeed * delta * 1.0f;
			}
			rotation += fallSpeed * delta;
		}
	}

	@Override
	public final void onLand(float normalX, float normalY) {
		grounded = false;
	}

	@Override
	public final boolean canBeTargeted() {
		return true;
	}

	@Override
	public final boolean isInvincible2() {
		return invincibleTime > 0.0f;
	}

	@Override
	public final boolean canBeHit() {
		return false;
	}
}
