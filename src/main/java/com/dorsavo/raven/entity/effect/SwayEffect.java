package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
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
	private static m tmpTarget = new m(), tmpDelta = new m();
	private Sprite owner;
	private float rotation;

	public m anchor = new m();
	private m tailOffset = new m(), origin = new m();

	private boolean needsSnap = true;

	private m smoothedPos = new m(), springForce = new m();

	public int frameIndex = 0;
	private float elapsed = 0;
	public float frameDuration = 0.1f;
	public float maxLagY = 40; // maximum vertical lag behind the target
	private float maxLagX = 40; // maximum horizontal lag behind the target
	private boolean facingRight = true;
	private boolean active = true;

	private a_2<l.a> frames;

	public SwayEffect(float width, float height,
			float anchorX, float anchorY, float lengthY,
			a_2<l.a> animation) {
		anchor.a(anchorX, anchorY);
		tailOffset.a(-10, lengthY);
		origin.a(width, height);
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
		if (frameIndex >= frames.b) {
			frameIndex = 0;
		}

		m ownerPos = owner.position;

		// 1. Get heading from the owner's velocity
		if (owner.velocity.d > 0)
			facingRight = true;
		if (owner.velocity.d < 0)
			facingRight = false;

		// 2. Mirror tail offset horizontally based on heading
		m dynamicTail = tmpTarget.a(tailOffset);
		
		if (!facingRight)
			dynamicTail.d = -dynamicTail.d;

		// 3. Compute where the tail (unconstrained) 
		//   	wants to be in world space
		m tailTarget = tmpDelta.a(ownerPos).c(anchor).c(dynamicTail);

		// Snap to the target on the first update
		if (needsSnap) {
			// Without the snap, the tail would swing in from its starting value on the first
			// update or after reset.
			smoothedPos.a(tailTarget);
			needsSnap = false;
		}

		// 4. Keep the tail within the maximum lag of the target
		smoothedPos.d = clampLag(smoothedPos.d, tailTarget.d, maxLagX);
		smoothedPos.e = clampLag(smoothedPos.e, tailTarget.e, maxLagY);
		
		// 5. Proportional spring toward target
		springForce.a(tailTarget).b(smoothedPos)
		.b(0.27f);
		smoothedPos.c(springForce);

		// 6. Derive rotation from the gap between anchor and tail
		tmpTarget.a(anchor).c(ownerPos).b(smoothedPos);
		rotation = tmpTarget.d();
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
	public void draw(com.badlogic.gdx.graphics.g2d.a batch) {
		drawAt(batch, owner.position.d, owner.position.e);
	}
	
	public void drawAt(com.badlogic.gdx.graphics.g2d.a batch, float x, float y) {
		// update keeps frameIndex below frames.b; before the first update it is 0.
		l.a portion = frames.a(frameIndex);
		SpriteDrawing.drawPackedSized(
				batch,
				portion,
				anchor.d + x - origin.d,
				anchor.e + y - origin.e,
				origin.d, origin.e, 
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
		tailOffset.a(-10, lengthY);
	}
}
