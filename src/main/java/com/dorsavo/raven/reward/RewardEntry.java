/*
 * Holds one reward's message, gold amount, type code and count of heroic tokens;
 * HeroicCompleteReward builds the fixed heroic entry, while the other constructors leave type at
 * SIMPLE unless given and tokens at 0.
 */
package com.dorsavo.raven.reward;

public final class RewardEntry
    {
    public static final int SIMPLE = 0;
    public static final int HEROIC_COMPLETE = 1;

    private String message;
    private int gold;
    /** One of SIMPLE / HEROIC_COMPLETE. */
    private int type = SIMPLE;
    private int heroicTokens = 0;

    public RewardEntry () {}

    public RewardEntry (String message, int gold)
        {
        this.message = message;
        this.gold = gold;
        }

    /**
     * The type is stored as given, with no check that it is SIMPLE or HEROIC_COMPLETE.
     */
    public RewardEntry (String message, int gold, int type)
        {
        this.message = message;
        this.gold = gold;
        this.type = type;
        }

    public static RewardEntry HeroicCompleteReward ()
        {
        // The result has 30 gold, type HEROIC_COMPLETE and, after the add below, exactly one
        // heroic token.
        RewardEntry entry = new RewardEntry("Heroic Complete!", 30, HEROIC_COMPLETE);
        entry.addHeroicToken();
        return entry;
        }

    public final String getMessage ()
        {
        return message;
        }

    public final void setMessage (String message)
        {
        this.message = message;
        }

    public final int getGold ()
        {
        return gold;
        }

    public final void setGold (int gold)
        {
        this.gold = gold;
        }

    public final int getType ()
        {
        return type;
        }

    public final void addHeroicToken ()
        {
        heroicTokens++;
        }

    public final int getHeroicTokens ()
        {
        return heroicTokens;
        }
    }
