/*
 * Spreads bursts of play requests into spaced-out plays. addCharge banks up to maxCount pending
 * plays. Each update releases at most one, once cooldown milliseconds have passed since the last.
 * That play goes to the group when one was given and otherwise to the single sound.
 */
package com.dorsavo.raven.alternating;

/** Queues plays of a sound or sound group and releases at most one per cooldown. */
public class ThrottledSound {
	protected float timer;
	protected long lastPlayed;
	protected int maxCount = 2;
	protected int count = 0;
	protected float volume = 1;
	protected long cooldown = 1000;
	protected TimedTask sound;
	protected SoundGroup group;

	public ThrottledSound(TimedTask sound) {
		this.sound = sound;
	}

	public ThrottledSound(SoundGroup group) {
		this.group = group;
	}

	/**
	 * The count is capped at maxCount: three quick calls with the default of 2 leave 2 pending,
	 * and the third is dropped.
	 */
	public final void addCharge() {
		count++;
		if (count >= maxCount) {
			count = maxCount;
		}
	}

	public final void update(float delta) {
		// lastPlayed starts at 0, so the first charge plays on the first update. Later charges
		// wait cooldown ms, 1000 by default.
		if (count > 0 && System.currentTimeMillis() > lastPlayed + cooldown) {
			playNext();
			count--;
			lastPlayed = System.currentTimeMillis();
		}
		timer -= delta;
	}

	protected void playNext() {
		if (group != null) {
			group.scheduleAfter(volume);
		} else {
			sound.scheduleAfter(volume);
		}
	}

	/**
	 * Sets 0.5 outright, so calling it twice still leaves 0.5.
	 */
	public final void halveVolume() {
		volume = 0.5f;
	}

	public final void setCooldown(long cooldown) {
		this.cooldown = cooldown;
	}

	/**
	 * Only heard when no group was given, because playNext prefers the group.
	 */
	public final void setSound(TimedTask task) {
		this.sound = task;
	}
}
