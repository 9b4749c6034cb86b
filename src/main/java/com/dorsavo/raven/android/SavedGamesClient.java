/*
 * Implements the game's Player interface over Play Games snapshots. The constructor builds the API
 * client through PlayServicesHelper. release starts a user sign-in on the UI thread, and a
 * successful sign-in starts one asynchronous load of a single named snapshot into savedData. The
 * listener is told once both the load has finished and prepare has been called, whichever comes
 * last. setProperty writes data back with a cover image, a description and a play time. isPlaying,
 * isPaused and isReady expose the loaded, load-failed and fresh-snapshot flags.
 */
package com.dorsavo.raven.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.dorsavo.raven.android.playservices.PlayServicesHelper;
import com.dorsavo.raven.callbacks.Callback;
import com.dorsavo.raven.callbacks.Player;

import java.io.IOException;

public final class SavedGamesClient implements Player {
	// Snapshot identifier
	private static final String fileName = "SAMURAI_SAGA_V1.data";

	private Activity activity;
	private Bitmap icon;
	PlayServicesHelper helper;

	/**
	 * loadFailed is set on a sign-in failure or on a failed open or read. dataLoaded and
	 * freshSnapshot are set only by the load callback.
	 */
	boolean loadFailed = false;
	boolean dataLoaded = false;
	boolean freshSnapshot = false;
	// Sign-in and load state, shared with callback threads
	volatile boolean signedIn = false;
	/**
	 * notifyPending records a load that finished before prepare ran. It is read and written only
	 * while holding this object's monitor.
	 */
	volatile boolean notifyPending = false;
	volatile boolean loadStarted = false;

	String savedData;

	Callback listener;

	public SavedGamesClient(Activity context) {
		activity = context;
		// Decoded once and reused as the cover image on every save.
		icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

		helper = new PlayServicesHelper(activity);
		helper.debugLogEnabled = true;
		helper.debugLog("Debug log enabled.");
		PlayServicesHelper.Listener signInListener = new PlayServicesHelper.Listener() {

			@Override
			public final void onSignInSucceeded() {
				// loadStarted makes repeated success callbacks start the load only once for this
				// client.
				if (!loadStarted) {
					loadStarted = true;
					loadSaveData();
				}
			}

			@Override
			public final void onSignInFailed() {
				loadFailed = true;
			}
		};

		// Configure the helper once and build its API client
		if (helper.setupDone) {
			PlayServicesHelper.logError("GameHelper: you cannot call GameHelper.setup() more than once!");
			throw new IllegalStateException("GameHelper: you cannot call GameHelper.setup() more than once!");
		}
		helper.listener = signInListener;
		helper.debugLog("Setup: requested clients: " + helper.requestedClients);
		// A builder is made only when none was supplied beforehand. For example, requestedClients
		// 9 (1 | 8) adds both the games API and the Drive app folder, while 1 adds games only.
		if (helper.apiClientBuilder == null) {
			if (helper.setupDone) {
				PlayServicesHelper.logError("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
				throw new IllegalStateException("GameHelper: you called GameHelper.createApiClientBuilder() after calling setup. You can only get a client builder BEFORE performing setup.");
			}
			// The helper is passed as both the connection callbacks and the connection-failed
			// listener.
			GoogleApiClient.Builder builder = new GoogleApiClient.Builder(helper.activity, helper, helper);
			// Flag 1: games client
			if ((helper.requestedClients & 1) != 0) {
				builder.addApi(Games.API, helper.gamesApiOptions);
				builder.addScope(Games.SCOPE_GAMES);
			}
			// Flag 8: app folder on Drive
			if ((helper.requestedClients & 8) != 0) {
				builder.addScope(Drive.SCOPE_APPFOLDER);
				builder.addApi(Drive.API);
			}
			helper.apiClientBuilder = builder;
		}
		// The builder is used once and cleared. setupDone then makes a second setup on this helper
		// throw.
		helper.apiClient = helper.apiClientBuilder.build();
		helper.apiClientBuilder = null;
		helper.setupDone = true;
	}

	@Override
	public final synchronized void prepare() {
		signedIn = true;
		if (notifyPending) {
			if (listener != null) {
				listener.onComplete();
			}
			notifyPending = false;
		}
	}

	@Override
	public final void release() {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					helper.debugLog("beginUserInitiatedSignIn: resetting attempt count.");
					SharedPreferences.Editor editor = helper.appContext
							.getSharedPreferences("GAMEHELPER_SHARED_PREFS", 0).edit();
					// Clears the cancellation count that onActivityResult increments and turns
					// connectOnStart back on, so the next onStart connects again.
					editor.putInt("KEY_SIGN_IN_CANCELLATIONS", 0);
					editor.commit();
					helper.signInCancelled = false;
					helper.connectOnStart = true;
					// Three cases: already connected reports success at once, and a connection in
					// progress is left alone. Otherwise a stored connection result is resolved, or
					// a fresh connect starts.
					if (helper.apiClient.isConnected()) {
						PlayServicesHelper.logWarn("beginUserInitiatedSignIn() called when already connected. Calling listener directly to notify of success.");
						helper.notifyListener(true);
					} else if (helper.connecting) {
						PlayServicesHelper.logWarn("beginUserInitiatedSignIn() called when already connecting. Be patient! You can only call this method after you get an onSignInSucceeded() or onSignInFailed() callback. Suggestion: disable the sign-in button on startup and also when it's clicked, and re-enable when you get the callback.");
					} else {
						helper.debugLog("Starting USER-INITIATED sign-in flow.");
						helper.userInitiatedSignIn = true;
						if (helper.connectionResult != null) {
							helper.debugLog("beginUserInitiatedSignIn: continuing pending sign-in flow.");
							helper.connecting = true;
							helper.resolveConnectionResult();
						} else {
							helper.debugLog("beginUserInitiatedSignIn: starting new sign-in flow.");
							helper.connecting = true;
							helper.connect();
						}
					}
				}
			});
		} catch (Exception ex) {
			Gdx.app.log("PLAY_SERVICES", "Log in failed: " + ex.getMessage() + ".");
		}
	}

	@Override
	public final boolean isReady() {
		return freshSnapshot;
	}

	@Override
	public final void setProperty(String data, long playTime) {
		// await blocks the calling thread until the open finishes. A failed open returns before
		// anything is written.
		Snapshots.OpenSnapshotResult snapshot = openSnapshot().await();
		if (!snapshot.getStatus().isSuccess()) {
			Gdx.app.log("PLAY_SERVICES", "Failed to open save: " + snapshot.getStatus().getStatusMessage());
			return;
		}
		Snapshot processedSnapshot = snapshot.getSnapshot();

		// Encoded with the default charset, the same one loadSaveData uses through new
		// String(raw).
		byte[] dataAsByteArray = data.getBytes();
		processedSnapshot.getSnapshotContents().writeBytes(dataAsByteArray);

		SnapshotMetadata oldMetaData = snapshot.getSnapshot().getMetadata();
		// Copies the existing metadata, then overwrites the cover, the description and the played
		// time. After this save the snapshot no longer reads as fresh, because the load callback
		// only flags a played time of -1.
		SnapshotMetadataChange change = new SnapshotMetadataChange.Builder().fromMetadata(oldMetaData).setCoverImage(icon)
				.setDescription("Your Samurai Saga Progress - do not delete!").setPlayedTimeMillis(playTime).build();

		Snapshots snapshots = Games.Snapshots;
		// The commit is asynchronous: setProperty returns before it completes, and the outcome is
		// only logged.
		snapshots.commitAndClose(helper.getApiClient(), snapshot.getSnapshot(), change).setResultCallback(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				Snapshots.CommitSnapshotResult committedSnapshot = (Snapshots.CommitSnapshotResult) result;
				if (committedSnapshot.getStatus().isSuccess()) {
					Gdx.app.log("PLAY_SERVICES", "Successfully saved asynchronously");
				} else {
					Gdx.app.log("PLAY_SERVICES", "Failed to save: " + committedSnapshot.getStatus().getStatusMessage());
				}
			}
		});
	}

	@Override
	public final boolean isPlaying() {
		return this.dataLoaded;
	}

	@Override
	public final boolean isPaused() {
		return this.loadFailed;
	}

	@Override
	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	@Override
	public final String getName() {
		return savedData;
	}

	/**
	 * The synchronized modifier covers only starting the request. The callback runs later and
	 * takes this object's monitor on its own.
	 */
	final synchronized void loadSaveData() {
		Gdx.app.log("PLAY_SERVICES", "Begun async load of save data");
		openSnapshot().setResultCallback(new ResultCallback() {
			@Override
			public final void onResult(Result result) {
				Snapshots.OpenSnapshotResult openResult = (Snapshots.OpenSnapshotResult) result;
				if (openResult.getStatus().isSuccess()) {
					try {
						byte[] raw = openResult.getSnapshot().getSnapshotContents().readFully();
						savedData = new String(raw);
						dataLoaded = true;
						Gdx.app.log("PLAY_SERVICES", "Successfully loaded blob.");
						// A played time of -1 is taken to mean no save has set one yet.
						// setProperty always sets it.
						if (openResult.getSnapshot().getMetadata().getPlayedTime() == -1) {
							Gdx.app.log("PLAY_SERVICES", "Play time unknown, indicating a fresh snapshot");
							freshSnapshot = true;
						}
						// Locks the same monitor as prepare, so exactly one side notifies the
						// listener.
						synchronized (SavedGamesClient.this) {
							if (signedIn) {
								if (listener != null) {
									listener.onComplete();
								}
							} else {
								notifyPending = true;
							}
						}
					} catch (IOException ex) {
						Gdx.app.log("PLAY_SERVICES", "Exception reading snapshot: " + ex.getMessage());
						loadFailed = true;
					} finally {
						// Closes without committing on both the success and the IOException paths,
						// so this read never changes the stored snapshot.
						Games.Snapshots.discardAndClose(helper.getApiClient(), openResult.getSnapshot());
					}
				} else {
					Gdx.app.log("PLAY_SERVICES", "Failed to load save " + openResult.getStatus().getStatusMessage());
					loadFailed = true;
				}
			}
		});
	}

	// Helper method to open the snapshot.
	private PendingResult<Snapshots.OpenSnapshotResult> openSnapshot() {
		// The third argument true makes open create the snapshot when it does not exist, so a
		// first run gets an empty snapshot rather than a failure.
		return Games.Snapshots.open(helper.getApiClient(), fileName, true, 1);
	}
}
