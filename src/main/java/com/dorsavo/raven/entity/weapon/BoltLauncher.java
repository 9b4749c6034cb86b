/*
 * Holds the bolt trail renderer, built from the "projectiles/bolt" sprites with a maxDistance of
 * 620. It also holds the static scratch vectors and bolt color that BoltWeapon.render overwrites
 * before each draw.
 */
package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.TrailRenderer;

public final class BoltLauncher {

	static Vector2 tmpPos = new Vector2();
	static Vector2 tmpDir = new Vector2();
	static Color boltColor = new Color(0.55f, 0.55f, 1f, 0.5f);
	GameWorld world;

	TrailRenderer bolt;

	public BoltLauncher(UiAssets assets, GameWorld world) {
		this.world = world;
		this.bolt = new TrailRenderer();
		this.bolt.frames = assets.findSprites("projectiles/bolt");
		this.bolt.maxDistance = 620;
	}

}
