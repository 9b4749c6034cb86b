package com.dorsavo.raven.action.condition;

public final class TargetCondition extends com.dorsavo.raven.action.condition.Condition {
	public int mode = 0;
	private com.dorsavo.raven.world.Marker level;

	public TargetCondition(com.dorsavo.raven.world.Marker level) {
		super();
		this.level = level;
	}

	@Override
	public final boolean isMet() {
		boolean met = false;
		switch (this.mode) {
			// Only mode 1 is tested, met once the marker's visuals are dead (out of play). The
			// default mode 0 is never met.
			case 1:
				{
					met = (this.level.visuals != null) && (!this.level.visuals.isInPlay());
					break;
				}
		}
		return met;
	}
}
