/*
 * A climbing caster that shields herself after repeated hits. While she is active, takeDamage
 * counts hits, and on every shotInterval-th hit it sets castTimer to castTime and spawns a blue
 * shield particle that follows her for the same time. update counts castTimer down to 0, and while
 * it is above 0 canCollide accepts every projectile and draw switches to the cast tables. Hits
 * taken while she is not active cut that particle short.
 */
package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.ai.behaviour.HoldReleaseBehaviour;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Input;

public final class Maiden extends Climber {
	/**
	 * Static and non-final, so every Maiden shares it; init uses it both as top speed and as the
	 * value handed to updateBehaviours.
	 */
	private static float spawnX = 368;

	/**
	 * Each table has 17 entries indexed by the truncated frameIndex, so frameIndex must stay
	 * within 0 to 16. Per frame, the four tables of a set decide whether overlay 0, the body
	 * frame, overlay 2 and overlay 1 are drawn.
	 */
	private static final boolean[] normalAnimA = {
		true, true, true, true, true, true, true, true, false,
		false, false, false, false, true, true, false, false};

	private static final boolean[] normalAnimB = {
		true, true, true, true, true, true, true, true, false,
		false, false, false, false, true, true, false, false};

	private static final boolean[] normalAnimC = {
		false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false};

	private static final boolean[] normalAnimD = {
		false, false, false, false, false, false, false, false, true,
		true, true, true, true, false, false, true, true};

	private static final boolean[] castAnimA = {
		false, false, false, false, false, false, false, false, false,
		false, false, false, false, false, false, false, false};

	private static final boolean[] castAnimB = {
		true, true, true, true, true, true, true, true, false,
		false, false, false, false, true, true, false, false};

	private static final boolean[] castAnimC = {
		true, true, true, true, true, true, true, true, false, false,
		false, false, false, true, true, false, false};

	private static final boolean[] castAnimD = {
		false, false, false, false, false, false, false, false, true,
		true, true, true, true, false, false, true, true};

	private static int shotInterval = 2;
	private static float castTime = 1.9f;

	Particle cloudEffect;
	private int shotCounter = 0;
	private float castTimer = 0;

	public Maiden(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		bird.setTopSpeed(spawnX, true);
		hover.waveRate = 0.5f;
		bird.canDash = false;

		walker.pose = 10;
		walker.range = 600;

		hover.setFrames(8, 10, 12, 16);
		hover.scale = 0.7f;

		addBehaviour(NavigationBehaviour.class);
		addBehaviour(HoldReleaseBehaviour.class);
		updateBehaviours(bird, spawnX, walker);

		speedScale = 0.8f;
		invincible = true;
		anchorX = 5;
		flipped = true;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (isShielded()) {
			castTimer -= elapsed;
			// Clamping at 0 keeps isShielded false until the next cast sets castTimer again.
			if (castTimer < 0) {
				castTimer = 0;
			}
		}
	}

	@Override public final void draw(SpriteBatch batch) {
		int fi = (int) frameIndex;
		boolean nosePart;
		boolean part1;
		boolean part2;
		boolean part3;
		if (isShielded()) {
			nosePart = castAnimA[fi];
			part1 = castAnimB[fi];
			part2 = castAnimC[fi];
			part3 = castAnimD[fi];
		} else {
			nosePart = normalAnimA[fi];
			part1 = normalAnimB[fi];
			part2 = normalAnimC[fi];
			part3 = normalAnimD[fi];
		}

		// Layers are drawn back to front: overlay 0, the back layers, the body frame and overlay
		// 1, the front layers, then overlay 2 on top.
		batch.setColor(getBatchColor());
		if (nosePart) {
			drawFrame(batch, getOverlayTexture(0, fi));
		}
		drawLayers(batch, false);
		// The batch colour is set again after each drawLayers(batch, ...) call.
		batch.setColor(getBatchColor());
		if (part1) {
			drawFrame(batch, currentFrame());
		}
		if (part3) {
			drawFrame(batch, getOverlayTexture(1, fi));
		}
		drawLayers(batch, true);
		batch.setColor(getBatchColor());
		if (part2) {
			drawFrame(batch, getOverlayTexture(2, fi));
		}
	}

	private boolean isShielded() {
		return castTimer > 0;
	}

	private void drawFrame(SpriteBatch batch, TextureAtlas.AtlasRegion region) {
		// Every part is drawn through here with the same position, the same 64, 64 arguments and
		// the same rotation, so overlays and body share one placement.
		SpriteDrawing.drawPackedSized(batch, region, position.x, position.y, 64, 64, 1, 1, rotation);
	}

	@Override public final float getHeight() {
		return 64;
	}

	@Override public final float getHitHeight() {
		return 64;
	}

	@Override public final boolean canCollide(Projectile projectile, Mesh.Vertex part) {
		return isShielded() ? true : super.canCollide(projectile, part);
	}

	@Override public final void takeDamage(float amount, Input u, Projectile level, Mesh.Vertex playerPart) {
		super.takeDamage(amount, u, level, playerPart);
		// Hits taken during a shield count too. With shotInterval 2, the first hit sets
		// shotCounter to 1; the second starts a 1.9 s shield and resets the counter to 0; two more
		// hits restart the timer at 1.9.
		if (isActive()) {
			shotCounter++;
			if (shotCounter >= shotInterval) {
				castTimer = castTime;
				shotCounter = 0;
				float am = castTimer;
				Particle d1 = game.particles.spawn(ParticleSystem.blueShieldDef, 2)
					.setPosition(config.warningMarkXOffset + 20, config.warningMarkYOffset + 60).setLifetime(am);
				d1.target = this;
				d1.scale = 1;
				cloudEffect = d1.setScale(0.75f);
				cloudEffect.bucket = 7;
				cloudEffect.velocityY = 0;
			}
		} else {
			if (cloudEffect != null) {
				// Caps the remaining life at the fade length, so lifeLeft 1.2 with a fade length
				// of 0.3 becomes 0.3.
				cloudEffect.lifeLeft = Math.min(cloudEffect.lifeLeft, cloudEffect.getFadeLength());
			}
		}
	}

	@Override protected final boolean isClamped() {
		return true;
	}

	@Override public final EntityType getEntityType() {
		return EntityType.MAIDEN;
	}
}
