/*
 * A tween value between 0 and 1. LevelButtonActor.act moves it by speedScale full sweeps per
 * duration seconds and clamps it at both ends.
 */
package com.dorsavo.raven.worldmap.level;

import com.dorsavo.easing.Easing;

public final class EaseProgress {
	float progress;
	public float speedScale = -1.0f;
	float duration = 1;
	private float easeStart = 0.75f;

	public final boolean isFinished() { return (progress == 0.0f || progress == 1.0f); }

	/**
	 * The eased output reaches 1 at progress 0.75; a progress of 0.375 feeds 0.5 to the curve.
	 */
	public final float easedProgress() { return Easing.easeInOutSine(this.progress < this.easeStart ? this.progress / this.easeStart : 1.0f); }

}
