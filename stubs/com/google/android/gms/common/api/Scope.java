// Stand-in for com.google.android.gms.common.api.Scope (Google Play services), which is not
// available here. Only the members the project calls.
package com.google.android.gms.common.api;

/** An OAuth scope a GoogleApiClient asks for. */
public class Scope {
	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return scopeUri;
	}
}
