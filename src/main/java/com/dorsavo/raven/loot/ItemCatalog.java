/*
 * A fixed catalog of eight item definitions built in the constructor. Lookups by id scan the list
 * in order. Every method holds the instance lock.
 */
package com.dorsavo.raven.loot;

import com.dorsavo.raven.item.effect.SpendType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ItemCatalog {

    private List<ItemDef> items = new ArrayList<>();

    public ItemCatalog() {
        super();
        // Gold items are consumable and the rest permanent. sortOrder values 0 to 7 are each used
        // once and differ from insertion order.
        this.addItem(new ItemDef("gold.small", "Sack of Gold", "A sack of 200 gold pieces.", "You gain 200 gold!", false, 1));
        this.addItem(new ItemDef("gold.medium", "Chest of Gold", "A chest of 1000 gold pieces.", "You gain 1000 gold!", false, 4));
        this.addItem(new ItemDef("gold.large", "Vault of Gold", "A vault filled with 2000 gold pieces.", "You gain 2000 gold!", false, 2));
        this.addItem(new ItemDef("thunder.hammer", "Thunderclap", "You thunderously hammer the ground, immobilizing all foes when landing from a long fall", "Booom!", true, 6, SpendType.THUNDER_HAMMER));
        this.addItem(new ItemDef("silver.armor", "Silver Armor", "Start every level with this beauty. It even fits under your old red armor.", "Shiny!", true, 7, SpendType.SILVER_ARMOR));
        this.addItem(new ItemDef("anvil", "Anvil", "Allows you to forge your own armor (5 minute cooldown).", "You gain an anvil!", true, 0));
        this.addItem(new ItemDef("life.giver", "Life Giver", "Increase your maximum number of lives to 10.", "Max lives increased to 10!", true, 3));
        this.addItem(new ItemDef("prospector", "Prospector", "Occasionally find gold pieces in destructables and after killing enemies.", "Happy gold-digging!", true, 5));
    }

    private synchronized void addItem(ItemDef item) {
        this.items.add(item);
    }

    /**
     * Returns the first item whose id equals the argument, or null when none does.
     */
    public final synchronized ItemDef findItem(String id) {
        for (ItemDef item : this.items) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    public final synchronized Collection<ItemDef> getItems() {
        // Returns the backing list itself, so callers see and share the catalog's own list.
        return items;
    }
}
