package com.dorsavo.raven.android.playservices;

import android.app.Activity;

/** Names the activity result codes that a Play Games sign-in resolution comes back with. */
public final class ResponseCodes {

	public static String describe(int responseCode) {
		switch (responseCode) {
		case Activity.RESULT_OK:
			return "RESULT_OK";
		case Activity.RESULT_CANCELED:
			return "RESULT_CANCELED";
		case 10001:
			return "RESULT_RECONNECT_REQUIRED";
		case 10002:
			return "SIGN_IN_FAILED";
		case 10003:
			return "RESULT_LICENSE_FAILED";
		case 10004:
			return "RESULT_APP_MISCONFIGURED";
		case 10005:
			return "RESULT_LEFT_ROOM";
		default:
			return String.valueOf(responseCode);
		}
	}
}
