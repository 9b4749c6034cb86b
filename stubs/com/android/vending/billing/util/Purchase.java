// Stand-in for com.android.vending.billing.util.Purchase of Google's in-app billing helper
// sample, which is not available here. Only the members the project calls; the stand-in billing
// never makes one.
package com.android.vending.billing.util;

/** A purchase of one product: its SKU and purchase state (0 purchased, 1 cancelled, 2 refunded). */
public class Purchase {
	String mSku;
	int mPurchaseState;

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}
}
