// Stand-in for com.android.vending.billing.util.Inventory of Google's in-app billing helper
// sample, which is not available here. Only the members the project calls. The stand-in billing
// never fills it, so nothing is ever owned.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

/** The product details and purchases that an inventory query found. */
public class Inventory {
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public boolean hasDetails(String sku) {
		return mSkuMap.containsKey(sku);
	}

	public boolean hasPurchase(String sku) {
		return mPurchaseMap.containsKey(sku);
	}
}
