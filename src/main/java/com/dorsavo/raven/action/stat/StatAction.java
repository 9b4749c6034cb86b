/*
 * Applies one change, picked by the public mode, to the CarriageMain that the target marker's
 * visuals are cast to, and finishes in that single act call. Mode 0 sets speedThreshold from
 * value, mode 1 triggers the boost with value, and mode 2 removes the component. Mode 3 starts the
 * baddy's hold with amount, and mode 4 sets the kiki frame index to 1. Other modes change nothing
 * but still finish.
 */
package com.dorsavo.raven.action.stat;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class StatAction extends com.dorsavo.raven.action.Action {
	public float value;
	private com.dorsavo.raven.world.Marker target;
	public int mode;
	private float startValue;
	private float amount;

	public StatAction(com.dorsavo.raven.world.Marker target) {
		super();
		this.target = target;
	}

	/**
	 * Sets mode 3, the only mode that reads amount; the other modes read the public value.
	 */
	public final StatAction withAmount(float amount) {
		this.amount = amount;
		this.mode = 3;
		return this;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		if (this.mode == 0) {
			this.getComponent().speedThreshold = this.value;
		} else {
			if (this.mode == 1) {
				this.getComponent().boost.trigger(this.value);
			} else {
				if (this.mode == 2) {
					this.getComponent().remove();
				} else {
					if (this.mode == 3) {
						com.dorsavo.raven.carriage.CarriageMain component = this.getComponent();
						float amount = this.amount;
						com.dorsavo.raven.carriage.CarriageBaddy baddy = (com.dorsavo.raven.carriage.CarriageBaddy) component.baddy;
						// Only starts when the baddy is still idle.
						if (baddy.phase == 0) {
							// Phase 1 with holdElapsed and extension zeroed begins a fresh hold. A
							// baddy already past phase 0 keeps its current hold untouched.
							baddy.phase = 1;
							baddy.holdElapsed = 0.0F;
							baddy.extension = 0.0F;
							baddy.holdDuration = amount;
						}
					} else {
						if (this.mode == 4) {
							((com.dorsavo.raven.carriage.CarriageKiki)(this.getComponent().kiki)).frameIndex = 1.0F;
						}
					}
				}
			}
		}
		this.done = true;
	}

	@Override
	public final void reset() {
	}

	private com.dorsavo.raven.carriage.CarriageMain getComponent() {
		// The cast throws ClassCastException if visuals is not a CarriageMain. visuals is read
		// afresh on every call.
		return ((com.dorsavo.raven.carriage.CarriageMain)(this.target.visuals));
	}

	@Override
	public final void draw(SpriteBatch batch, com.dorsavo.tint.TintStack tints) {
	}
}
