/*
 * Tracks one Play Games sign-in through the GoogleApiClient callbacks. connect marks the attempt
 * as connecting and starts the client. onConnected ends it as a success, while onConnectionFailed
 * stores the ConnectionResult and either calls resolveConnectionResult or fails at once. A result
 * without a resolution, or a call to giveUp, records a SignInFailureReason and turns
 * connectOnStart off, and every outcome reaches the Listener through notifyListener. The boolean
 * fields are state shared by these callbacks, and apiClient must be set before connect, giveUp or
 * any callback runs, because they use it without a null check.
 */
package com.dorsavo.raven.android.playservices;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Play Games sign-in ("GameHelper"). The owner builds apiClient from apiClientBuilder and sets
 * setupDone; the launcher connects on start and disconnects on stop. A failed connection is
 * resolved through the activity (request code 9001) unless the player has cancelled sign-in too
 * often, and the Listener hears how sign-in ended.
 */
public class PlayServicesHelper implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/** Told once sign-in has succeeded or failed. */
	public interface Listener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	/** Why sign-in failed: the Play services error code and the resolution's activity result. */
	public static class SignInFailureReason {
		/**
		 * Marks that no resolution activity returned a result, and toString then leaves the
		 * activity code out.
		 */
		public static final int NO_ACTIVITY_RESULT_CODE = -100;

		public final int serviceErrorCode;
		public final int activityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			this.serviceErrorCode = serviceErrorCode;
			this.activityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			// For example, (4, NO_ACTIVITY_RESULT_CODE) prints
			// "SignInFailureReason(serviceErrorCode:4)", and (4, Activity.RESULT_CANCELED) ends
			// with ",activityResultCode:RESULT_CANCELED)".
			return "SignInFailureReason(serviceErrorCode:" + serviceErrorCode
					+ (activityResultCode == NO_ACTIVITY_RESULT_CODE ? ")"
							: ",activityResultCode:" + ResponseCodes.describe(activityResultCode) + ")");
		}
	}

	/** The request code of the sign-in resolution activity. */
	public static final int RC_RESOLVE = 9001;
	/**
	 * These are bit flags, so the default requestedClients is 1 | 8 = 9, which asks for both
	 * clients.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_SNAPSHOT = 8;

	static final String TAG = "GameHelper";

	public Activity activity;
	public Context appContext;
	public boolean connectOnStart = true;
	/**
	 * True from connect until onConnected, a failure or a suspension ends the attempt.
	 */
	public boolean connecting = false;
	/**
	 * Set just before a resolution activity starts, so that a second failure does not start
	 * another one; this class clears it only when starting the resolution throws.
	 */
	public boolean expectingResolution = false;
	public boolean signInCancelled = false;
	/**
	 * Makes onConnectionFailed resolve whatever the cancellation count is; onConnected clears it.
	 */
	public boolean userInitiatedSignIn = false;
	public boolean debugLogEnabled = false;
	public boolean setupDone = false;
	public Handler handler;
	public GoogleApiClient apiClient;
	public GoogleApiClient.Builder apiClientBuilder;
	/** The clients to build: games and the saved games' app folder. */
	public int requestedClients = CLIENT_GAMES | CLIENT_SNAPSHOT;
	public Games.GamesOptions gamesApiOptions = Games.GamesOptions.builder().build();
	public SignInFailureReason signInFailureReason;
	/** Sign-in is no longer resolved on its own once it has been cancelled this many times. */
	public int maxSignInCancellations = 3;
	public ConnectionResult connectionResult;
	public Listener listener;

	public PlayServicesHelper(Activity activity) {
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		// The no-argument Handler binds to the calling thread's Looper, so the helper must be
		// built on a thread that has one, such as the main thread.
		this.handler = new Handler();
	}

	public void debugLog(String message) {
		if (debugLogEnabled) {
			Log.d(TAG, "GameHelper: " + message);
		}
	}

	/**
	 * Logs the error and then throws IllegalStateException while setupDone is false.
	 */
	public void assertConfigured(String operation) {
		if (!setupDone) {
			String error = "GameHelper error: Operation attempted without setup: " + operation
					+ ". The setup() method must be called before attempting any other operation.";
			logError(error);
			throw new IllegalStateException(error);
		}
	}

	public void notifyListener(boolean success) {
		// The log separates a failure with a stored reason from one without, but the listener
		// hears only success or failure, and nothing is sent when listener is null.
		debugLog("Notifying LISTENER of sign-in " + (success ? "SUCCESS"
				: signInFailureReason != null ? "FAILURE (error)" : "FAILURE (no error)"));
		if (listener != null) {
			if (success) {
				listener.onSignInSucceeded();
			} else {
				listener.onSignInFailed();
			}
		}
	}

	public void connect() {
		if (apiClient.isConnected()) {
			debugLog("Already connected.");
			return;
		}
		debugLog("Starting connection.");
		connecting = true;
		apiClient.connect();
	}

	/** Starts the activity that resolves the stored connection result, or gives up without one. */
	public void resolveConnectionResult() {
		// Stops a second resolution activity from starting while the result of one is still
		// awaited.
		if (expectingResolution) {
			debugLog("We're already expecting the result of a previous resolution.");
			return;
		}
		if (activity == null) {
			debugLog("No need to resolve issue, activity does not exist anymore");
			return;
		}
		debugLog("resolveConnectionResult: trying to resolve result: " + connectionResult);
		// Requires connectionResult to be non-null, as onConnectionFailed leaves it.
		if (connectionResult.hasResolution()) {
			debugLog("Result has resolution. Starting it.");
			try {
				expectingResolution = true;
				connectionResult.startResolutionForResult(activity, RC_RESOLVE);
			} catch (IntentSender.SendIntentException e) {
				debugLog("SendIntentException, so connecting again.");
				// The intent could not be sent, so the flag is reset and a new connection attempt
				// takes the place of the resolution.
				expectingResolution = false;
				connect();
			}
		} else {
			debugLog("resolveConnectionResult: result has no resolution. Giving up.");
			giveUp(new SignInFailureReason(connectionResult.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
			connectionResult = null;
		}
	}

	/** Ends this sign-in attempt as failed; the next start does not connect on its own. */
	public void giveUp(SignInFailureReason reason) {
		connectOnStart = false;
		// Disconnects only a client that is connected, and records the reason before notifying, so
		// the listener can read signInFailureReason.
		if (apiClient.isConnected()) {
			debugLog("Disconnecting client.");
			apiClient.disconnect();
		}
		signInFailureReason = reason;
		logWarn("Sign-in failed: " + reason);
		connecting = false;
		notifyListener(false);
	}

	public int getSignInCancellations() {
		// Defaults to 0 when no count has been stored; this class only reads the count.
		return appContext.getSharedPreferences("GAMEHELPER_SHARED_PREFS", Context.MODE_PRIVATE)
				.getInt("KEY_SIGN_IN_CANCELLATIONS", 0);
	}

	public GoogleApiClient getApiClient() {
		if (apiClient == null) {
			throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
		}
		return apiClient;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected: connected!");
		signInFailureReason = null;
		connectOnStart = true;
		userInitiatedSignIn = false;
		connecting = false;
		notifyListener(true);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed");
		connectionResult = result;
		int cancellations = getSignInCancellations();
		boolean shouldResolve;
		// The checks run in order. A user-initiated sign-in always resolves; otherwise a sign-in
		// cancelled this session never does; otherwise the stored count decides. With
		// maxSignInCancellations 3, a count of 2 resolves and a count of 3 fails at once.
		if (userInitiatedSignIn) {
			debugLog("onConnectionFailed: WILL resolve because user initiated sign-in.");
			shouldResolve = true;
		} else if (signInCancelled) {
			debugLog("onConnectionFailed WILL NOT resolve (user already cancelled once).");
			shouldResolve = false;
		} else if (cancellations < maxSignInCancellations) {
			debugLog("onConnectionFailed: WILL resolve because we have below the max# of attempts, "
					+ cancellations + " < " + maxSignInCancellations);
			shouldResolve = true;
		} else {
			debugLog("onConnectionFailed: Will NOT resolve; not user-initiated and max attempts reached: "
					+ cancellations + " >= " + maxSignInCancellations);
			shouldResolve = false;
		}
		if (!shouldResolve) {
			debugLog("onConnectionFailed: since we won't resolve, failing now.");
			// This path fails without setting signInFailureReason or changing connectOnStart,
			// unlike giveUp.
			connecting = false;
			notifyListener(false);
			return;
		}
		debugLog("onConnectionFailed: resolving problem...");
		resolveConnectionResult();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		debugLog("onConnectionSuspended, cause=" + cause);
		if (apiClient.isConnected()) {
			apiClient.disconnect();
		}
		// A suspension is reported as a failure with no stored reason.
		signInFailureReason = null;
		connecting = false;
		notifyListener(false);
	}

	public static void logError(String message) {
		Log.e(TAG, "*** " + message);
	}

	public static void logWarn(String message) {
		Log.w(TAG, "!!! GameHelper WARNING: " + message);
	}
}
