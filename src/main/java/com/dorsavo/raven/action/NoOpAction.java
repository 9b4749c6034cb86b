/*
 * An action whose reset and draw do nothing, leaving only the inherited act behaviour.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class NoOpAction extends com.dorsavo.raven.action.Action {
	@Override
	public final void reset() {
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}
}
