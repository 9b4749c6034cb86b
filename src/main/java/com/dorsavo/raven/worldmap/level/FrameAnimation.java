/*
 * The frame phase is advanced at frameRate per second while frameIndex is 0, and wraps at 8.
 */
package com.dorsavo.raven.worldmap.level;

public final class FrameAnimation {
	float phase;
	int frameIndex = 0;
	float frameRate = 20.0f;
}
