package com.dorsavo.raven.action;

/**
 * This overrides only reset and draw, both empty, and takes act and completion from Action.
 */
public final class NoOpAction extends com.dorsavo.raven.action.Action {
	@Override
	public final void reset() {
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.k batch, com.dorsavo.tint.TintStack tints) {
	}
}
