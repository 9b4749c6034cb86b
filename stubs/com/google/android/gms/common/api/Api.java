// Stand-in for com.google.android.gms.common.api.Api (Google Play services), which is not
// available here. Only the members the project calls.
package com.google.android.gms.common.api;

/** One API (Games, Drive) that a GoogleApiClient can be built with. */
public class Api {
	/** Options an API takes when added to a client. */
	public interface ApiOptions {
	}

	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
