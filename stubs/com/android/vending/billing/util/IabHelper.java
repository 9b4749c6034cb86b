// Stand-in for com.android.vending.billing.util.IabHelper, Google's in-app billing helper sample
// (billing API v3), which is not available here. Only the members the project calls. It answers
// unpaid: the billing service is there only when a bound service hands one over (a test's own
// binder), inventories come back empty, consumes find nothing owned, and a returned purchase is
// never accepted, since no signature can be verified without the billing key.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Talks to the Play Store's billing service: setup, inventory, purchase results and consumes. */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	public static final String RESPONSE_CODE = "RESPONSE_CODE";

	public boolean mDebugLog = false;
	public String mDebugTag = "IabHelper";
	public boolean mSetupDone = false;
	public boolean mDisposed = false;
	public boolean mSubscriptionsSupported = false;
	public boolean mAsyncInProgress = false;
	public String mAsyncOperation = "";
	public Context mContext;
	public IInAppBillingService mService;
	public ServiceConnection mServiceConn;
	public int mRequestCode;
	public String mPurchasingItemType;
	public OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * The billing key is ignored in this stub, unlike the sample helper, which keeps it to verify
	 * purchase signatures.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		logDebug("IAB helper created.");
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	/** The connection that setup binds with: it takes the billing service and reports setup. */
	public static class SetupConnection implements ServiceConnection {
		final IabHelper helper;
		final OnIabSetupFinishedListener listener;

		public SetupConnection(IabHelper helper, OnIabSetupFinishedListener listener) {
			this.helper = helper;
			this.listener = listener;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			helper.logDebug("Billing service disconnected.");
			helper.mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (helper.mDisposed) return;
			helper.logDebug("Billing service connected.");
			// This stub takes the binder only if it already implements IInAppBillingService and
			// then reports success at once, whereas the sample helper converts the binder and
			// first asks the service whether billing is supported.
			helper.mService = service instanceof IInAppBillingService ? (IInAppBillingService) service : null;
			if (helper.mService == null) {
				if (listener != null) listener.onIabSetupFinished(
						new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
				return;
			}
			helper.mSetupDone = true;
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		}
	}

	/** The consume work, run on its own thread; the first result goes to the listener's handler. */
	public static class ConsumeRunnable implements Runnable {
		final IabHelper helper;
		final List<Purchase> purchases;
		final OnConsumeFinishedListener listener;
		final Handler handler;

		public ConsumeRunnable(IabHelper helper, List<Purchase> purchases, OnConsumeFinishedListener listener,
				Handler handler) {
			this.helper = helper;
			this.purchases = purchases;
			this.listener = listener;
			this.handler = handler;
		}

		@Override
		public void run() {
			final List<IabResult> results = new ArrayList<IabResult>();
			// Each purchase fails with item-not-owned in this stub, where the sample helper asks
			// the billing service to consume it.
			for (Purchase purchase : purchases) {
				// Nothing is owned here, so nothing can be consumed.
				results.add(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
						"Error consuming sku " + purchase.getSku()));
			}
			helper.flagEndAsync();
			if (!helper.mDisposed && listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchases.get(0), results.get(0));
					}
				});
			}
		}
	}

	/** Queries the owned products and, for the given SKUs, their details; none are found here. */
	public void queryInventoryAsync(List<String> moreSkus, QueryInventoryFinishedListener listener) {
		// Unlike the sample helper, which queries the service on a background thread, this stub
		// hands an empty inventory to the listener on the caller's thread before returning.
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		Inventory inv = new Inventory();
		flagEndAsync();
		if (!mDisposed && listener != null) {
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
		}
	}

	/** Takes the purchase flow's result; true when the request code is the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) return false;
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		IabResult result;
		if (data == null) {
			logError("Null data in IAB activity result.");
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode == Activity.RESULT_OK && getResponseCodeFromIntent(data) == BILLING_RESPONSE_RESULT_OK) {
			// No purchase signature can be verified without the billing key.
			logError("Purchase signature verification FAILED.");
			// A successful purchase result is always refused in this stub, unlike the sample
			// helper, which reads the purchase data and signature from the intent and passes a
			// verified purchase to the listener.
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(getResponseCodeFromIntent(data), "Problem purchashing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
		return true;
	}

	public int getResponseCodeFromBundle(Bundle b) {
		return responseCode(b.get(RESPONSE_CODE));
	}

	int getResponseCodeFromIntent(Intent i) {
		return responseCode(i.getExtras() == null ? null : i.getExtras().get(RESPONSE_CODE));
	}

	int responseCode(Object o) {
		if (o == null) return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer) return ((Integer) o).intValue();
		if (o instanceof Long) return (int) ((Long) o).longValue();
		logError("Unexpected type for response code: " + o.getClass().getName());
		throw new RuntimeException("Unexpected type for response code: " + o.getClass().getName());
	}

	public static String getResponseDesc(int code) {
		String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
				+ "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
				+ "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
				+ "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
		if (code <= -1000) {
			int index = -1000 - code;
			if (index >= 0 && index < helperMsgs.length) return helperMsgs[index];
			return code + ":Unknown IAB Helper Error";
		}
		if (code < 0 || code >= iabMsgs.length) return code + ":Unknown";
		return iabMsgs[code];
	}

	public void checkNotDisposed() {
		if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	public void checkSetupDone(String operation) {
		if (!mSetupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public void flagStartAsync(String operation) {
		if (mAsyncInProgress) throw new IllegalStateException("Can't start async operation (" + operation
				+ ") because another async operation(" + mAsyncOperation + ") is in progress.");
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	public void logDebug(String msg) {
		if (mDebugLog) Log.d(mDebugTag, msg);
	}

	public void logError(String msg) {
		Log.e(mDebugTag, "In-app billing error: " + msg);
	}
}
