package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.WarBanner;
import com.dorsavo.raven.unit.Actor;

/**
 * Links each WarBanner to the non-banner entities near it: they get stunned and take the closest
 * banner as owner, and render draws a bolt from owner to entity.
 */
public final class BoltWeapon extends Weapon {

	// squared bolt range
	private static float threshold = 550 * 550;
	/**
	 * Static scratch objects shared by all instances and overwritten on every onStay call.
	 */
	private static Vector2 tmpA = new Vector2();
	private static Vector2 tmpB = new Vector2();
	private static Vector2 tmpC = new Vector2();
	private BoltLauncher launcher;

	public BoltWeapon(GameWorld world, UiAssets assets) {
		super(world);
		interval = 0.15f;
		this.launcher = new BoltLauncher(assets, world);
	}

	@Override
	public final void onEnter(Entity actor) {
		actor.setStunned(false);
		actor.setOwner(null);
	}

	@Override
	public final void onStay(Entity bird) {
		if (!(bird instanceof WarBanner)) {
			return;
		}
		bird.setStunned(false);

		if (!bird.isAlive()) {
			return;
		}

		for (Actor actor : world.eventLog.units) {
			if (!(actor instanceof Entity) || actor instanceof WarBanner) {
				continue;
			}

			Entity inv = (Entity)actor;
			bird.getCenter(tmpA);
			inv.getCenter(tmpB);
			float distance = tmpA.dst2(tmpB);

			if (distance < threshold) {
				inv.setStunned(true);

				/*
				 * Has a different owner. Are we closer?
				 */
				float test = Float.MAX_VALUE;
				if (inv.getOwner() != null) {
					inv.getOwner().getCenter(tmpC);
					test = tmpC.dst2(tmpB);
				}
				// Strict comparison, so on a tie the current owner is kept.
				if (distance < test) {
					inv.setOwner((WarBanner)bird);
				}
			}

		}
	}

	@Override
	public final void render(SpriteBatch r) {
		BoltLauncher launcher = this.launcher;
		for (Actor actor : launcher.world.eventLog.units) {
			if (!(actor instanceof Entity)) {
				continue;
			}
			Entity entity = (Entity)actor;
			float realShock = entity.getHitTimer();

			if (entity.getOwner() != null && realShock > 0) {
				entity.getOwner().getCenter(BoltLauncher.tmpPos);
				BoltLauncher.tmpPos.add(-20, 10);
				entity.getCenter(BoltLauncher.tmpDir);

				// A hit timer of 0.35 gives K = 0.5, and 0.7 gives 1.
				BoltLauncher.boltColor.a = (0.5f * realShock) / 0.35f;
				launcher.bolt.color.set(BoltLauncher.boltColor);
				// The flag flips every tenth of hit timer: 0.25 gives 2 (true) and 0.35 gives 3
				// (false).
				launcher.bolt.draw(r, BoltLauncher.tmpPos, BoltLauncher.tmpDir, (int)(realShock * 10) % 2 == 0);
			}
		}
	}

}
