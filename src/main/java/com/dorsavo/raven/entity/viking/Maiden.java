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
import com.dorsavo.raven.particle.ParticleType;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.HitInfo;

public final class Maiden extends Climber {
	private static float spawnX = 368;

	/**
	 * Each table has 17 entries indexed by (int) frame, so frame must stay within 0–16.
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

	/**
	 * All false, so the nose layer is never drawn while shielded.
	 */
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

	/**
	 * Every second hit taken while active starts a 1.9 s shield.
	 */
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
		// spawnX sets both the starting velocity and the behaviour setup below.
		mover.setVelocityNow(spawnX, true);
		sprite.rotation = 0.5f;
		mover.headless = false;

		config.frames = 10;
		config.maxSpeed = 600;

		sprite.setFrames(8, 10, 12, 16);
		sprite.scale = 0.7f;

		addBehaviour(NavigationBehaviour.class);
		addBehaviour(HoldReleaseBehaviour.class);
		updateBehaviours(mover, spawnX, config);

		moveSpeed = 0.8f;
		invincible = true;
		turnDelay = 5;
		grounded = true;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (isShielded()) {
			// The timer is clamped at 0, and isShielded is true only while it is above 0.
			castTimer -= elapsed;
			if (castTimer < 0) {
				castTimer = 0;
			}
		}
	}

	@Override public final void draw(SpriteBatch batch) {
		int fi = (int) frame;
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

		// Layer order from back to front: nose, base (false), part1, part3, base (true), part2.
		batch.a(getBatchColor());
		if (nosePart) {
			drawFrame(batch, getTexture(0, fi));
		}
		draw(batch, false);
		// The batch colour is set again after each draw(batch, ...) call.
		batch.a(getBatchColor());
		if (part1) {
			drawFrame(batch, currentFrame());
		}
		if (part3) {
			drawFrame(batch, getTexture(1, fi));
		}
		draw(batch, true);
		batch.a(getBatchColor());
		if (part2) {
			drawFrame(batch, getTexture(2, fi));
		}
	}

	private boolean isShielded() {
		return castTimer > 0;
	}

	private void drawFrame(SpriteBatch batch, TextureAtlas.AtlasRegion region) {
		SpriteDrawing.drawPacked(batch, region, position.d, position.e, 64, 64, 1, 1, rotation);
	}

	@Override public final float getHeight() {
		return 64;
	}

	@Override public final float getHitHeight() {
		return 64;
	}

	@Override public final boolean canCollide(Projectile projectile, Mesh.Vertex part) {
		// While shielded, every projectile collides whatever part it hits.
		return isShielded() ? true : super.canCollide(projectile, part);
	}

	@Override public final void updateStun(float d, HitInfo u, Projectile level, Mesh.Vertex playerPart) {
		super.updateStun(d, u, level, playerPart);
		if (isActive()) {
			// Hits are counted only while active, and the count resets when a shield starts.
			shotCounter++;
			if (shotCounter >= shotInterval) {
				castTimer = castTime;
				shotCounter = 0;
				// The cloud lives exactly as long as the shield.
				float am = castTimer;
				Particle d1 = game.particles.spawn(ParticleType.CAST_CLOUD, 2)
					.setPosition(definition.warningMarkXOffset + 20, definition.warningMarkYOffset + 60).setLifetime(am);
				d1.target = this;
				d1.scale = 1;
				cloudEffect = d1.setScale(0.75f);
				cloudEffect.stageIndex = 7;
				cloudEffect.velocityY = 0;
			}
		} else {
			// Once inactive, the cloud's remaining life is cut to at most its fade length.
			if (cloudEffect != null) {
				cloudEffect.lifeLeft = Math.min(cloudEffect.lifeLeft, cloudEffect.getFadeLength());
			}
		}
	}

	@Override protected final boolean canFloat() {
		return true;
	}

	@Override public final EntityType getEntityType() {
		return EntityType.MAIDEN;
	}
}
