/*
 * A pooled particle: reset restores the defaults on construction and whenever it is recycled, and
 * the chained setters fill in position, velocity, scale, lifetime and target. draw turns lifetime
 * into a fade-in/fade-out opacity from the style's fractions, blends and multiplies the tint,
 * places the sprite with the anchor chosen by style.drawOrder, and for some styles adds a pulsing
 * overlay frame.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.unit.Sprite;

/**
 * A single particle: position, velocity, rotation, lifetime and tint.
 */
public final class Particle implements Pool.Poolable {
	/**
	 * One static color shared by every particle's draw call and overwritten on each call.
	 */
	private static final Color SCRATCH_COLOR = new Color();

	/** X position */
	public float x;
	/** Y position */
	public float y;
	/** X velocity */
	public float velocityX;
	/** Y velocity */
	public float velocityY;
	/** rotation angle */
	public float rotation;
	/** rotation speed */
	public float spin;
	/** remaining lifetime */
	public float lifeLeft;
	/** full lifetime */
	public float lifeTotal;
	/** sprite animation frame */
	public float frame;
	/** opacity factor */
	public float opacity;
	/** initial size */
	public float startScale;
	/** current size */
	public float scale;
	public float accelerationX;
	public float accelerationY;
	public float drag;
	public float wobble;
	/** draw bucket, -1 when unset */
	public byte bucket;
	/** if non-null, the position is relative to this sprite */
	public Sprite target;
	/** the particle's style */
	public ParticleDef style;
	public boolean attached = false;
	/** particle tint */
	public Color tint = new Color(1,1,1,1);

	public Particle() {
	  // Running reset here means new and pooled particles start in the same state.
	  reset();
	}

	@Override
	public final void reset() {
		x = 0;
		y = 0;
		velocityX = 0;
		velocityY = 0;
		rotation  = 0;
		spin  = 0;
		lifeLeft = 0;
		lifeTotal = 0;
		frame = 0;
		opacity = 1;
		startScale = 1;
		scale = 1;
		bucket = -1;
		// Sets the existing Color in place, keeping the same object.
		tint.set(1,1,1,1);
		target = null;
		attached = false;
	}

	/** set total lifetime */
	public final Particle setLifetime(float lifetime) {
		this.lifeTotal = lifetime;
		// Setting lifeLeft too starts the particle at age 0.
		this.lifeLeft  = lifetime;
		return this;
	}

	/** set the sprite to follow */
	public final Particle setTarget(Sprite target) {
		this.target = target;
		return this;
	}

	/** set initial scale */
	public final Particle setScale(float s) {
		startScale = s;
		this.scale = s;
		return this;
	}

	/** set position */
	public final Particle setPosition(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	/** set position */
	public final Particle setPosition(Vector2 position) {
		this.x = position.x;
		this.y = position.y;
		return this;
	}

	public final Particle setVelocity(Vector2 v) {
		velocityX = v.x;
		velocityY = v.y;
		return this;
	}

	public final Particle setVelocity(float x, float y) {
		this.velocityX = x;
		this.velocityY = y;
		return this;
	}

	public final Particle showFully() {
		opacity = 1;
		return this;
	}

	public final void draw(Batch batch, Color tmpColor) {
		float opac;

		// style.lifetime is a fraction of the particle's life; with lifeTotal 2 and style.lifetime
		// 0.25, the fade-out covers the last 0.5 seconds.
		float fadeLength = (style.lifetime * lifeTotal);

		// Elapsed age in seconds.
		float ageFrac = lifeTotal-lifeLeft;
		{
			// Fade-in over the first startDelay fraction: with lifeTotal 2 and startDelay 0.1 it
			// ramps over 0.2 s, so at age 0.1 opac is half of opacity; a startDelay of 0 never
			// enters this branch, which avoids dividing by zero.
			if (ageFrac<lifeTotal*style.startDelay) { 
				opac = opacity*(ageFrac)/(lifeTotal*style.startDelay);
			
			} else if (lifeLeft < fadeLength) {
				opac = opacity*(lifeLeft)/fadeLength;
			} else {
				opac = opacity;
			}
		}

		SCRATCH_COLOR.set(tint);

		if (style.rotates) {
			// Shifts from the tint toward colorTint as the particle ages, reaching colorTint at
			// the end of its life.
			SCRATCH_COLOR.lerp(style.colorTint, 1-(lifeLeft/lifeTotal) );
		}
		
		if (!style.additive && !style.trails) {
			// Only styles that are neither additive nor trails take on the caller's color.
			SCRATCH_COLOR.mul(tmpColor);
		}

		batch.setColor(SCRATCH_COLOR.r, SCRATCH_COLOR.g, SCRATCH_COLOR.b, SCRATCH_COLOR.a * opac);
		
		// Until the age reaches style.wobble, the batch color is set but nothing is drawn.
		if (ageFrac < style.wobble) {
			return;
		}

		float drawX = getX();
		float drawY = getY();

		TextureAtlas.AtlasRegion drawRegion = getRegion();
		drawSprite(batch, drawRegion, drawX, drawY);

		if (style.trailsUnowned) {
			// The overlay uses the frame that lies framesPerSide further along the style's
			// regions.
			TextureAtlas.AtlasRegion playerFrontRegion = style.regionAt(frame+style.framesPerSide);
			
			// A sine wave with period style.drag over lifeLeft, mapped to 0..1 and then squared;
			// at a quarter period it is 1, and at three quarters it is 0.
			float scrollScalar = 0.5f*(MathUtils.sinDeg( (float)GeometryUtil.signedMod((double)lifeLeft, (double)style.drag) / style.drag * 360f) + 1);
			scrollScalar *= scrollScalar;

			float frontDelay = style.scrollRate;
			// The overlay stays hidden until the age reaches scrollRate, then ramps in over 0.2 s.
			if (ageFrac < frontDelay) {
				scrollScalar = 0f;
			} else {
				float blendWeight = (0.2f);
				float frontAge = ageFrac - frontDelay;
				if (frontAge<blendWeight) {
					scrollScalar *= frontAge/blendWeight;
				}
				
			}

			float frontOpac = opac * scrollScalar;
			// Skips the second draw whenever the overlay would be invisible.
			if (frontOpac != 0) {
				batch.setColor(1,1,1,frontOpac);
				drawSprite(batch, playerFrontRegion, drawX, drawY);
			}
			
		}
	}

	/** returns drawn x */
	public final float getX() {
		// With a target, x and y are offsets from the target's position, so the particle moves
		// with it.
		return target != null
			? target.position.x + x
			: x;
	}

	/** returns drawn y */
	public final float getY() {
		return target != null
			? target.position.y + y
			: y;
	}

	/** returns the current frame's region */
	public final TextureAtlas.AtlasRegion getRegion() {
		return style.regionAt(frame);
	}

	/** returns the length of the fade-out */
	public final float getFadeLength() {
		return lifeTotal * style.lifetime;
	}

	/**
	 * Same value that draw computes as ageFrac.
	 */
	final float getAge() {
		return lifeTotal - lifeLeft;
	}

	private void drawSprite(Batch batch, TextureAtlas.AtlasRegion region, float x, float y) {
		if (style.drawOrder == 2) {
			// anchored at the left edge, vertically centred
			float originX = 0;
			float originY = region.originalHeight * 0.5f;

			SpriteDrawing.drawPackedSized(batch, region, x, y - originY, originX, originY, scale, scale,  rotation);
		
		} else if (style.drawOrder == 3) {
			// anchored at the bottom edge, horizontally centred
			float originX = region.originalWidth * 0.5f;
			float originY = 0;

			SpriteDrawing.drawPackedSized(batch, region, x - originX, y, originX, originY, scale, scale,  rotation);
		
		} else if (style.drawOrder == 4) {
			// Anchored at the region's corner, with origin and position unshifted.
			float originX = 0, originY = 0;
			
			SpriteDrawing.drawPackedSized(batch, region, x, y, originX, originY, scale, scale,  rotation);
		
		} else if (style.drawOrder == 1) {
			
			// Centred on x and y.
			SpriteDrawing.drawPackedCentered(batch, region, x, y, scale, scale,  rotation);
		
		} else {
			// Used for drawOrder 0 and any value not matched above.
			SpriteDrawing.drawPackedScaled(batch, region, x, y, scale, scale, rotation);
		}
	}
}
