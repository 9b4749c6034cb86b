/*
 * Stays unfinished until the level reports isDeathReady, checking once per act call.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class WaitAction extends com.dorsavo.raven.action.Action {
	/**
	 * state starts at 0 and is not changed in this class, so only case 0 runs.
	 */
	private short state = 0;
	private com.dorsavo.raven.RavenGame game;
	private com.dorsavo.raven.level.Level player;
	private com.dorsavo.raven.core.GameWorld level;

	public WaitAction(com.dorsavo.raven.RavenGame game) {
		super();
		this.game = game;
		this.player = game.level;
		// The engine is captured at construction; neither it nor game is read by act.
		this.level = this.player.engine;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		switch (this.state) {
			case 0:
				{
					if (this.player.isDeathReady()) {
						this.done = true;
					}
					break;
				}
		}
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}
}
