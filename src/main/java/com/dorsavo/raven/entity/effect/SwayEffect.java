package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.unit.Sprite;

/**
 * Trailing sprite whose tail chases a point behind the owner, with bounded lag. Rotation comes
 * from the gap between anchor and tail.
 */
public final class SwayEffect implements Effect {
	/**
	 * Static scratch shared by every instance; each update finishes with it before returning.
	 */
	private static Vector2 tmpTarget = new Vector2(), tmpDelta = new Vector2();
	private Sprite owner;
	private float rotation;

	public Vector2 anchor = new Vector2();
	private Vector2 tailOffset = new Vector2(), origin = new Vector2();

	private boolean needsSnap = true;

	private Vector2 smoothedPos = new Vector2(), springForce = new Vector2();

	public int frameIndex = 0;
	private float elapsed = 0;
	public float frameDuration = 0.1f;
	public float maxLagY = 40; // maximum vertical lag behind the target
	private float maxLagX = 40; // maximum horizontal lag behind the target
	private boolean facingRight = true;
	private boolean active = true;

	private Array<TextureAtlas.AtlasRegion> frames;

	public SwayEffect(float width, float height,
			float anchorX, float anchorY, float lengthY,
			Array<TextureAtlas.AtlasRegion> animation) {
		anchor.set(anchorX, anchorY);
		tailOffset.set(-10, lengthY);
		origin.set(width, height);
		frames = animation;
	}

	@Override
	public void attach(Sprite entity) {
		owner = entity;
	}

	@Override
	public void update(float delta) {
		elapsed += delta;
		// Whole frame durations are consumed, so a long delta can advance several frames before
		// the wrap to 0.
		while (elapsed >= frameDuration) {
			elapsed -= frameDuration;
			frameIndex++;
		}
		if (frameIndex >= frames.size) {
			frameIndex = 0;
		}

		Vector2 ownerPos = owner.position;

		// 1. Get heading from the owner's velocity
		if (owner.velocity.x > 0)
			facingRight = true;
		if (owner.velocity.x < 0)
			facingRight = false;

		// 2. Mirror tail offset horizontally based on heading
		Vector2 dynamicTail = tmpTarget.set(tailOffset);
		
		if (!facingRight)
			dynamicTail.x = -dynamicTail.x;

		// 3. Compute where the tail (unconstrained) 
		//   	wants to be in world space
		Vector2 tailTarget = tmpDelta.set(ownerPos).add(anchor).add(dynamicTail);

		// Snap to the target on the first update
		if (needsSnap) {
			// Without the snap, the tail would swing in from its starting value on the first
			// update or after reset.
			smoothedPos.set(tailTarget);
			needsSnap = false;
		}

		// 4. Keep the tail within the maximum lag of the target
		smoothedPos.x = clampLag(smoothedPos.x, tailTarget.x, maxLagX);
		smoothedPos.y = clampLag(smoothedPos.y, tailTarget.y, maxLagY);
		
		// 5. Proportional spring toward target
		springForce.set(tailTarget).sub(smoothedPos)
		.scl(0.27f);
		smoothedPos.add(springForce);

		// 6. Derive rotation from the gap between anchor and tail
		tmpTarget.set(anchor).add(ownerPos).sub(smoothedPos);
		rotation = tmpTarget.angle();
	}

	/**
	 * Example: current 100, target 50, maxLag 40 gives 90.
	 */
	private static float clampLag(float current, float target, float maxLag) {
		if (current > target + maxLag)
			current = target + maxLag;
		else if (current < target - maxLag)
			current = target - maxLag;
		return current;
	}

	@Override
	public void draw(Batch batch) {
		drawAt(batch, owner.position.x, owner.position.y);
	}
	
	public void drawAt(Batch batch, float x, float y) {
		// update keeps frameIndex below frames.size; before the first update it is 0.
		TextureAtlas.AtlasRegion portion = frames.get(frameIndex);
		SpriteDrawing.drawPackedSized(
				batch,
				portion,
				anchor.x + x - origin.x,
				anchor.y + y - origin.y,
				origin.x, origin.y, 
				1, 1,
				rotation);

	}

	@Override
	public void reset() {
		// Only re-snaps the tail; the animation frame and elapsed time are kept.
		needsSnap = true;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	public void setTailHeight(float lengthY) {
		tailOffset.set(-10, lengthY);
	}
}
