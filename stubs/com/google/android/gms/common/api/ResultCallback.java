// Stand-in for com.google.android.gms.common.api.ResultCallback (Google Play services), which is
// not available here. Only the members the project calls.
package com.google.android.gms.common.api;

/** Receives the result of a PendingResult. */
public interface ResultCallback<R extends Result> {
	void onResult(R result);
}
