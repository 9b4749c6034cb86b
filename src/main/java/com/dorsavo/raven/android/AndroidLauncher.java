/*
 * Hosts the libGDX game on Android. onCreate builds the store, the share helper and the saved-game
 * client and hands them to RavenGame. The lifecycle callbacks drive the PlayServicesHelper
 * connection directly: connect on start, disconnect on stop. onActivityResult handles sign-in
 * resolution results first and then passes them to in-app billing. onDestroy unbinds and clears
 * the billing helper, and onError opens an email chooser with the given title and text.
 */
package com.dorsavo.raven.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.android.playservices.PlayServicesHelper;
import com.dorsavo.raven.android.playservices.ResponseCodes;
import com.dorsavo.raven.callbacks.ErrorHandler;
import com.savegame.SavesRestoring;

/**
 * Samurai Saga Android Launcher
 */
public class AndroidLauncher extends AndroidApplication implements ErrorHandler {
	private ShareHelper shop;
	private AndroidStore billing;
	private SavedGamesClient savedGames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SavesRestoring.DoSmth(this);

		// The three service objects are created after super.onCreate and before initialize,
		// because RavenGame receives all of them in its constructor.
		super.onCreate(savedInstanceState);
		billing = new AndroidStore(this);
		shop = new ShareHelper(this);
		savedGames = new SavedGamesClient(this);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new RavenGame(this, billing, shop, savedGames), config);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Applied each time focus is regained, and only on API level 19 and up.
		if (hasFocus && Build.VERSION.SDK_INT >= 19) {
			getWindow().getDecorView().setSystemUiVisibility(5894);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		final PlayServicesHelper helper = savedGames.helper;
		// The activity and context are set again on every start because onStop clears the
		// activity.
		helper.activity = this;
		helper.appContext = getApplicationContext();
		helper.debugLog("onStart");
		helper.assertConfigured("onStart");
		// When connectOnStart is false there is no connect. Instead the listener is told sign-in
		// failed after 1000 ms. A cancellation in onActivityResult clears this flag, and
		// SavedGamesClient.release sets it again.
		if (helper.connectOnStart) {
			if (helper.apiClient.isConnected()) {
				Log.w("GameHelper", "GameHelper: client was already connected on onStart()");
			} else {
				helper.debugLog("Connecting client.");
				helper.connecting = true;
				helper.apiClient.connect();
			}
		} else {
			helper.debugLog("Not attempting to connect becase mConnectOnStart=false");
			helper.debugLog("Instead, reporting a sign-in failure.");
			helper.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					helper.notifyListener(false);
				}
			}, 1000L);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlayServicesHelper helper = savedGames.helper;
		helper.debugLog("onStop");
		helper.assertConfigured("onStop");
		if (helper.apiClient.isConnected()) {
			helper.debugLog("Disconnecting client due to onStop");
			helper.apiClient.disconnect();
		} else {
			helper.debugLog("Client already disconnected when we got onStop.");
		}
		// These flags are reset whether or not the client was connected, so a sign-in cut off by a
		// stop is not seen as still in progress.
		helper.connecting = false;
		helper.expectingResolution = false;
		helper.activity = null;
	}

	@Override
	public final void onError(String title, String content) {
		String addressee = "support@studio.example";

		// A send intent carrying the recipient, the title as subject and the content as body. The
		// chooser lets the user pick the mail app.
		Intent email = new Intent("android.intent.action.SEND");

		email.setType("message/rfc822");
		email.putExtra("android.intent.extra.EMAIL", new String[] { addressee });
		email.putExtra("android.intent.extra.SUBJECT", title);
		email.putExtra("android.intent.extra.TEXT", content);
		// If no app can handle the send intent, the exception is caught and only logged through
		// Gdx.app.log.
		try {
			startActivity(Intent.createChooser(email, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Gdx.app.log("Error", "There are no email clients installed.");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposes the billing helper inline: it marks setup undone and unbinds only when both a
		// connection and a context exist. It then nulls the helper's references and the store's
		// link, so onActivityResult skips billing afterwards.
		if (billing != null) {
			AndroidStore store = billing;
			if (store.billingHelper != null) {
				IabHelper iabHelper = store.billingHelper;
				iabHelper.logDebug("Disposing.");
				iabHelper.mSetupDone = false;
				if (iabHelper.mServiceConn != null) {
					iabHelper.logDebug("Unbinding from service.");
					if (iabHelper.mContext != null) {
						iabHelper.mContext.unbindService(iabHelper.mServiceConn);
					}
				}
				iabHelper.mDisposed = true;
				iabHelper.mContext = null;
				iabHelper.mServiceConn = null;
				iabHelper.mService = null;
				iabHelper.mPurchaseListener = null;
			}
			store.billingHelper = null;
		}
		billing = null;
	}

	// Handle Play Games sign-in resolution results, then forward the result to the billing helper
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		PlayServicesHelper helper = savedGames.helper;
		helper.debugLog("onActivityResult: req=" + (requestCode == 9001 ? "RC_RESOLVE" : String.valueOf(requestCode))
				+ ", resp=" + ResponseCodes.describe(responseCode));
		// 9001 is the code the log calls RC_RESOLVE. Any other request code skips sign-in handling
		// but still reaches the billing step below.
		if (requestCode != 9001) {
			helper.debugLog("onActivityResult: request code not meant for us. Ignoring.");
		} else {
			// Cleared for every resolution result, before checking whether a connection is in
			// progress.
			helper.expectingResolution = false;
			if (!helper.connecting) {
				helper.debugLog("onActivityResult: ignoring because we are not connecting.");
			} else if (responseCode == -1) {
				helper.debugLog("onAR: Resolution was RESULT_OK, so connecting current client again.");
				helper.connect();
			} else if (responseCode == 10001) {
				helper.debugLog("onAR: Resolution was RECONNECT_REQUIRED, so reconnecting.");
				helper.connect();
			} else if (responseCode == 0) {
				helper.debugLog("onAR: Got a cancellation result, so disconnecting.");
				helper.signInCancelled = true;
				helper.connectOnStart = false;
				helper.userInitiatedSignIn = false;
				helper.signInFailureReason = null;
				helper.connecting = false;
				helper.apiClient.disconnect();
				// Both reads return the same stored count, so a stored 2 is logged as 2 --> 3 and
				// written as 3. release resets it to 0.
				int previousCancellations = helper.getSignInCancellations();
				int cancellations = helper.getSignInCancellations();
				SharedPreferences.Editor editor = helper.appContext
						.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
				editor.putInt("KEY_SIGN_IN_CANCELLATIONS", cancellations + 1);
				editor.commit();
				helper.debugLog("onAR: # of cancellations " + previousCancellations + " --> " + (cancellations + 1)
						+ ", max " + helper.maxSignInCancellations);
				helper.notifyListener(false);
			} else {
				helper.debugLog("onAR: responseCode=" + ResponseCodes.describe(responseCode) + ", so giving up.");
				// Reads the error code of the connection result saved from the failed connection,
				// so that result must be set at this point.
				helper.giveUp(new PlayServicesHelper.SignInFailureReason(helper.connectionResult.getErrorCode(),
						responseCode));
			}
		}

		// The billing helper sees the result only if it still exists. A result it does not claim
		// falls through to super.
		if (billing != null && billing.billingHelper != null) {
			if (!billing.billingHelper.handleActivityResult(requestCode, responseCode, intent)) {
				super.onActivityResult(requestCode, responseCode, intent);
			} else {
				if (Gdx.app != null) {
					Gdx.app.log("ANDROID_SHOP", "onActivityResult handled by IABUtil.");
				}
			}
		}
	}
}
