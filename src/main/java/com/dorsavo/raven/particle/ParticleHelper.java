/*
 * Breaks a sprite into one particle per OffsetGroup piece. Each piece is placed around the
 * sprite's rotated center and given a velocity that grows with the piece's offset.
 * prepareTransform leaves that center in tmpVelocity, and layoutSprite then leaves each piece's
 * position in tmpOffset and its velocity in tmpScale. All callers share these static scratch
 * vectors, so each result must be read before the next call overwrites it.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.math.IntPoint;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.spritecutter.OffsetGroup;

/**
 * Helper to spawn complex sprite particles based off a sprite's appearance.
 */
public final class ParticleHelper {
	public static final Vector2 tmpPosition = new Vector2();
	public static final Vector2 tmpVelocity = new Vector2();
	public static final Vector2 tmpOffset = new Vector2();
	public static final Vector2 tmpScale = new Vector2();

	private static final Vector2 tmpPivot = new Vector2();
	private static final Vector2 tmpDirection = new Vector2();

	public static final com.badlogic.gdx.utils.Array<Projectile> sprites = new com.badlogic.gdx.utils.Array<Projectile>();

	public float minSpread;
	public float maxSpread;

	private ParticleSystem spawner;

	/**
	 * min equals max, so every later particle gets a lifetime of exactly 3; both fields start at
	 * 0.
	 */
	public final void resetSpread() {
		this.minSpread = 3.0F;
		this.maxSpread = 3.0F;
	}

	public ParticleHelper(ParticleSystem spawner) {
		this.spawner = spawner;
	}

	public static void clearSprites() {
		sprites.clear();
	}

	public static void addSprite(Projectile e) {
		sprites.add(e);
	}

	public static com.badlogic.gdx.utils.Array<Projectile> getSprites() {
		return sprites;
	}

	public final void emit(OffsetGroup spr, Sprite sprite, ParticleDef def, float yOffset, float xOffset, float map, float alpha, float scale) {
		this.emitWithSpacing(spr, 0.25333333F, sprite, def, yOffset, xOffset, map, alpha, scale, 3, sprite.rotation);
	}

	public final void emitWithSpacing(OffsetGroup spr, float spacing, Sprite sprite, ParticleDef def, float yOffset, float xOffset, float map, float alpha, float scale, int depth, float degrees) {
		// Must run first: it fills tmpVelocity with the rotated center that anchors every piece.
		prepareTransform(sprite);
		float cX = tmpVelocity.x;
		float cY = tmpVelocity.y;

		for (int i = 0; i < spr.size(); i++) {
			Particle sprx = spawner.spawn(def, depth);
			sprx.setLifetime(MathUtils.random(this.minSpread, this.maxSpread));
			sprx.opacity = MathUtils.random(yOffset, xOffset);
			sprx.frame = i;
			sprx.spin = MathUtils.random(-40, 40);

			Vector2 pos = tmpPosition;
			TextureRegion region = sprx.style.regionAt(sprx.frame);
			pos.x = region.getRegionWidth();
			pos.y = region.getRegionHeight();

			// map, alpha and scale fill layoutSprite's map, extraY and alpha slots.
			layoutSprite(pos, spr, i, spacing, cX, cY, degrees, map, alpha, scale);
			sprx.x = tmpOffset.x;
			sprx.y = tmpOffset.y;

			sprx.velocityX = tmpScale.x;
			sprx.velocityY = tmpScale.y;
			sprx.rotation = degrees;
		}
	}

	/**
	 * Rotates the center offset about the half-size pivot by the sprite's rotation, then adds the
	 * position back.
	 */
	public static void prepareTransform(Sprite sprite) {
		float degrees = sprite.rotation;

		// center relative to the sprite's position
		sprite.getCenter(tmpDirection).sub(sprite.position);

		// pivot
		tmpPivot.set(sprite.getHalfWidth(), sprite.getHalfHeight());

		// rotate the center about the pivot, then move it back into world space
		tmpVelocity.set(tmpDirection);
		tmpVelocity.sub(tmpPivot);
		tmpVelocity.rotate(degrees);

		tmpVelocity.add(tmpPivot);
		tmpVelocity.add(sprite.position);
	}

	public static void layoutSprite(Vector2 size, OffsetGroup spr, int piece,
	                                float spacing, float cX, float cY,
	                                float degrees, float map, float extraY, float alpha) {
		IntPoint offset = spr.getOffset(piece);

		// For example, offset.x 10, full width 40, spacing 0.25 and region width 8 give (10 - 20)
		// * 0.25 + 4 = 1.5.
		tmpOffset.x = ((offset.x - spr.getFullSize().x * 0.5F) * spacing) + (0.5F * size.x);
		tmpOffset.y = ((offset.y - spr.getFullSize().y * 0.5F) * spacing) + (0.5F * size.y);

		// apply rotation to it
		tmpOffset.rotate(degrees);

		// grab the rotated offset and scale it
		tmpScale.set(tmpOffset).scl(alpha);
		// Velocity is the rotated offset times alpha, so outer pieces fly faster, plus map on x
		// and extraY on y.
		tmpScale.x += map;
		tmpScale.y += extraY;

		// The center is added last, so velocity depends on the local offset alone.
		tmpOffset.add(cX, cY);
	}
}
