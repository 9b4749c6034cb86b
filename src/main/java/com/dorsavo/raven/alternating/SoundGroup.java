/*
 * A TimedTask that stands for a set of numbered sound files. Each play request picks one loaded
 * variant at random and passes the volume on to it. SoundBank.load fills the sounds list and then
 * registers the bank, so until then sounds is null.
 */
package com.dorsavo.raven.alternating;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/** Group of sound variants named scheme + (index + 1) + extension; plays a random variant. */
public final class SoundGroup extends TimedTask {
	public Array<TimedTask> sounds;

	public String extension;
	public int variantCount;

	// Convenience constructor for .ogg files in data/sound/
	public SoundGroup(String scheme, int variantCount) {
		this("data/sound/" + scheme, ".ogg", variantCount);
	}

	private SoundGroup(String scheme, String extension, int variantCount) {
		super(scheme);
		this.name = scheme;
		this.extension = extension;
		this.variantCount = variantCount;
	}

	/**
	 * variant is zero-based: variantPath(0) for scheme data/sound/slash gives
	 * data/sound/slash1.ogg.
	 */
	public final String variantPath(int variant) {
		return name + (variant + 1) + extension;
	}

	@Override
	public final long scheduleNext() {
		return playRandom(1f);
	}

	@Override
	public final long scheduleAfter(float volume) {
		return playRandom(volume);
	}

	/**
	 * MathUtils.random(int, int) includes both ends, so with 3 variants the index is 0, 1 or 2.
	 */
	public final long playRandom(float volume) {
		int variant = MathUtils.random(0, sounds.size - 1);
		return sounds.get(variant).scheduleAfter(volume);
	}

	@Override
	public final void setScheduler(SoundBank sounds) {
		super.setScheduler(sounds);
		for (TimedTask sound : this.sounds) {
			sound.setScheduler(sounds);
		}
	}
}
