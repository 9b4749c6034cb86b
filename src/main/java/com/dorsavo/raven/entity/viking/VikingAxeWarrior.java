package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.GroundBlastAttack;
import com.dorsavo.raven.enemy.attack.Stageable;
import com.dorsavo.raven.unit.Tuning;

/**
 * Axe warrior that fires a ground blast while active.
 */
public final class VikingAxeWarrior extends Climber implements Stageable {
	private GroundBlastAttack axeAim;
	private Tuning axeCloud = new Tuning(16, 21, 0, 0, 14);

	public VikingAxeWarrior(GameWorld game) {
		super(game);
	}

	@Override public final void init() {
		super.init();
		axeAim = new GroundBlastAttack(game, this);
		// Spread runs from -100 to 100.
		axeAim.setSpread(-100, 100);
		axeAim.spreadMin(1.5f);
		axeAim.ground = this;

		mover.setVelocityNow(250, true);
	}

	@Override public final void updatePhysics(float elapsed) {
		// While stunned, the sprite animation and rotation are frozen.
		if (!isStunned()) {
			sprite.update(elapsed);
			rotation = sprite.angle;
		}
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_WARRIOR;
	}

	@Override public final void draw(SpriteBatch batch) {
		super.draw(batch);

	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		// A stunned warrior that is not animating is pinned to frame 15.
		if (config.animating == false && isStunned()) {
			frame = 15;
		}
		if (isActive()) {
			axeAim.update(elapsed);
		}
	}

	@Override public final void begin() {
	}

	/**
	 * Applies the axeCloud tuning when a stage ends; begin does nothing.
	 */
	@Override public final void finish() {
		config.setSpeed(axeCloud);
	}
}
