package com.dorsavo.raven.action.condition;

public final class EvadeCondition extends com.dorsavo.raven.action.condition.Condition {
	public int mode;
	private boolean started = false;
	private double startTime = 0.0;
	private com.dorsavo.raven.level.Level state;
	private com.dorsavo.raven.core.GameWorld level;
	private com.dorsavo.raven.RavenGame game;
	private float threshold;

	public EvadeCondition(com.dorsavo.raven.RavenGame game) {
		super();
		this.game = game;
		this.state = game.level;
		this.level = this.state.engine;
	}

	public final EvadeCondition withEvasionWindow() {
		this.mode = 1;
		// The window is 30 in the same units as elapsedTime.
		this.threshold = 30.0F;
		return this;
	}

	@Override
	public final boolean isMet() {
		boolean met = false;
		switch (this.mode) {
			case 0:
				{
					met = this.game.level.finished;
					break;
				}
			case 1:
				{
					double now = this.level.elapsedTime;
					// The window starts on the first poll, not at construction.
					if (!this.started) {
						this.startTime = now;
						this.started = true;
					}
					// Met once the window has passed or no living unit that triggers evasion is left.
					if ((now - this.startTime) > this.threshold)
						met = true;
					else {
						met = true;
						for (com.dorsavo.raven.unit.Actor actor : this.level.eventLog.units) {
							// An actor blocks only when it is alive, in state 1, and an Entity
							// configured to trigger evasion.
							if (((actor.isAlive()) && (actor.getState() == 1)) && (((actor instanceof com.dorsavo.raven.entity.Entity)) && ((((com.dorsavo.raven.entity.Entity)(actor)).config.triggersEvasion)))) {
								met = false;
								break;
							}
						}
					}
					break;
				}
		}
		return met;
	}
}
