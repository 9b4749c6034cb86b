/*
 * Spawns one unit of the given type in a single act call, places it relative to the player,
 * optionally launches it, and registers it with a layer under a key. leapType 0 only spawns the
 * unit. Values 1 and 2 set a fixed launch velocity. Any nonzero leapType also marks the unit
 * special, forces override state 1, and resets a Climber's bird. The action is done after that
 * first act call.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class UnitLeapAction extends com.dorsavo.raven.action.Action {
	private com.dorsavo.raven.core.GameWorld level;
	private int xOffset = 0;
	private int yOffset = 0;
	private com.dorsavo.raven.entity.EntityType unitType;
	private java.lang.String key;
	private com.dorsavo.raven.world.Layer listener;
	private int leapType = 0;

	public UnitLeapAction(com.dorsavo.raven.core.GameWorld level, com.dorsavo.raven.world.Layer listener, java.lang.String key, com.dorsavo.raven.entity.EntityType unitType, int xOffset, int yOffset, int leapType) {
		super();
		this.level = level;
		this.key = key;
		this.listener = listener;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.unitType = unitType;
		this.leapType = leapType;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		com.dorsavo.raven.entity.Entity unit = this.level.spawnUnitAndRecord(this.unitType, true);
		// moveBy receives the player's x plus xOffset and only yOffset for y. For example, a
		// player at x 100 with xOffset 50 gives (150, yOffset).
		unit.moveBy((this.level.player.position.x + this.xOffset), this.yOffset);
		if (this.leapType != 0) {
			Gdx.app.log("MAKING UNIT LEAP!", "");
			// leapType values other than 1 and 2 keep the spawned velocity but still get the
			// special handling below.
			switch (this.leapType) {
				case 1:
					{
						unit.velocity.set(400.0F, 1100.0F);
						break;
					}
				case 2:
					{
						unit.velocity.set(600.0F, 1450.0F);
						break;
					}
			}

			unit.makeSpecial();
			unit.setOverrideState(((short)(1)));
			if ((unit instanceof com.dorsavo.raven.entity.Climber)) {
				((com.dorsavo.raven.entity.Climber)(unit)).bird.reset();
			}
		}
		// With a null listener the unit is spawned but not tied to any key.
		if (this.listener != null) {
			this.listener.setMarkerAnchor(this.key, unit);
		}
		this.done = true;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}
}
