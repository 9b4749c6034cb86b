/*
 * Animates a vertical bar over a spawn point and pays out bonuses when the hero reaches it. act
 * moves through phases 0, 1, 3 and 4. It waits until the hero is within 500 units, narrows the
 * bar, then on arrival consumes the point, plays a fanfare, spawns sparks and experience, and
 * saves stats. draw projects the point's time to a screen x and renders the bar until phase 4. The
 * static scratch vectors are shared by every instance and by both methods.
 */
package com.dorsavo.raven.scene.paint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.effect.SparkEffects;
import com.dorsavo.raven.world.SceneDirector;
import com.dorsavo.raven.action.Action;
import com.dorsavo.tint.TintStack;
import com.dorsavo.easing.Easing;

public final class BonusRevealAction extends Action {
	private static Color tmpColor = new Color();

	private static Vector2 tmpPosition = new Vector2(); 
	private static Vector2 tmpOffset = new Vector2();

	private NinePatch[] regions = new NinePatch[2];
	private boolean blend = true;
	private float barWidth = 500.f;
	private int phase = 0;

	private Level scene;
	private GameWorld world;
	private SceneDirector context;
	private float elapsed = 0;

	private SpawnPoint timer;
	private NinePatch sprite;
	private final Color tint;

	public BonusRevealAction(Level scene, SceneDirector context, UiAssets menu, SpawnPoint timer) {
		super();
		this.scene = scene;
		this.world = scene.engine;
		this.context = context;
		this.timer = timer;

		regions[0] = menu.skewLeftPatch;
		regions[1] = menu.skewLeftPatch;

		sprite = menu.solidWhitePatch;
		tint = new Color(Color.WHITE);
	}

	@Override
	public void act(final float delta) {
		if (phase == 0) {
			// wait until the hero is close to the spawn point
			if (timer.getTime() - world.player.position.x < 500) {
				phase = 1;
			}
		} else if (phase == 1) {
			// narrow the bar at a rate that follows the hero's speed
			elapsed += Math.max(0, world.player.velocity.x / 400.0f) * delta;

			float percent = elapsed / 0.5f;
			if (percent > 1) {
				percent = 1;
				// There is no phase 2; a fully narrowed bar goes straight to the payout check.
				phase = 3;
			}
			// Width eases from 500 down to 500 - 468 = 32.
			barWidth = 500 - 468 * (Easing.easeOutSine(percent));
		} else if (phase == 3) {

			final float time = timer.getTime();
			final Vector2 heroPosition = world.player.getCenter(tmpPosition);
			// hand out the bonuses once the hero reaches the spawn point
			if (heroPosition.x + 30 > time) {
				timer.markConsumed();

				world.getSounds().treasureFanfare.scheduleNext();

				SparkEffects.spawnTrail(world.particles, heroPosition.y, 1, timer.getTime(), heroPosition.y + 800, heroPosition.y - 800, ParticleSystem.shatterDef, 6, 1f, Color.WHITE, 0.5f);

				// For example, y = 1000 gives potExtra 3 and exExtra 3. MathUtils.random is
				// inclusive, so extra is 4 to 7. A negative y truncates toward zero.
				int potExtra = ((int) (heroPosition.y / 400f)) + 1;
				int exExtra = ((int) (heroPosition.y / 300f));
				
				Gdx.app.log("POTENTIAL BONUSES", "" + heroPosition.y + "- potExtra:" + potExtra + ", guaranteedExtra:" + exExtra);			

				int extra = exExtra + 1 + MathUtils.random(0, potExtra);
				for (int i = 0; i < extra; i++) {
					// Bonuses are spaced 60 apart along y.
					tmpOffset.set(tmpPosition); tmpOffset.y += i * 60;
					world.abilityManager.spawnExpAt(tmpOffset);
				}

				world.player.resolve();

				// Phase 4 makes draw return at once and leaves act with no branch to run.
				phase = 4;

				// An index of -1 skips the depth update; otherwise maxDepth keeps the larger of
				// the two values.
				if (timer.index != -1) {
					scene.engine.currentStats.maxDepth = Math.max(timer.index, scene.engine.currentStats.maxDepth);
				}
				scene.engine.flushStats();

				done = true;
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, TintStack tints) {
		if (phase == 4) return;

		final float beatTime = timer.getTime();
		context.projector.project(beatTime, 0, tmpPosition);

		// Opacity rises as the bar narrows: 0.10 at width 500, and 0.10 + 0.35 * (1 - 32/500),
		// about 0.43, at width 32.
		float a = 0.10f + 0.35f * (1.0f - (barWidth / 500));

		if (a == 0) return;

		float left = tmpPosition.x;

		boolean setBlendMode = blend;

		// 770 and 1 are GL_SRC_ALPHA and GL_ONE, an additive blend; the later call restores
		// GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA.
		if (setBlendMode) batch.setBlendFunction(770, 1);
		{
			batch.begin();
			batch.enableBlending();

			sprite.setColor(tmpColor.set(tint.r, tint.g, tint.b, a * tint.a));
			// The bar is centered on the projected x and starts at y -16 with a height of 752.
			sprite.draw(batch, left - barWidth * 0.5f, -16, barWidth, 752);
			sprite.setColor(tmpColor.set(1, 1, 1, 1));

			batch.end();
		}
		if (setBlendMode) batch.setBlendFunction(770, 771);
	}

	@Override public void reset() {}
}
