package com.dorsavo.raven.ai.behaviour.scan;

/** Mutable result of a jump-path search — describes whether a jump was found
 * and where it lands. Reused by {@link JumpSearch} to avoid allocations. */
public final class JumpResult {

	public boolean found;
	public int height;
	public int length;
	public int targetLength;
	public int targetHeight;

	/**
	 * Copies every field, so a caller can keep a result after the shared instance is reused by the
	 * next search.
	 */
	public final JumpResult copyFrom(JumpResult src) {
		found = src.found;
		height = src.height;
		length = src.length;
		targetLength = src.targetLength;
		targetHeight = src.targetHeight;
		return this;
	}

	@Override
	public final String toString() {
		if (found) {
			return "JumpResult:[" + length + "x" + height + " to " + targetLength + "," + targetHeight + "]";
		} else {
			return "JumpResult:[none]";
		}
	}
}
