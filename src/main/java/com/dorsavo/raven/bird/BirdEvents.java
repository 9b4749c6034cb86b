/*
 * Hooks BirdController calls: onFlap on a jump, onGlide on a glide.
 */
package com.dorsavo.raven.bird;

public interface BirdEvents {
	void onFlap();
	void onGlide();
}
