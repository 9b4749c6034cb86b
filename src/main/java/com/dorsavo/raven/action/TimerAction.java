/*
 * Waits a set time by summing the deltas passed to act, then calls scheduleNext on the task once
 * and marks itself done.
 */
package com.dorsavo.raven.action;


import com.badlogic.gdx.graphics.g2d.SpriteBatch;
public final class TimerAction extends com.dorsavo.raven.action.Action {
	private com.dorsavo.raven.alternating.TimedTask task;
	/**
	 * This private field hides any inherited duration, so only elapsed is compared with it.
	 */
	private float duration;
	private float elapsed = 0;

	public TimerAction(com.dorsavo.raven.alternating.TimedTask task, float duration) {
		super();
		this.task = task;
		this.duration = duration;
	}

	@Override
	public final void act(float delta) {
		super.act(delta);
		this.elapsed += delta;
		// A duration of 0 or less fires the task on the first act call.
		if (this.elapsed >= this.duration) {
			this.task.scheduleNext();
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
