// Stand-in for com.google.android.gms.common.api.Status (Google Play services), which is not
// available here. Only the members the project calls.
package com.google.android.gms.common.api;

/** Whether a Play services call succeeded, with its message. */
public class Status {
	private final int statusCode;
	private final String statusMessage;

	public Status(int statusCode, String statusMessage) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	public String getStatusMessage() {
		return statusMessage;
	}
}
