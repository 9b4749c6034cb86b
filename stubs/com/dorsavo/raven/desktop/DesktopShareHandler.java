package com.dorsavo.raven.desktop;

import com.dorsavo.raven.callbacks.Observer;

/**
 * Stands in for the phone's share and rate handler (android/ShareHelper): prints what it would
 * open instead of opening it.
 */
public final class DesktopShareHandler implements Observer {

	/** Rate in the store. */
	@Override
	public void onStart() {
		System.out.println("Would open: market://details?id=com.dorsavo.raven.android");
	}

	/** Share on Facebook. */
	@Override
	public void onMessage(String message) {
		System.out.println("Would open: https://www.facebook.com/sharer/sharer.php?u=" + message);
	}

	/** Share on Twitter. */
	@Override
	public void onEvent(String type, String message) {
		System.out.println("Would open: http://www.twitter.com/intent/tweet?url=" + type + "&text=" + message);
	}
}
