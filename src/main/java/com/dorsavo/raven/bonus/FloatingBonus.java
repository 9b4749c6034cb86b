package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.ComboTracker;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.bird.BounceMover;

/**
 * Base for collectable bonuses: it bounces, rises, floats in a bob and is collected or pulled in
 * by the player. pickupPhase holds the phase and only ever moves forward.
 */
public class FloatingBonus extends Actor {
	public static final Vector2 tempVector = new Vector2();
	// Scratch for the distance to the player in update.
	private final Vector2 workVector = new Vector2();

	// Timed decay after bonus spawns
	private static float decayTime = 0.2f;
	// Scan-based capture
	private static float[] xOffsets = new float[] { -10, 0, 10 };
	private static float[] yOffsets = new float[] { 0, 10, 0 };

	// Countdown for timed effects of subclasses
	public float spawnTimer;
	// A reference to the game world
	public GameWorld game;
	// Bouncing movement until the bonus starts to rise
	public BounceMover body;
	// Linking mode
	private Actor attachedTo = null;
	// Spawn animation mode
	public short pickupPhase = 0; // 0 bouncing, 1 rise animation, 2 idle float, 3 follow
	private float startY = 0;
	// Time within the current state
	private float stateTime = 0;
	private float decayLevel = 1;
	private float elapsedTime = 0f;

	public FloatingBonus(GameWorld game) {
		super(game.cameraBounds);
		this.game = game;
		type = 7;
		body = new BounceMover(this, game);
		body.setPosition(0, -10f);
		triggerHeight = MathUtils.random(100, 300);
	}

	@Override
	public void update(float delta) {
		super.update(delta);
		elapsedTime += delta;
		// decayLevel falls linearly from 1 to 0 over decayTime. At 0.2 s and a delta of 0.05 it
		// drops 0.25 per update, and it is clamped at 0.
		decayLevel -= delta / decayTime;
		if (decayLevel < 0)
			decayLevel = 0;

		final Player p = game.player;
		if (canTrigger()) {
			// Removed once it lies more than GameWorld.maxSpeed behind the player on x, but only
			// for subclasses whose canTrigger stays true.
			if (position.x < p.position.x - GameWorld.maxSpeed)
				remove();
		}

		// can be absorbed by the user?
		if (isReady()) {
			if (ComboTracker.isReady(this, p)) {
				// test three points around the bonus
				for (int i = 0; i < 3; i++) {
					// Any of the three sample points (10 left, 10 above, 10 right) touching the
					// player collects it. The break makes onCollect run at most once per update.
					if (p.getCollisionIndexAt(position.x + xOffsets[i], position.y + yOffsets[i]) != -1) {
						remove();
						onCollect(p);
						break;
					}
				}
				// pull toward the player once close enough
				if (isActivatable(p)) {
					// Attaching sets pickupPhase to 3, so a bonus is attached at most once.
					if (!isAttached()) {
						p.getCenter(workVector);
						workVector.sub(position);
						float strength = workVector.len2();
						// With the base getValue of 0, this needs strength below 0. Subclasses
						// widen the range by returning a larger value.
						if (strength < getValue()) {
							attachTo(p);
						}
					}
				}
			}
		}
		updateExtra(delta);
	}

	// whether the bonus is removed once the player has passed it
	protected boolean canTrigger() {
		return true;
	}

	protected boolean isActivatable(Player p) {
		return true;
	}

	protected void updateExtra(float delta) {

	}

	@Override
	public void onUpdate(float delta) {

		if (pickupPhase == 0) {
			body.update(delta);
			boolean stunEnded = false;
			switch (getBounceType()) {
				case 0:
					// Type 0 leaves the bounce once velocity.x drops below triggerHeight. Type 1
					// leaves it when moving up or resting. Any other type stays bouncing.
					stunEnded = velocity.x < triggerHeight;
					break;
				case 1:
					stunEnded = velocity.y > 0 || body.resting;
					break;

			}
			if (stunEnded) {
				pickupPhase = 1;
				// The rise and the idle bob are both measured from this height.
				startY = position.y;
			}
		} else if (pickupPhase == 1) {
			// rise animation
			applyDrag(delta);
			stateTime += delta;
			// The rise lasts 0.6 s. The clamp makes the last frame land exactly 40 above startY,
			// and resetting stateTime starts the bob phase at 0.
			float normalizedTime = stateTime / 0.6f;
			if (normalizedTime > 1) {
				normalizedTime = 1;
				pickupPhase = 2;
				stateTime = 0;
			}

			position.y = startY + Easing.easeInOutSine(normalizedTime) * 40;
		} else if (pickupPhase == 2) {
			applyDrag(delta);
			stateTime += delta;
			// wrap
			while (stateTime > 1)
				stateTime -= 1;
			// bob up and down in a sine wave
			position.y = startY + 40 + MathUtils.sin(stateTime * MathUtils.PI2) * bobAmplitude;
		} else if (pickupPhase == 3) {
			pullTowardAttached(delta);
		}
	}

	public int getBounceType() {
		return 0;
	}

	private void applyDrag(float delta) {
		// At a delta of 1/60 this removes about 17% of velocity.x per tick.
		velocity.x -= velocity.x * 10.25 * delta;
		position.x += velocity.x * delta;
	}

	protected final void pullTowardAttached(float delta) {
		// attachedTo must be set, which only attachTo does, and it also enters state 3. Velocity
		// is damped by 5.25 per second, then accelerated at 8000 toward the target.
		velocity.x -= velocity.x * 5.25 * delta;
		velocity.y -= velocity.y * 5.25 * delta;
		attachedTo.getCenter(tempVector);
		tempVector.sub(position);
		tempVector.nor();
		velocity.x += tempVector.x * delta * 8000;
		velocity.y += tempVector.y * delta * 8000;
		position.x += velocity.x * delta;
		position.y += velocity.y * delta;

	}

	public float bobAmplitude = 8f;
	private float triggerHeight = 200;

	@Override
	public void drawAt(Batch spriteBatch, float cameraOffsetX, float cameraOffsetY) {
		spriteBatch.setColor(1, 1, 1, 1);
		SpriteDrawing.drawCentered(spriteBatch, currentFrame(), cameraOffsetX, cameraOffsetY, 0.5f, 0.5f);

	}

	public final void attachTo(Actor p) {
		attachedTo = p;
		pickupPhase = 3;
	}

	public final boolean isAttached() {
		return attachedTo != null;
	}

	public boolean isReady() {
		// Neither collection nor attraction happens during the first 0.75 s after spawning.
		return elapsedTime > 0.75f;
	}

	public void onCollect(Player p) {

	}

	public float getValue() {
		return 0f;
	}

	@Override
	public void drawFrames(SpriteBatch b, Array<TextureAtlas.AtlasRegion> mTextures) {
		b.setColor(getTint());
		final Vector2 offset = getOffset();
		SpriteDrawing.drawCentered(b, mTextures.get(0), position.x + offset.x, position.y + offset.y, 2f, 2f);

	}

}
