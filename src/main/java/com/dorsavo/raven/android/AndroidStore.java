/*
 * Runs the in-app billing shop: browse binds the billing service, then chains two asynchronous
 * inventory queries whose callbacks fill live fields on catalog items, report readiness, and
 * consume earlier non-permanent purchases. useItem starts the purchase flow for one SKU and, when
 * the flow completes, reports a permanent item at once or consumes the purchase before reporting
 * it. Both methods drive the IabHelper's fields and async flags by hand. browse must have run and
 * set up successfully before useItem, which uses the helper and catalog that browse creates. A
 * five-slot counter array records how far each stage got and is exposed as a dashed label.
 */
package com.dorsavo.raven.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.badlogic.gdx.Gdx;
import com.dorsavo.raven.loot.ItemCatalog;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.loot.ItemProvider;
import com.dorsavo.util.Decoder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Google Play in-app billing shop built on IabHelper. */
public final class AndroidStore implements ItemProvider {

	/**
	 * Created anew on every browse call; useItem uses it without a null check, so browse has to
	 * run first.
	 */
	IabHelper billingHelper;
	ItemCatalog catalog;	
	/**
	 * Receives onDone once both inventory queries succeed, and onError with the id of each
	 * permanent item whose earlier purchase has state 0 or 2.
	 */
	ItemProvider.ResultListener initCallback;
	/**
	 * Receives the SKU of each earlier non-permanent purchase consumed during browse; useItem
	 * declares a local of the same name that hides this field.
	 */
	ItemProvider.MessageListener purchaseCallback;
	private Activity activity;

	/**
	 * Set true as soon as setup succeeds and the first query is started, before either query's
	 * result arrives; stays false if setup fails.
	 */
	boolean ready = false;

	public AndroidStore(final Activity act) {
		this.activity = act;
	}

	@Override
	public void browse(
			final ItemProvider.ResultListener callback, final ItemProvider.MessageListener consumed) {

		this.initCallback = callback;
		this.purchaseCallback = consumed;
		catalog  = new ItemCatalog();
		
		new Decoder();
		billingHelper = new IabHelper(activity, Decoder.decode(
				"MIIBIiANBfjpgjhG9v0BAQEFAAOCAQ8AMIIBCfKCAQEAlf8rWFUXt+B8i/kxf66svtH+ZUVbeIvMwjRc3WkDKSpBjqKPNXr/t22q8o97DfeUnfborN0iMgDkDMUsMWwZsB72lhBOV~7~oGHbZ60F/Ew0T/uMQaWEDJl2gRD5Qt/gYiX43LM2sDMIlceU4W+ml27hhHbM1Aet2tLiRSvGtl13nfOda9NAUqg~MjkqMMZ1GfiRADB6M5XKyuXqZO1/kfnwtsnkEXUl+YDWolbnFOvYEb3FLtoUWbOCe6hPl/nbgKuPWjoYogIa0xXlBNKAtpvu5MhmXlPLXYQWeOSMrQTt~L5jjkshjTF2/wuw3bS8j122RBJEpZZ28RMK6B+I9QIDAQAB"));

		final IabHelper.OnIabSetupFinishedListener setupListener = new IabHelper.OnIabSetupFinishedListener() {

			public void onIabSetupFinished(IabResult result) {
				// Slot 0 counts setup completions, whether or not they succeeded.
				incrementCounter(0);
				if (!result.isSuccess()) {
					Gdx.app.error("ANDROID_SHOP", "Oh noes billing broken: " +  result);
					ready = false;
				} else {
					
					Gdx.app.log("ANDROID_SHOP", "Successfully activated the store!");
					Collection<ItemDef> items = catalog.getItems();
					
					// The ids of all catalog items become the SKU list for the details query.
					List<String> skus = new ArrayList<String>();
					for (ItemDef it : items) {
						skus.add(it.id);
					}
					
					billingHelper.queryInventoryAsync(skus,
							new IabHelper.QueryInventoryFinishedListener() {
						
						@Override
						public void onQueryInventoryFinished(IabResult result, Inventory inv) {
							// Slot 1 counts completions of the details query.
							incrementCounter(1);
							if (result.isFailure()) {
								Gdx.app.error("ANDROID_SHOP", result.getMessage());
							} else {

								for (ItemDef it : catalog.getItems()) {
									// Items with no returned details keep the live values they
									// already had; for a found SKU the type goes into liveStatus,
									// the SKU into liveMessage and the price into liveDescription.
									if (inv.hasDetails(it.id)){
										SkuDetails deets = inv.getSkuDetails(it.id);
										it.liveStatus = deets.getType();
										it.liveMessage = deets.getSku();
										it.liveDescription = deets.getPrice();
									}
								}
								
								Gdx.app.log("ANDROID_SHOP", "Successfully updated inventory.");

								// Runs only after the details query succeeded and passes no SKU
								// list; its result is read only for purchases the user already
								// holds.
								billingHelper.queryInventoryAsync(null,
										new IabHelper.QueryInventoryFinishedListener() {

											@Override
											public void onQueryInventoryFinished(IabResult result, Inventory upgrades) {
												// Slot 2 counts completions of the purchases query.
												incrementCounter(2);
												if (result.isFailure()) {
													Gdx.app.error("ANDROID_SHOP", 
															"Failed to process existing upgrades: " 
																	+ result.getMessage());
												} else {
													
													// onDone is the only success signal and fires before
													// earlier purchases are processed, so listeners can
													// get it before consumed SKUs arrive; if setup or
													// either query fails it is never called.
													initCallback.onDone();

													for (ItemDef declaredProduct : catalog.getItems()) {
														if (upgrades.hasPurchase(
																declaredProduct.id)) {
															
															final Purchase purchasedBefore = 
																	upgrades.getPurchase(
																			declaredProduct.id);
															
															// Permanent items are never consumed; a purchase
															// state of 0 or 2 is reported through onError with
															// the item id, and any other state is ignored.
															if (declaredProduct.permanent) {
																// permanent products cannot be consumed
																// never trying to consume them!
																int code = purchasedBefore.getPurchaseState();
																if (code == 0
																 || code == 2) {
																	initCallback.onError(
																			declaredProduct.id);
																}
															} else {
																IabHelper.OnConsumeFinishedListener consumeListener =
																		new IabHelper.OnConsumeFinishedListener() {

																			@Override
																			public void onConsumeFinished(
																					Purchase purchase,
																					IabResult result) {
																				
																				// Slot 4 counts successful consumes; a failed
																				// consume is only logged and nothing reaches the
																				// listener.
																				if (result.isSuccess()) {
																					incrementCounter(4);
																					purchaseCallback.onMessage(
																							purchase.getSku());
																					Gdx.app.log(
																							"ANDROID_SHOP",
																							"Successfully consumed " 
																							+ purchase.getSku());
																				} else {
																					Gdx.app.log(
																							"ANDROID_SHOP",
																							"Failed to consume " 
																							+ purchase.getSku() 
																							+ " :"
																							+ result.getMessage());
																				}
																			}
																		};
																// The consume is started by hand: the helper is
																// checked, the consume is flagged as the running
																// async operation, and a ConsumeRunnable on its own
																// thread does the work, with a Handler created on
																// this thread handed to it for the callback.
																billingHelper.checkNotDisposed();
																billingHelper.checkSetupDone("consume");
																List<Purchase> toConsume = new ArrayList<Purchase>();
																toConsume.add(purchasedBefore);
																Handler handler = new Handler();
																billingHelper.flagStartAsync("consume");
																new Thread(new IabHelper.ConsumeRunnable(billingHelper, toConsume,
																		consumeListener, handler)).start();
															}
														}
													}												
													
													// Logged as soon as all consumes are started, even
													// while they are still running on their threads.
													Gdx.app.log("ANDROID_SHOP", "Successfully processed existent purchases.");
												}
											}
									});	
							}
						}
					});
					
					ready = true;
				}
			}
		};

		// A second setup on a helper that already finished setup throws IllegalStateException.
		billingHelper.checkNotDisposed();
		if (billingHelper.mSetupDone) {
			throw new IllegalStateException("IAB helper is already set up.");
		}
		billingHelper.logDebug("Starting in-app billing setup.");
		billingHelper.mServiceConn = new IabHelper.SetupConnection(billingHelper, setupListener);
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// If no service answers the bind intent, setupListener is called at once on this thread
		// with response 3, so ready is false before browse returns and no query runs.
		List<ResolveInfo> services =
				billingHelper.mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services != null && !services.isEmpty()) {
			// Otherwise the setup result arrives later through the SetupConnection created above.
			billingHelper.mContext.bindService(serviceIntent, billingHelper.mServiceConn, 1);
		} else {
			setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}

		Gdx.app.log("ANDROID_SHOP", "Started setting up android shop.");
	}

	@Override
	public void useItem(final String sku, final MessageListener callback) {

		// This local hides the field of the same name; everything below refers to this purchase
		// listener. On success the SKU of the returned purchase, not the requested sku, is looked
		// up, and a SKU missing from the catalog produces no message.
		final IabHelper.OnIabPurchaseFinishedListener purchaseCallback = 
				new IabHelper.OnIabPurchaseFinishedListener() {

			public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
				// Slot 3 counts every purchase result, failed or not, including the immediate
				// failures reported below.
				incrementCounter(3);
				if (result.isFailure()) {
					Gdx.app.error("ANDROID_SHOP", 
							"Failed to purchase sku: " + sku + result.getMessage());
				} else {
					
					final ItemDef it = catalog.findItem(purchase.getSku());
					
					if (it != null ) {

						// Permanent items are reported at once; others only after a successful
						// consume, with the SKU of the consumed purchase.
						if (it.permanent) {
							callback.onMessage(purchase.getSku());
						} else {
							IabHelper.OnConsumeFinishedListener consumeListener =
									new IabHelper.OnConsumeFinishedListener() {

											@Override
											public void onConsumeFinished(Purchase purchase,
													IabResult result) {
												
												if (result.isSuccess()) {
													incrementCounter(4);
													callback.onMessage(purchase.getSku());
													Gdx.app.log(
														"ANDROID_SHOP", 
														"Successfully consumed " 
														+ purchase.getSku());
												} else {
													Gdx.app.log(
														"ANDROID_SHOP", 
														"Failed to consume " 
														+ purchase.getSku() + " :" 
														+ result.getMessage());
												}
											}
											
									};
							// Same hand-started consume as in browse.
							billingHelper.checkNotDisposed();
							billingHelper.checkSetupDone("consume");
							List<Purchase> toConsume = new ArrayList<Purchase>();
							toConsume.add(purchase);
							Handler handler = new Handler();
							billingHelper.flagStartAsync("consume");
							new Thread(new IabHelper.ConsumeRunnable(billingHelper, toConsume,
									consumeListener, handler)).start();
						}
					}	
				}
			}
		};

		// checkSetupDone throws if setup has not finished, and flagStartAsync marks the purchase
		// flow as running; each early failure path below calls flagEndAsync before reporting so
		// the flag is not left set.
		billingHelper.checkNotDisposed();
		billingHelper.checkSetupDone("launchPurchaseFlow");
		billingHelper.flagStartAsync("launchPurchaseFlow");
		if ("inapp".equals("subs") && !billingHelper.mSubscriptionsSupported) {
			IabResult result = new IabResult(-1009, "Subscriptions are not available.");
			billingHelper.flagEndAsync();
			purchaseCallback.onIabPurchaseFinished(result, null);
		} else {
			try {
				billingHelper.logDebug("Constructing buy intent for " + sku + ", item type: inapp");
				// Asks the billing service, API version 3, for a buy intent for an in-app item,
				// with a fixed developer payload.
				Bundle buyIntentBundle = billingHelper.mService.getBuyIntent(3,
						billingHelper.mContext.getPackageName(), sku, "inapp", "samcid123");
				int response = billingHelper.getResponseCodeFromBundle(buyIntentBundle);
				// A nonzero response is reported straight to the listener with that code, and no
				// activity is launched.
				if (response != 0) {
					billingHelper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
					billingHelper.flagEndAsync();
					purchaseCallback.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				} else {
					PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
					billingHelper.logDebug("Launching buy intent for " + sku + ". Request code: 123");
					// The purchase result comes back later through the activity, so the request
					// code, listener and item type are stored on the helper before launching; the
					// 123 stored here matches the one passed to startIntentSenderForResult.
					billingHelper.mRequestCode = 123;
					billingHelper.mPurchaseListener = purchaseCallback;
					billingHelper.mPurchasingItemType = "inapp";
					activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 123,
							new Intent(), 0, 0, 0);
				}
			} catch (IntentSender.SendIntentException e) {
				billingHelper.logError("SendIntentException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				// Each exception path ends the async flag and reports its own negative result
				// code.
				billingHelper.flagEndAsync();
				purchaseCallback.onIabPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
			} catch (RemoteException e) {
				billingHelper.logError("RemoteException while launching purchase flow for sku " + sku);
				e.printStackTrace();
				billingHelper.flagEndAsync();
				purchaseCallback.onIabPurchaseFinished(new IabResult(-1001, "Remote exception while starting purchase flow"), null);
			}
		}

	}

	@Override
	public ItemCatalog getCatalog() {
		// Null until browse has run.
		return catalog;
	}
	
	@Override
	public boolean isReady(){
		return ready;
	}

	/** Usage cases during the lifetime of the store / activity */
	private volatile int[] counters = new int[5];
	/**
	 * Synchronized so increments from separate callbacks are not lost; event must be 0 to 4.
	 */
	synchronized void incrementCounter(final int event){
		counters[event]++;
	}

	/**
	 * Joins the counters with dashes, for example one setup, both queries, no purchase and two
	 * consumes give "1-1-1-0-2".
	 */
	@Override
	public synchronized String getLabel() {
		String s = "";
		String dash = "";
		for (int i = 0; i < counters.length; i++){
			s += dash;
			s += counters[i];
			dash = "-";
		}
		return s;
	}

}
