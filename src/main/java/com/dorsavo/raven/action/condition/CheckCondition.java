/*
 * Answers isMet from game state chosen by the public mode. Mode 0 compares the combo chain with
 * count and maxChain with target, mode 1 needs zero deaths, and mode 2 asks whether the combo
 * meter can fire. Mode 4 needs remaining above zero, and mode 5 waits for remaining to rise above
 * its first reading. The with methods set the mode and its parameters and return this for
 * chaining. Mode 3 and any unlisted value give false.
 */
package com.dorsavo.raven.action.condition;

import com.dorsavo.raven.RavenGame;

public final class CheckCondition extends com.dorsavo.raven.action.condition.Condition {
	public int mode;
	private RavenGame game;
	private int count = 0;
	private int target;
	private int baseline = -1;

	public CheckCondition(com.dorsavo.raven.RavenGame game) {
		super();
		this.game = game;
	}

	public final CheckCondition withCountFrom() {
		// With count and target both 1, mode 0 is met when the chain is exactly 1 and maxChain is
		// at least 1.
		this.count = 1;
		this.target = 1;
		this.mode = 0;
		return this;
	}

	public final CheckCondition withHealthTracking() {
		// A baseline of -1 means no reading has been taken, so calling this again restarts
		// tracking.
		this.baseline = -1;
		this.mode = 5;
		return this;
	}

	@Override
	public final boolean isMet() {
		boolean met = false;
		switch (this.mode) {
			case 0:
				{
					com.dorsavo.raven.effects.ComboTracker comboTracker = this.game.level.engine.player.comboMeter;
					met = ((comboTracker.chain == this.count) && (comboTracker.maxChain >= target));
					break;
				}
			case 1:
				{
					met = this.game.gamerState.getDeaths() == 0;
					break;
				}
			case 2:
				{
					met = this.game.level.engine.player.comboMeter.canFire();
					break;
				}
			case 4:
				{
					met = this.game.level.engine.currentStats.remaining > 0;
					break;
				}
			case 5:
				{
					// The first call only records the baseline.
					int hp = this.game.level.engine.currentStats.remaining;
					// For example, a first call reading 3 stores 3 and returns false, and a later
					// call reading 4 returns true.
					if (this.baseline == -1)
						this.baseline = hp;
					else {
						// This is met only after remaining (specials used) rises above the
						// first reading, so equal or lower stays false.
						met = hp > this.baseline;
					}
					break;
				}
		}
		return met;
	}
}
