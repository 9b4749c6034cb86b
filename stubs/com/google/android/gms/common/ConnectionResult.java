// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), which is not
// available here. Only the members the project calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/** Why a GoogleApiClient could not connect, and the activity that may resolve it. */
public class ConnectionResult {
	private final int statusCode;
	private final PendingIntent pendingIntent;

	public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
		this.statusCode = statusCode;
		this.pendingIntent = pendingIntent;
	}

	public int getErrorCode() {
		return statusCode;
	}

	public boolean hasResolution() {
		return pendingIntent != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (hasResolution()) {
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + pendingIntent + "}";
	}
}
