package com.dorsavo.raven.entity.transform;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Sprite;

/**
 * Binds a child sprite to a parent sprite's position and rotation,
 * with configurable offset, pivot, and scale.
 */
public final class SpriteTransform {
	/**
	 * Shared scratch vectors, so apply() allocates nothing. Two calls running at the same time
	 * would overwrite each other's values.
	 */
	protected static final Vector2 tempVectorA = new Vector2();
	protected static final Vector2 tempVectorB = new Vector2();

	private Sprite owner;
	private Sprite sprite;
	private float pivotX, pivotY;
	private float offsetX, offsetY;
	public float scale;
	public boolean keepRotation = false;

	public SpriteTransform(Sprite owner, Sprite sprite) {
		this.owner = owner;
		this.sprite = sprite;
	}

	public final SpriteTransform setPivot(float x, float y) {
		this.pivotX = x;
		this.pivotY = y;
		return this;
	}

	public final SpriteTransform setOffset(float x, float y) {
		this.offsetX = x;
		this.offsetY = y;
		return this;
	}

	public final SpriteTransform scaleBy(float amount) {
		this.scale -= this.scale * amount;
		return this;
	}

	/**
	 * Copies the owner's rotation to the child unless keepRotation is set. The child's centre
	 * comes from the pivot, the offset times scale, and the owner's centre.
	 */
	public final void apply() {
		final float angle = this.owner.rotation;
		tempVectorA.set(this.pivotX, this.pivotY);
		tempVectorA.add(this.offsetX * this.scale, this.offsetY * this.scale);
		this.owner.getCenter(tempVectorB);
		
		// This step is skipped when the owner's angle is exactly zero.
		if (angle != 0.0f) {
			tempVectorA.rotate(angle);
		}
		
		tempVectorA.add(tempVectorB);
		if (!this.keepRotation) {
			this.sprite.rotation = angle;
		}
		this.sprite.setCenter(tempVectorA.x, tempVectorA.y);
	}
}
