/*
 * One-shot action that, in mode 0, prepares the level's HUD controller: it loads the controller's
 * events from stage data and binds the first DeathKnight found as its game actor. It then clears
 * that knight's minions, deactivates the knight's controller and spawns up to the current x before
 * marking itself done.
 */
package com.dorsavo.raven.scene.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.deathknight.DeathKnight;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.tint.TintStack;

public final class PrepareLevelAction extends Action {
	public int mode;

	private Level controller;

	public PrepareLevelAction(Level l) {
		controller = l;
	}

	@Override public void draw(SpriteBatch batch, TintStack tints) {}

	@Override public void act(float delta) {
		super.act(delta);
		if (mode == 0) {
			var t = controller.hudController;
			t.finished = true;
			t.events = t.level.stageData.hudData;

			DeathKnight hero = null;
			for (Actor a : t.entities.eventLog.units) {
				if (a instanceof DeathKnight) {hero = (DeathKnight) a;break;}
			}
			t.game = hero;

			/* erase skeletons */
			var a = t.game.controller;
			a.skeletons.clearMinions();
			a.active = false;

			t.spawnUntil(t.getPosX(), false);
			done = true;
		}
	}

	public void reset() {}
}
