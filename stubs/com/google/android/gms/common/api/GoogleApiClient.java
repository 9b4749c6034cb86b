// Stand-in for com.google.android.gms.common.api.GoogleApiClient (Google Play services), which is
// not available here. Only the members the project calls. The client always connects, and calls
// its connection callbacks back at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** The connection to Google Play services that the Games and Drive APIs run on. */
public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final ConnectionCallbacks callbacks;
	private boolean connected;

	GoogleApiClient(ConnectionCallbacks callbacks) {
		this.callbacks = callbacks;
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		if (connected) return;
		connected = true;
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public static class Builder {
		private final ConnectionCallbacks callbacks;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
			this.callbacks = callbacks;
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addApi(Api api, Api.ApiOptions options) {
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}
}
