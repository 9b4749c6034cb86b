/*
 * Describes one item: its id, display text, pickup message, whether it is permanent, its sort
 * order and an optional SpendType effect. The live fields are volatile, so a write from one thread
 * is seen by later reads in other threads.
 */
package com.dorsavo.raven.loot;

import com.dorsavo.raven.item.effect.SpendType;

public final class ItemDef {
    public String id;
    public String displayName = "unknown";
    public String description = "";
    public boolean permanent;
    public int sortOrder;
    public String pickupMessage;
    public SpendType effect;
    
    public volatile String liveDescription = "";
    public volatile String liveStatus = "???";
    public volatile String liveMessage = "???";

    /**
     * Delegates with a null effect, so items built this way count as plain.
     */
    public ItemDef(final String id, final String displayName, final String description, final String pickupMessage, final boolean permanent, final int sortOrder) {
    	this(id, displayName, description, pickupMessage, permanent, sortOrder, null);
    }    

    public ItemDef(final String id, final String displayName, final String description, final String pickupMessage, final boolean permanent, final int sortOrder, SpendType effect) {
        super();
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.permanent = permanent;
        this.sortOrder = sortOrder;
        this.pickupMessage = pickupMessage;
        this.effect = effect;
    }

	public final boolean isPlain() {
	    // True when the item has no SpendType effect.
	    return this.effect == null;
    }

}
