package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.WarBanner;
import com.dorsavo.raven.unit.Actor;

/**
 * Links each WarBanner to the non-banner entities near it: they get bannerLinked and take the
 * closest banner as linkedBanner, and render draws a bolt from that banner to the entity.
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
		actor.setBannerLinked(false);
		actor.setLinkedBanner(null);
	}

	@Override
	public final void onStay(Entity banner) {
		if (!(banner instanceof WarBanner)) {
			return;
		}
		banner.setBannerLinked(false);

		if (!banner.isAlive()) {
			return;
		}

		for (Actor actor : world.eventLog.units) {
			if (!(actor instanceof Entity) || actor instanceof WarBanner) {
				continue;
			}

			Entity inv = (Entity)actor;
			banner.getCenter(tmpA);
			inv.getCenter(tmpB);
			float distance = tmpA.dst2(tmpB);

			if (distance < threshold) {
				inv.setBannerLinked(true);

				/*
				 * Has a different banner. Are we closer?
				 */
				float test = Float.MAX_VALUE;
				if (inv.getLinkedBanner() != null) {
					inv.getLinkedBanner().getCenter(tmpC);
					test = tmpC.dst2(tmpB);
				}
				// Strict comparison, so on a tie the current banner is kept.
				if (distance < test) {
					inv.setLinkedBanner((WarBanner)banner);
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

			if (entity.getLinkedBanner() != null && realShock > 0) {
				entity.getLinkedBanner().getCenter(BoltLauncher.tmpPos);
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
