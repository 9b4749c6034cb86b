/*
 * Flags recording which one-time hint dialogs the player has already seen.
 */
package com.dorsavo.raven.model;

public final class HintState {
	public boolean moreComingDialogShown = false;
	public boolean gemCollectionHintsShown = false;
}
