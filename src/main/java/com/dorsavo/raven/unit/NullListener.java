package com.dorsavo.raven.unit;

/**
 * For callers that must pass a Listener but ignore landings.
 */
final public class NullListener implements Listener {
	@Override
	final public void onLand(float velocityY, float surfaceY) {
		
	}
}
