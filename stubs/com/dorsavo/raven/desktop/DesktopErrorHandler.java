package com.dorsavo.raven.desktop;

import com.dorsavo.raven.callbacks.ErrorHandler;

/**
 * Stands in for the phone's error handler (android/AndroidLauncher.onError, which opens a
 * feedback e-mail to support): prints the type and the message.
 */
public final class DesktopErrorHandler implements ErrorHandler {

	@Override
	public void onError(String type, String message) {
		System.err.println("Feedback e-mail would be sent: " + type + ": " + message);
	}
}
