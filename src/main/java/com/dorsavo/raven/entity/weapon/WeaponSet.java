/*
 * Keeps a public list of weapons, starting with a single BoltWeapon. render draws each weapon in
 * list order with the same SpriteBatch, so a weapon added later is drawn over earlier ones.
 */
package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;

import java.util.ArrayList;
import java.util.List;

public final class WeaponSet {

	public List<Weapon> weapons = new ArrayList<Weapon>();
	public GameWorld world;

	public WeaponSet(GameWorld world, UiAssets assets) {
		this.world = world;
		this.weapons.add(new BoltWeapon(world, assets));
	}

	public final void render(SpriteBatch r) {
		for (Weapon weapon : weapons)
			weapon.render(r);
	}
}
