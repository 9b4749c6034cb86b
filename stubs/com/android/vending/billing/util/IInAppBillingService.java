// Stand-in for com.android.vending.billing.IInAppBillingService, the Play Store's in-app billing
// service interface (AIDL), which is not available here. Only the member the project calls. It
// stands in this package, beside the helper that holds it.
package com.android.vending.billing.util;

import android.os.Bundle;
import android.os.RemoteException;

/** The Play Store's billing service, as the billing helper holds it once bound. */
public interface IInAppBillingService {
	/**
	 * Asks the store for a buy intent: the bundle holds RESPONSE_CODE and, when that is 0, a
	 * PendingIntent under BUY_INTENT.
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;
}
