package com.dorsavo.raven.desktop;

import java.util.HashSet;
import java.util.Set;

import com.dorsavo.raven.loot.ItemCatalog;
import com.dorsavo.raven.loot.ItemDef;
import com.dorsavo.raven.loot.ItemProvider;

/**
 * Stands in for the phone's in-app billing store (android/AndroidStore): it answers unpaid.
 * Nothing is bought unless a caller (a test) puts the item's id into {@link #paid}; then
 * browse reports it as the phone's store reports earlier purchases, and useItem buys it.
 */
public final class DesktopStore implements ItemProvider {

	/** Ids of the items that are paid for. Empty: nothing is ever bought. */
	public final Set<String> paid = new HashSet<String>();

	private final ItemCatalog catalog = new ItemCatalog();
	private boolean ready = false;
	private int browses;
	private int purchases;

	@Override
	public ItemCatalog getCatalog() {
		return catalog;
	}

	/**
	 * Like the phone's store after its inventory query: the permanent purchases are reset, then
	 * each paid permanent item is reported to callback.onError and each paid consumable is
	 * consumed and reported to consumed.onMessage.
	 */
	@Override
	public void browse(ResultListener callback, MessageListener consumed) {
		browses++;
		ready = true;
		callback.onDone();
		for (ItemDef item : catalog.getItems()) {
			if (paid.contains(item.id)) {
				if (item.permanent) {
					callback.onError(item.id);
				} else {
					paid.remove(item.id);
					consumed.onMessage(item.id);
				}
			}
		}
	}

	/** Buys the item only if it is paid for; otherwise no purchase is made. */
	@Override
	public void useItem(String itemId, MessageListener listener) {
		if (!paid.contains(itemId)) {
			System.out.println("Store: " + itemId + " not bought (unpaid)");
			return;
		}
		purchases++;
		if (!catalog.findItem(itemId).permanent) {
			paid.remove(itemId);
		}
		listener.onMessage(itemId);
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	/** This store's usage counts joined by a dash: "browses-purchases", for example "2-0". */
	@Override
	public String getLabel() {
		return browses + "-" + purchases;
	}
}
