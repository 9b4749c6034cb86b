/*
 * Runs AndroidLauncher under Robolectric with the libGDX Android backend instrumented and
 * AndroidApplication shadowed, so no GL surface is made. Before each test, create resets
 * Snapshots, builds the activity, makes it Gdx.app and takes the RavenGame from the shadow's
 * stored listener. The tests then check the hooks the launcher hands the game: the billing store,
 * share and rate intents, the error mail, sign-in, and saved games written and read back through a
 * second client, plus cleanup on destroy and immersive mode on focus.
 */
package com.dorsavo.raven.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.util.IInAppBillingService;
import com.android.vending.billing.util.IabHelper;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidApplicationLogger;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.android.playservices.PlayServicesHelper;
import com.dorsavo.raven.loot.ItemProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

/** AndroidLauncher and its helpers under Robolectric, with the GL device stood in by a shadow. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AndroidLauncherTest.ShadowAndroidApplication.class,
		instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

	/** The libGDX backend without its GL surface: initialize keeps the listener, resume and pause are Activity's own. */
	@Implements(AndroidApplication.class)
	public static class ShadowAndroidApplication extends ShadowActivity {
		/**
		 * Set by initialize during onCreate; create reads it to reach the game.
		 */
		ApplicationListener listener;

		@Implementation
		public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
			// Only keeps the listener, so no backend graphics or input is set up.
			this.listener = listener;
		}

		@Implementation
		protected void onResume() {
			// With @Direct, the reflector calls Activity's own onResume rather than
			// AndroidApplication's, so the activity lifecycle still runs without the backend's
			// resume.
			reflector(ActivityReflector.class, realActivity).onResume();
		}

		@Implementation
		protected void onPause() {
			reflector(ActivityReflector.class, realActivity).onPause();
		}

		/**
		 * Gives the shadow direct access to Activity's lifecycle methods, past the backend's
		 * overrides.
		 */
		@ForType(Activity.class)
		interface ActivityReflector {
			@Direct
			void onResume();

			@Direct
			void onPause();
		}
	}

	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;
	private RavenGame game;
	/**
	 * Collects the strings from the store callbacks; JUnit makes a new test instance per test, so
	 * it starts empty each time.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void create() {
		// Snapshots is reset statically before each test, so a save written in one test is not
		// read back in another.
		Snapshots.reset();
		controller = Robolectric.buildActivity(AndroidLauncher.class);
		launcher = controller.get();
		launcher.setApplicationLogger(new AndroidApplicationLogger());
		// The launcher becomes Gdx.app before create, so any Gdx.app call made during onCreate
		// reaches it.
		Gdx.app = launcher;
		controller.create();
		game = (RavenGame) ((ShadowAndroidApplication) Shadow.extract(launcher)).listener;
	}

	private AndroidStore store() {
		return (AndroidStore) game.storeInterface;
	}

	private SavedGamesClient savedGames() {
		return (SavedGamesClient) game.lifecycleHook;
	}

	private void browse() {
		// onDone records "done", onError records "owned" plus its argument, and the third callback
		// adds its string as it is.
		store().browse(new ItemProvider.ResultListener() {
			public void onDone() {
				heard.add("done");
			}

			public void onError(String owned) {
				heard.add("owned " + owned);
			}
		}, heard::add);
	}

	@Test
	public void onCreateHandsTheGameTheStoreShareAndSavedGames() {
		assertTrue(game.storeInterface instanceof AndroidStore);
		assertTrue(game.platform instanceof ShareHelper);
		assertSame(launcher, game.platformInterface);
		assertTrue(savedGames().helper.setupDone);
	}

	@Test
	public void browseWithoutBillingServiceIsUnavailableAndOwnsNothing() {
		browse();
		assertFalse(store().isReady());
		// Without a billing service the store stays unready, the first ANDROID_SHOP log line
		// reports it, and no callback fires.
		assertTrue(ShadowLog.getLogsForTag("ANDROID_SHOP").get(0).msg.contains("Billing Unavailable"));
		assertTrue(heard.isEmpty());
	}

	@Test
	public void purchaseThroughTheUnpaidStandInBuysNothing() {
		// Registering a resolver for the billing bind intent, and below a binder for that
		// component, lets the store's bind find a service.
		ResolveInfo billing = new ResolveInfo();
		billing.serviceInfo = new ServiceInfo();
		billing.serviceInfo.packageName = "com.android.vending";
		billing.serviceInfo.name = "Billing";
		shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), billing);
		class Service extends Binder implements IInAppBillingService {
			/**
			 * The buy bundle holds a PendingIntent for an empty Intent, so starting the purchase
			 * sends nothing real.
			 */
			public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(launcher, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
				return bundle;
			}
		}
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "Billing"), new Service());
		browse();
		// Idling the main looper lets the service connection callback run before readiness is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(store().isReady());
		assertEquals("[done]", heard.toString());

		store().useItem("gold.small", heard::add);
		// The purchase is started as an intent sender with request code 123.
		assertEquals(123, shadowOf(launcher).getLastIntentSenderRequest().requestCode);
		launcher.onActivityResult(123, Activity.RESULT_OK, new Intent());
		// An OK result with an empty Intent adds no callback, so heard still holds only the
		// earlier "done".
		assertEquals("[done]", heard.toString());
		assertEquals("1-1-1-1-0", store().getLabel());
	}

	@Test
	public void onErrorOpensAnEmailChooser() {
		// The subject and body end up as extras of a mail intent wrapped inside a chooser.
		launcher.onError("Crash", "stack trace");
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("stack trace", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareTweetAndRateIntents() {
		ShadowActivity started = shadowOf(launcher);
		// The message is appended to a share address, while onEvent builds a tweet address from
		// its url and text.
		game.platform.onMessage("hi");
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=hi", started.getNextStartedActivity().getDataString());
		game.platform.onEvent("http://a.example", "yo");
		assertEquals("http://www.twitter.com/intent/tweet?url=http://a.example&text=yo",
				started.getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.dorsavo.raven.android";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// With checkActivities on, startActivity needs a resolvable activity, so a browser is
		// registered for the store page first.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.platform.onStart();
		assertEquals(web, started.getNextStartedActivity().getDataString());
	}

	@Test
	public void onStartConnectsAndOnStopDisconnects() {
		PlayServicesHelper helper = savedGames().helper;
		// Starting the activity connects the client and stopping it disconnects it.
		controller.start();
		assertTrue(helper.apiClient.isConnected());
		controller.stop();
		assertFalse(helper.apiClient.isConnected());
	}

	@Test
	public void signInResultReconnectsCountsACancelOrGivesUp() {
		PlayServicesHelper helper = savedGames().helper;
		helper.connecting = true;
		// A failure carrying a resolution makes the helper start it with request code 9001.
		helper.onConnectionFailed(new ConnectionResult(4 /* sign-in required */,
				PendingIntent.getActivity(launcher, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
		assertEquals(9001, shadowOf(launcher).getLastIntentSenderRequest().requestCode);
		// An OK result for that code connects the client.
		launcher.onActivityResult(9001, Activity.RESULT_OK, null);
		assertTrue(helper.apiClient.isConnected());

		helper.connecting = true;
		// A cancel leaves the client disconnected and is counted once.
		launcher.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		assertFalse(helper.apiClient.isConnected());
		assertEquals(1, helper.getSignInCancellations());

		helper.connecting = true;
		// Any other result code is kept as the failure reason, and the saved-games client reports
		// paused.
		launcher.onActivityResult(9001, 10002, null);
		assertEquals(10002, helper.signInFailureReason.activityResultCode);
		assertTrue(savedGames().isPaused());
	}

	@Test
	public void savedGamesLoadAfterSignInAndSetPropertyWritesBack() {
		controller.start();
		assertTrue(savedGames().isPlaying());
		// Written while connected, the JSON is what a new client returns from getName once it
		// connects.
		savedGames().setProperty("{\"gold\":5}", 1234L);

		// A second client on the same launcher reads the save back through the shared Snapshots
		// state.
		SavedGamesClient again = new SavedGamesClient(launcher);
		again.helper.connect();
		assertEquals("{\"gold\":5}", again.getName());
		assertFalse(again.isReady());
	}

	// A save after the client disconnected is skipped without a crash and the stored save stays.
	@Test
	public void setPropertyAfterStopKeepsTheStoredSave() {
		controller.start();
		savedGames().setProperty("{\"gold\":5}", 1234L);
		controller.stop();
		// Written after stop, this save is skipped, so the "gold 5" save remains the stored one.
		savedGames().setProperty("{\"gold\":9}", 5678L);

		SavedGamesClient again = new SavedGamesClient(launcher);
		again.helper.connect();
		assertEquals("{\"gold\":5}", again.getName());
	}

	@Test
	public void onDestroyDisposesTheBillingHelper() {
		browse();
		AndroidStore store = store();
		IabHelper iab = store.billingHelper;
		// Destroy disposes the billing helper, clears its context and drops the store's reference
		// to it.
		controller.destroy();
		assertTrue(iab.mDisposed);
		assertNull(iab.mContext);
		assertNull(store.billingHelper);
	}

	@Test
	public void focusGainSetsImmersiveMode() {
		launcher.onWindowFocusChanged(true);
		// The value checked is the decor view's system UI visibility right after focus is gained.
		assertEquals(5894, launcher.getWindow().getDecorView().getSystemUiVisibility());
	}
}
