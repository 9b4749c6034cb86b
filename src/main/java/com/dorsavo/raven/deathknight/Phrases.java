/*
 * Static speech lines for the boss, grouped by the command that triggers them.
 * AxeController.speakRandom picks one entry uniformly and passes its text and weight to
 * buildSpeechScene. setRightSwing draws from fireLines or iceLines, and setLeftSwing from
 * frostLines or stoneLines. Every array needs at least one entry, since the pick draws an index
 * from 0 to length - 1.
 */
package com.dorsavo.raven.deathknight;

/**
 * The arrays are public and non-final, so other code can replace any of them before speakRandom
 * reads it.
 */
public final class Phrases
{
    //____
    // Fire
    public static Phrase[] fireLines = 
    {
        new Phrase("The bright fire will avail me!", 3.0f),
        new Phrase("Death from above!", 2.0f),
        new Phrase("I smell buring!", 2.0f),
        new Phrase("Molten mayhem!", 2.0f),
        new Phrase("This earth needs scorching!", 3.0f),
        new Phrase("Burn!", 2.0f),
        new Phrase("Let's turn up the heat", 3.0f ),
        new Phrase("Fuel the flames!", 2.0f),
        new Phrase("Let the inferno begin", 3.0f),
        new Phrase("Let me blaze your trail", 3.0f),
    };
    
    //_____
    // Frost
    public static Phrase[] frostLines = 
    {
        new Phrase("Winter is coming", 3.0f),
        new Phrase("A North wind blows.", 3.0f),
        new Phrase("Chilled to the bone.", 3.0f),
        new Phrase("Frigid winter, freeze and spliter!", 3.0f),
        new Phrase("Glaciate then obliterate!", 3.0f),
        new Phrase("Chilling", 2.0f),
        new Phrase("Embrace the cold", 3.0f),
    };    
    
    //_____
    // ICE!
    public static Phrase[] iceLines =
    {
        new Phrase("What is ice without fire?", 3.0f),
        new Phrase("I see you shivering. Let me warm you!", 3.0f),
        new Phrase("Benumbed and blasted!", 3.0f),
        new Phrase("I see an icy inferno!", 3.0f),
        new Phrase("From biting cold to a barrage of brimstone!", 4.0f),
    };
    
    /**
     * Used by setLeftSwing in place of frostLines when leftCount is already non-zero.
     */
    public static Phrase[] stoneLines =
    {
        new Phrase("I've got something to thaw you out with", 4.0f),
        new Phrase("Global warming was all just me.", 3.0f),
        new Phrase("Too hot? I have something for that...", 4.0f),
        new Phrase("Molten stones and frozen bones!", 3.0f),
        new Phrase("Glaciate and incenerate!", 3.0f),
    };
    
    /**
     * Used by setAxeCharge when the skeleton spawner's cap is still 0, as it is after
     * AxeController's constructor runs.
     */
    public static Phrase[] minionLines =
    {
        new Phrase("I've brought friends!", 3.0f),
        new Phrase("Minions maketh mayhem!", 3.0f),
        new Phrase("Bones bones bones.", 3.0f),
        new Phrase("Bones are brittle but boundless!", 3.0f),
        new Phrase("Scuttle and scathe!", 3.0f),
        new Phrase("Scamper and scratch!", 3.0f),
        new Phrase("Scramble and scrape!", 3.0f),
        new Phrase("Rise my pretties!", 3.0f),
    };
    
    /**
     * Used by setAxeCharge when the skeleton cap is already non-zero.
     */
    public static Phrase[] boneLines =
    {
        new Phrase("Millions of minions. Minions for me.", 4.0f),
        new Phrase("Millions of minions. Minions for free.", 4.0f),
        new Phrase("More minions!", 3.0f),
        new Phrase("I was thinking: not enough minions...", 4.0f),
        new Phrase("More bones!", 3.0f),
        new Phrase("The hip bone's connected to the back bone.", 4.0f),
        new Phrase("More pretties!", 3.0f),
        new Phrase("Crank up the crunch!", 3.0f),
        new Phrase("Crack and cripple!", 3.0f),
    };
    
}
