// Stand-in for com.android.vending.billing.util.SkuDetails of Google's in-app billing helper
// sample, which is not available here. Only the members the project calls; the stand-in billing
// never makes one.
package com.android.vending.billing.util;

/** The store's listing of one product. */
public class SkuDetails {
	String mSku;
	String mType;
	String mPrice;

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}
}
