/*
 * Contract for an item source: a catalog, using items by id with message callbacks, browsing with
 * done or error callbacks, a readiness check and a label.
 */
package com.dorsavo.raven.loot;

public interface ItemProvider {

    ItemCatalog getCatalog();

	interface MessageListener {
		public void onMessage(String message);
	}
	
	public void useItem(String itemId, MessageListener listener);

	interface ResultListener {
		public void onDone();
		public void onError(String message);
	}
	
	public void browse(ResultListener listener, MessageListener updater);

	boolean isReady();

	String getLabel();
	
}
