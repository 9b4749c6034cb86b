package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.math.m;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.TrailRenderer;

/**
 * Holds the bolt trail renderer plus the static scratch state that BoltWeapon.render rewrites
 * before every bolt draw.
 */
public final class BoltLauncher {

	static m tmpPos = new m();
	static m tmpDir = new m();
	static b_2 boltColor = new b_2(0.55f, 0.55f, 1f, 0.5f);
	GameWorld world;

	TrailRenderer bolt;

	public BoltLauncher(UiAssets assets, GameWorld world) {
		this.world = world;
		this.bolt = new TrailRenderer();
		this.bolt.frames = assets.findSprites("projectiles/bolt");
		this.bolt.maxDistance = 620;
	}

}
