package com.dorsavo.raven.unit;

/**
 * For callers that must pass a Listener but ignore movement.
 */
final public class NullListener implements Listener {
	@Override
	final public void onMove(float radians, float speed) {
		
	}
}
