/*
 * Star stone that the player breaks in three hits, moving along the points of a Triangle. At stage
 * 0 it is pinned to point 0. Each time the player's center comes within 70 units outside cooldown,
 * the stage rises, a sound plays, the combo slot records the attempt, and onUpdate eases the stone
 * from where it was hit to the next point. The third hit scatters glass, spawns experience and
 * pushes the draw offset off screen; after that the stone attaches to the player. If the player
 * passes it or goes down first, it shrinks and is removed, marking its combo slot failed.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.spritecutter.GroupLibrary;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.path.Triangle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Actor;

public final class StarStoneBonus
extends FloatingBonus {

	/**
	 * 0 = whole, 1 = cracked, 2 = shattered, 3 = attached to the player; it only increases.
	 */
	private int stage = 0;
	public Triangle data;

	private float spinAngle;
	private GroupLibrary atlas;
	private TextureAtlas.AtlasRegion splitRegion;
	private TextureAtlas.AtlasRegion glowRegion;
	private TextureAtlas.AtlasRegion preSplitRegion;
	private float pulseScale = 1;
	private float pulseAlpha = 1;
	private boolean reached = false;
	private float pullTime = 0;
	private float elapsed;
	private float waitTime = 0f;
	private float splitDuration = 0;
	private float splitElapsed = 0;
	private float anchorX;
	private float anchorY;
	private float cooldown;
	private boolean absorbing = false;
	private boolean collected = false;
	private float absorbTime = 0;
	private float absorbScale = 1;
	/**
	 * Combo slot this stone reports to.
	 */
	private int index;


	private TextureAtlas.AtlasRegion glowLayerRegion;
	// This stone's own draw offset for drawFrames; the shatter at stage 2 moves it off screen.
	private final Vector2 offset = new Vector2();
	private boolean tinted = false;
	private float glowAngle = 0f;

	public StarStoneBonus(final GameWorld game, final Triangle data,
			final UiAssets assets, final int index, final boolean tinted) {
		super(game);
		this.data = data;
		this.frameIndex = 0;
		this.atlas = assets.starShatterOffsets;
		this.index = index;
		this.setLayer(1);
		

		this.splitRegion = assets.findSprite("bonus/starStoneSplit");
		this.glowRegion = assets.findSprite("bonus/hugeWhiteStar");
		this.preSplitRegion = assets.findSprite("bonus/stonePreSplit");

		this.tinted = tinted;
		// The tinted variant uses frame 1 and the blue glow layer.
		if (tinted) {
			this.frameIndex = 1;
			this.glowLayerRegion = assets.findSprite("bonus/starGlowLayerBlue");
		} else {
			this.frameIndex = 0;
			this.glowLayerRegion = assets.findSprite("bonus/starGlowLayer");
		}
		this.type = 7;
	}

	@Override
	public void update(final float delta) {
		super.update(delta);
		
		// Turns at 100 degrees per second, plus 1000 per second of pullTime; after .3 s of pull
		// that is 400.
		this.glowAngle += (100 + this.pullTime * 1000) * delta;

		// Absorbing starts when the player's position.x passes this position.x minus 60, or when
		// the player is down. It never starts at stage 3, during cooldown, or after collection.
		if (!absorbing && canAbsorb() && stage != 3 &&
			(game.player.position.x > this.position.x - 60 || game.player.isDown())) {
			absorbing = true;
			absorbTime = 0;
			collected = false;
		}
		
		if (absorbing) {
			absorbTime += delta;
			// Shrinks from 1 to 0 over .15 s. The collect branch fires once, when the scale falls
			// below .1, at about .135 s.
			absorbScale = 1 - absorbTime / .15f;
			if (absorbScale < 0) absorbScale = 0;
			
			if (absorbScale < .1f && !collected) {
				game.getSounds().starCollect.scheduleNext();
				
				collected = true;
				game.comboSlots.getSlot(index).failed = true;
				game.comboSlots.dirty = true;
				
				AttackEffects.playHit(game, this);
				remove();
			}
		} else {
			if (absorbScale < 1) {
				// When not absorbing, the stone grows back at the same rate.
				absorbScale += delta / .15f;
				if (absorbScale > 1) absorbScale = 1;
			}
		}
		
		if (stage == 3) {
			waitTime += delta;
			// Attaches once, .1 s after the last hit.
			if (waitTime > .1f && !isAttached())
				attachTo((Actor) game.player);
		}
		if (stage >= 2) {
			rotation += 100 * delta;
		}

		// Set to .6 s on every hit; it blocks both absorbing and the next hit until it runs out.
		if (cooldown > 0)
			cooldown -= delta;

		if (canAbsorb()) {
			final Player player = game.player;
			player.getCenter(tempVector);
			
			// tempVector becomes the offset from this stone to the player's center, and 70 * 70
			// compares squared lengths.
			final float dist2 = tempVector.sub(position).len2();
			final boolean close = dist2 < 70 * 70;
			
			if (close) {
				if (player.isInIceCube())
					player.shatterIceCube();
				player.startReload();
				// A hit cancels any absorb already in progress.
				absorbing = false;

				switch (stage) {
					case 0: game.getSounds().goldStarFirstHit.scheduleNext(); break;
					case 1: game.getSounds().goldStarStoneShatter.scheduleNext(); break;
					case 2: game.getSounds().goldStarGlassShatter.scheduleNext(); break;
				}
				
				// Runs before stage++, so the split moves from point stage to point stage + 1.
				// splitDuration is tempVector.len() / 1000 in seconds, so 500 gives .5 s.
				if (stage < 2) {
					tempVector.set(this.data.points.get(stage));
					tempVector.sub(this.data.points.get(stage + 1));
					this.splitDuration = tempVector.len() / 1000f;
				}
				// These checks see the stage before the increment, so the second hit emits stone
				// bits and the third emits glass bits plus three experience spawns.
				if (this.stage == 1) {
					this.game.actionPlanner.lighting.resetSpread();
					this.game.actionPlanner.lighting.emit(
							this.atlas.find("starStoneSplit"),
							this, ParticleSystem.stoneStarBitsDef, 1f, 1f, 400, 0, 10);
				} else if (this.stage == 2) {
					this.offset.x = 1000;
					this.offset.y = 700;
					this.game.actionPlanner.lighting.resetSpread();
					this.game.actionPlanner.lighting.emit(
							this.atlas.find("starStoneSplit"),
							this, ParticleSystem.glassStarBitsDef, .3f, .7f, 1000, 500, 5);
					for (int i = 0; i < 3; i++)
						this.game.abilityManager.spawnExpAt(this.position);
				}

				this.elapsed = 0;
				this.reached = false;
				this.pullTime = 0;
				this.cooldown = 0.6f;
				stage++;
				// The anchor is the position at hit time, and onUpdate lerps from it toward point
				// stage.
				anchorX = position.x;
				anchorY = position.y;
				splitElapsed = 0;

				// attempts holds the stage after the increment, 1 to 3.
				game.comboSlots.getSlot(index).attempts = stage;
				game.comboSlots.dirty = true;
			}
		}
		
		if (stage > 0)
			splitElapsed += delta;
		
		// Spin when activated.
		if (stage > 0) {
			spinAngle += 200 * delta;
			while (spinAngle > 360) spinAngle -= 360;
		}
		
		if (stage >= 0) {

			// Start fading the glow once the player is near.
			this.elapsed += delta;
			if (this.elapsed > .5f && !this.reached) {
				tempVector.set(game.player.position);
				tempVector.sub(position);
				// 140000 is a squared distance, so the stone counts as reached within about 374
				// units, checked only after .5 s.
				if (tempVector.len2() < 140f * 1000f)
					this.reached = true;
			}

			if (this.reached)
				pullTime += delta;

			// Pulse.
			float pulse = 2.5f;
			// The pulse eases in from 0 to 2.5 over the first .5 s, holds at 2.5 until reached,
			// then eases back to 0 over .3 s of pullTime.
			if (elapsed < .5f) {
				pulse = Easing.easeInSine(elapsed / .5f) * 2.5f;
			} else if (reached) {
				float dest = pullTime / .3f;
				if (dest > 1) dest = 1;
				pulse = 2.5f * (1 - Easing.easeInSine(dest));
			}

			pulseScale = stageFactor() + pulse;
			// Worked for stage 0: at pulse 2.5 the scale is 2.7 and alpha is .1 + (1 - 2.7 / 3.2)
			// ≈ .26; at pulse 0 it clamps to 1. The .65 factor then scales both results.
			pulseAlpha = .1f +
					(1 - pulseScale / (stageFactor() + 2.5f + .5f));
			if (pulseAlpha < 0)
				pulseAlpha = 0;
			if (pulseAlpha > 1)
				pulseAlpha = 1;
			
			pulseAlpha *= .65f;
		}
	}
	
	@Override
	protected boolean canTrigger() {
		// Always false, so this stone never triggers through the base class.
		return false;
	}
	
	@Override
	public void onUpdate(final float delta) {
		if (this.stage == 3) {
			if (isAttached())
				pullTowardAttached(delta);
			else
				this.body.update(delta);
		}
		
		if (stage == 0)
			position.set(data.points.get(0));
		
		if (stage > 0 && stage < 3) {
			// Progress is time since the hit over splitDuration, capped at 1 so the stone stops at
			// the target point.
			float prog = splitElapsed / splitDuration;
			if (prog > 1) prog = 1;
			final float eased = Easing.easeInSine(prog);
			tempVector.set(anchorX, anchorY);
			
			tempVector.lerp(data.points.get(stage), eased);
			position.set(tempVector);
		}
		
	}

	private float stageFactor() {
		// Base glow size: .2 at stages 0 and 1, .5 afterwards.
		return stage <= 1 ? .2f : .5f;
	}

	@Override
	protected void updateExtra(final float delta) {
		this.spawnTimer -= delta;

		// Only re-arms the timer; this stone spawns no particles here.
		if (this.spawnTimer < 0)
			this.spawnTimer = MathUtils.random(.05f, .07f);
	}

	@Override
	public Vector2 getCenter(final Vector2 vector) {
		// The center is the position itself, with zero half extents below.
		return vector.set(position);
	}

	@Override
	public float getHalfWidth() {
		return 0;
	}

	@Override
	public float getHalfHeight() {
		return 0;
	}

	@Override
	public void drawAt(final Batch batch, final float x, final float y) {
		batch.setColor(Color.WHITE);
		final float s = absorbScale;

		// Stage 3 draws nothing in this overload; that stage is drawn in the SpriteBatch overload.
		if (stage == 0) {
			// Draw unshattered.
			SpriteDrawing.drawCentered(batch, preSplitRegion, x, y, s, s);
		} else if (stage == 1) {
			// Draw unshattered + crack pattern.
			SpriteDrawing.drawCentered(batch, currentFrame(), x, y, s, s);
			SpriteDrawing.drawCentered(batch, splitRegion, x, y, s, s);
		} else if (stage == 2) {
			// Draw shattered.
			SpriteDrawing.drawRotated(batch, currentFrame(), x, y, s, s, rotation);
		}
	}

	@Override public boolean hasEffect() {
		return true;
	}

	@Override
	public void drawOverlayAt(final SpriteBatch batch, final float x, final float y) {
		final float s = absorbScale;

		// The rotating glow overlay appears only before the stone shatters.
		if (stage <= 1) {
			batch.setColor(1, 1, 1, pulseAlpha);

			// Draw glowy thing.
			SpriteDrawing.drawRotated(batch, glowRegion, x, y, pulseScale * s,
					pulseScale * s, rotation + glowAngle);
			batch.setColor(Color.WHITE);
		}

	}

	@Override public boolean hasOverlay() {
		return true;
	}
	
	@Override
	public void drawAt(final SpriteBatch batch, final float x, final float y) {
		final float s = absorbScale;

		if (stage == 1) {
			// Draw glow layer.
			final float amt = 1 - .5f * (MathUtils.cosDeg(spinAngle) + 1);
			batch.setColor(1, 1, 1, amt * amt);
			SpriteDrawing.drawCentered(batch, glowLayerRegion, x, y, s, s);
			batch.setColor(Color.WHITE);
		} else if (stage == 2) {
			batch.setColor(1, 1, 1, pulseAlpha);
			SpriteDrawing.drawRotated(batch, glowRegion, x, y, pulseScale * s,
					pulseScale * s, rotation);
			batch.setColor(Color.WHITE);
		} else if (stage == 3) {
			// The tinted stone draws at .6 opacity once attached.
			batch.setColor(1, 1, 1, tinted ? .6f : 1);
			SpriteDrawing.drawRotated(batch, currentFrame(), x, y, s, s, rotation);
		}
	}

	@Override
	public void drawFrames(final SpriteBatch batch, final Array<TextureAtlas.AtlasRegion> textures) {
		batch.setColor(1, 1, 1, 1);
		final Vector2 offset = getOffset();
		// Drawn at three times absorbScale, so it shrinks along with the stone during absorbing.
		SpriteDrawing.drawCentered(batch, (TextureRegion) textures.get(0), position.x
				+ offset.x, position.y + offset.y, 3 * absorbScale, 3 * absorbScale);
	}

	@Override
	public Vector2 getOffset() {
		// Returns this stone's own vector, (0, 0) until the third hit sets it to (1000, 700).
		return this.offset;
	}

	@Override
	public void onCollect(final Player player) {
		game.getSounds().gemCollect.scheduleNext();
	}

	private boolean canAbsorb() {
		// Gates both the absorb start and the proximity hit.
		return cooldown <= 0 && stage < 3 && !collected;
	}

	@Override public float getValue() {
		return 30000;
	}

	@Override public boolean isReady() {
		// Ready only once attached, which happens only at stage 3.
		return isAttached();
	}

}
