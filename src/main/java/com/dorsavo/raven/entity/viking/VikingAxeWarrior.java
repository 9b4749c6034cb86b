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
		axeAim.setShotInterval(1.5f);
		axeAim.listener = this;

		bird.setTopSpeed(250, true);
	}

	@Override public final void onUpdate(float elapsed) {
		// Only a dead warrior is moved: its body rolls under the hover controller.
		if (!isAlive()) {
			hover.update(elapsed);
			rotation = hover.bobOffset;
		}
	}

	@Override public final EntityType getEntityType() {
		return EntityType.VIKING_AXE_PASSENGER;
	}

	@Override public final void draw(SpriteBatch batch) {
		super.draw(batch);

	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		// A live warrior that is not playing a clip is pinned to frame 15.
		if (walker.playing == false && isAlive()) {
			frameIndex = 15;
		}
		if (isActive()) {
			axeAim.update(elapsed);
		}
	}

	@Override public final void begin() {
	}

	/**
	 * Plays the axeCloud clip when the axe attack starts its warning; begin does nothing.
	 */
	@Override public final void finish() {
		walker.start(axeCloud);
	}
}
