// Stand-in for com.google.android.gms.common.api.Result (Google Play services), which is not
// available here. Only the members the project calls.
package com.google.android.gms.common.api;

/** The result of a Play services call. */
public interface Result {
	Status getStatus();
}
