/*
 * Base weapon whose onEnter, onStay and render hooks do nothing until a subclass overrides them.
 * advance adds dt to cooldown and wraps it back to zero once it passes interval, which is 0.5
 * seconds unless a subclass changes it.
 */
package com.dorsavo.raven.entity.weapon;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;

public class Weapon {

	protected GameWorld world;
	protected float cooldown, interval = 0.5f;

	public Weapon(GameWorld world) {
		this.world = world;
	}

	public final void advance(float dt) {
		cooldown += dt;

		// Example: with interval 0.5 and dt 0.2, cooldown goes 0.2, 0.4, 0.6, and at 0.6 it is
		// zeroed.
		if (cooldown > interval) {
			cooldown = 0;
		}
	}

	public void onEnter(Entity actor) {
	}

	public void onStay(Entity bird) {
	}

	public void render(SpriteBatch r) {
	}

	public final void reset() {
		cooldown = 0;
	}
}
