package com.dorsavo.raven.alternating;

/**
 * Alternates between two sound groups each time it plays.
 */
public final class AlternatingRunner extends ThrottledSound {

	/**
	 * Whether the first sound group plays next.
	 */
	private boolean useFirst = true;

	/**
	 * This is the second group to play
	 */
	private SoundGroup second;

	/**
	 * @param first
	 *            the group played first
	 * @param second
	 *            the group played after the first
	 */
	public AlternatingRunner(SoundGroup first, SoundGroup second) {
		super(first);
		this.second = second;
	}

	@Override
	protected final void playNext() {
		// The inherited group is the first one, so plays go first, second, first and so on.
		SoundGroup target = (useFirst) ? group : second;
		target.scheduleAfter(volume);
		// Flipped after scheduling, so the constructor's true makes the first play use the first
		// group.
		this.useFirst = !useFirst;
	}

}
