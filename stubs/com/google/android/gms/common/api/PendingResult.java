// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services), which is
// not available here. Only the members the project calls. Its result is there at once.
package com.google.android.gms.common.api;

/** The result of a Play services call, to wait for or to be called back with. */
public class PendingResult<R extends Result> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(ResultCallback<? super R> callback) {
		callback.onResult(result);
	}
}
