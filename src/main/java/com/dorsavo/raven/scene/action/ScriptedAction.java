/*
 * One-shot scripted command whose step field picks what act does: step 0 spawns a DeathKnight 300
 * units behind the player at y 140, and later steps change the first DeathKnight's controller
 * settings or ready flags. Each branch marks the action done in its first act.
 */
package com.dorsavo.raven.scene.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.tint.TintStack;

public final class ScriptedAction extends Action {
	/**
	 * Only setPosition, setRange and setEnabled choose a step (2, 4 and 5); steps 0, 1, 3, 6 and 7
	 * need this field set directly.
	 */
	public int step;
	public int posX; public int posY;
	public int speed;
	
	private int rangeEnd;
	private int rangeStart;
	private boolean enabled = false;
	private GameWorld game;

	public ScriptedAction(GameWorld g2) {
		game = g2;
	}

	@Override public void draw(SpriteBatch batch, TintStack tints) {}
	@Override public void act(float delta) {
		super.act(delta);
		if (this.step == 0) { // spawn deathknight
			((DeathKnight) game.spawnUnitAndRecord(EntityType.DEATH_KNIGHT, true)).spawnAt(game.player.position.x + -300, 140);
			done = true;
		} else if (this.step == 1) { // turn on axe
			findHeroActor().controller.active = true;
			done = true;
		} else if (this.step == 2) {
			var h = findHeroActor();
			// Here posY becomes the spawn delay and posX the right swing.
			h.controller.spawnDelay = posY;
			h.controller.setRightSwing(posX, true);
			done = true;
		} else if (this.step == 3) {
			var h = findHeroActor();
			// Step 3 reuses posY as the spawn interval and posX as the left swing, and also reads
			// speed, which none of the setters writes.
			h.controller.spawnInterval = posY;
			h.controller.setLeftSwing(posX, true);
			h.controller.setSwingSpeed(speed);
			done = true;
		} else if (this.step == 4) {
			var h = findHeroActor();			
			h.controller.setAxeCharge(rangeStart, true);
			h.controller.setSpawnRate(rangeEnd);
			done = true;
		} else if (this.step == 5) {
			findHeroActor().controller.canSpeak = enabled;
			done = true;
		} else if (this.step == 6) {
			findHeroActor().swingReady = true;
			done = true;
		} else if (this.step == 7) {
			findHeroActor().heavyReady = true;
			done = true;
		}
	}

	/**
	 * Each setter overwrites step, so calling two of them keeps only the last one's step.
	 */
	public final Action setEnabled(final boolean enable) {
		this.enabled = enable;
		step = 5;
		return this;
	}
	public final Action setPosition(final int x, final int y) {
		this.posX = x; this.posY = y;
		step = 2;
		return this;
	}
	public final Action setRange(final int start, final int end) {
		this.rangeStart = start; this.rangeEnd = end;
		step = 4;
		return this;
	}

	@Override public void reset() {}

	/** Returns the first DeathKnight among the world's actors, or null if there is none. */
	private DeathKnight findHeroActor() {
		DeathKnight	hero = null;
		for (Actor a : game.eventLog.units) {
			if (a instanceof DeathKnight) {
				hero = (DeathKnight) a;
				break;
			}
		}
		return hero;
	}
}
