/*
 * A treasure chest prop that, when its health runs out, spawns 2 to 4 experience drops, plays its
 * sound and gets an extra upward kick. Its HoverController uses scale 0.5 and gravity 300 instead
 * of Prop's 0.3 and 900.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.unit.Input;

public final class TreasureChest extends Prop {
	public TreasureChest(GameWorld world) {
		super(world);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.TREASURE_CHEST;
	}

	@Override
	public final void init() {
		super.init();
		this.physics.scale = 0.5f;
		this.physics.setGravity(300.0f);
	}

	@Override
	protected final void onCollide(Input otherInput) {
	}

	@Override
	public final boolean isInvincible() {
		return true;
	}

	@Override
	protected final void onDeath(Input input) {
		super.onDeath(input);
		int n = MathUtils.random(2, 4);

		for (int i = 0; i < n; i++) {
			this.game.abilityManager.spawnExp(this);
		}

		this.game.getSounds().treasureChest.scheduleNext();
		// This kick comes after super.onDeath has started the physics controller, and it adds to
		// the velocity the chest already has.
		this.velocity.y += 1200.0f;
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
	}
}
