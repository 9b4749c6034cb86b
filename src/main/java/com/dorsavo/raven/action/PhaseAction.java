/*
 * Switches the HUD colour-effect shaders according to the public phase field, which must be set
 * before the action runs. Phase 0 fades in black and white, or the adrenaline-to-black-and-white
 * shader if adrenaline is running. Phase 1 clears both adrenaline shaders and fades black and
 * white out. Phase 2 fades the adrenaline overlay in, then waits for the player's charge to end.
 * Phase 3 only calls startAdrenaline. Phases 0, 1 and 3 finish in one act call, and any other
 * phase value changes nothing and never sets done.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class PhaseAction extends com.dorsavo.raven.action.Action {
	public int phase = 0;
	private boolean started = false;
	private com.dorsavo.raven.RavenGame game;

	public PhaseAction(com.dorsavo.raven.RavenGame game) {
		super();
		this.game = game;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (this.phase == 0) {
			com.dorsavo.raven.shader.ColorEffects effects = this.game.hud;
			com.dorsavo.raven.shader.TimedShader shader;
			// Which shader fades in depends on whether the adrenaline overlay is still running
			// when this phase starts. If it is running, it is reset first.
			if (!effects.adrenalineShader.isActive()) {
				shader = effects.blackAndWhiteShader;
			} else {
				effects.adrenalineShader.reset();
				shader = effects.adrenalineToBawShader;
			}
			shader.fadeIn(0.5f);
			// activeShader selects which of the HUD's shaders is in effect. It is set after fadeIn
			// so the newly started shader is the one used.
			effects.activeShader = shader;
			this.done = true;
		}
		if (this.phase == 1) {
			com.dorsavo.raven.shader.ColorEffects effects = this.game.hud;
			com.dorsavo.raven.shader.TimedShader shader = effects.blackAndWhiteShader;
			if (effects.adrenalineShader.isActive()) {
				effects.adrenalineShader.reset();
			}
			if (effects.adrenalineToBawShader.isActive()) {
				effects.adrenalineToBawShader.reset();
			}
			// Phase 1 always ends with blackAndWhiteShader fading out, after any running
			// adrenaline shader has been reset.
			shader.fadeOut();
			effects.activeShader = shader;
			this.done = true;
		}
		if (this.phase == 2) {
			// The first call only starts the overlay, and later calls poll until the adrenaline charge
			// ends.
			if (!this.started) {
				com.dorsavo.raven.shader.ColorEffects effects = this.game.hud;
				effects.adrenalineShader.fadeIn(1.0f);
				effects.activeShader = effects.adrenalineShader;
				this.started = true;
			} else {
				// Waits until the player's adrenaline charge is no longer active.
				if (!this.game.level.engine.player.charge.active) {
					this.game.hud.startAdrenaline();
					this.done = true;
				}
			}
		}
		if (this.phase == 3) {
			this.game.hud.startAdrenaline();
			this.done = true;
		}
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}
}
