/*
 * Builds, logs, saves and loads per-EntityType jump reach tables. generateAndSave drives one
 * JumpSampler over every type, collects one JumpTable per type in a JumpReaches, logs the four
 * entry groups of each table and writes the result as JSON. load reads it back through libGDX Json
 * and falls back to an empty instance on any failure.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.sim.jump.JumpEntry;
import com.dorsavo.raven.sim.jump.JumpReaches;
import com.dorsavo.raven.sim.jump.JumpSampler;
import com.dorsavo.raven.sim.jump.JumpTable;
import com.dorsavo.raven.bird.BirdController;

public class JumpReachData
{
    /**
     * Stays null after a failed load, since the fallback comes from the no-argument constructor.
     */
    public JumpReaches jumpReachCollection;

    /**
     * Adds exactly one JumpTable per EntityType, in values() order; non-climbers get an empty
     * table. The list index therefore matches the type index that logEntries passes to
     * EntityType.fromCode, and skipping a type would shift every later label.
     */
    public static void generateAndSave(final String fName)
    {
        // One sampler, and its grid, serve every type in turn.
        JumpSampler jumpSampler = new JumpSampler();
        JumpReachData jrData = new JumpReachData();
        JumpReaches jumpReachCollection1 = new JumpReaches();

        for (final EntityType type : EntityType.values())
        {
            Entity bodyTmp = (Entity) jumpSampler.obtainPlayer(type);
            // Only climbers are simulated; other types keep their slot with an empty table.
            if (bodyTmp instanceof Climber)
            {
                Gdx.app.log("Computing for:", "" + bodyTmp.getEntityType().toString());
                Climber bunny1 = (Climber) bodyTmp;
                BirdController input = bunny1.bird;
                // Clearing and sealing again on every pass keeps earlier samples from leaving
                // anything in the grid.
                jumpSampler.grid.clear();
                jumpSampler.sealBottom();
                bunny1.moveBy(20.0f, 1632.0f);

                // One update at the sampler's time step, then the two settle calls, so sampling
                // starts after the same fixed setup for every type.
                input.update(jumpSampler.timeStep);
                jumpSampler.settleGrounded(input);
                jumpSampler.settleAtLedge(input);
                JumpTable jumpReaches = jumpSampler.sampleJumps(bunny1, type);
                jumpReachCollection1.unitJumpReaches.add(jumpReaches);
            }
            else
            {
                JumpTable jumpReaches = new JumpTable();
                jumpReachCollection1.unitJumpReaches.add(jumpReaches);
            }
        }
        jrData.jumpReachCollection = jumpReachCollection1;

        // Counts table positions, which equal EntityType codes only because one table was added
        // per type.
        int unitIndex = 0;
        for (JumpTable jumpTable : jrData.jumpReachCollection.unitJumpReaches)
        {
            // Groups 0 to 3 are logged as singles, doubles, fall-offs and drop-downs.
            final Array<JumpEntry> singleJumps = jumpTable.getEntries(0);
            logEntries("singles", singleJumps, unitIndex);

            final Array<JumpEntry> doubleJumps = jumpTable.getEntries(1);
            logEntries("doubles", doubleJumps, unitIndex);

            final Array<JumpEntry> fallOffs = jumpTable.getEntries(2);
            logEntries("fall-offs", fallOffs, unitIndex);

            final Array<JumpEntry> dropDowns = jumpTable.getEntries(3);
            logEntries("drop-downs", dropDowns, unitIndex);

            unitIndex++;
        }

        save(fName, jrData);
    }

    private static void logEntries(final String name, final Array<JumpEntry> jumpEntries, final int index)
    {
        // One summary line with the entry count and the type, then one line per entry.
        Gdx.app.log("JUMP_REACH", name + ": " + jumpEntries.size + " " + EntityType.fromCode(index));
        for (JumpEntry entry : jumpEntries)
        {
            // Prints length then height joined by x, under the word height.
            Gdx.app.log("JUMP_REACH", "    height: " + entry.length + "x" + entry.height);
        }
    }

    public static JumpReachData load(final String path)
    {
        JumpReachData data;
        try
        {
            // Read as an internal file; Json fills public fields by reflection.
            FileHandle file = Gdx.files.internal(path);
            Json json = new Json();
            data = json.fromJson(JumpReachData.class, file.readString());
        }
        catch (Exception e)
        {
            Gdx.app.log("ERROR", "Failed to load " + path + " " + e.getMessage());
            data = new JumpReachData();
        }

        return data;
    }

    public static void save(final String path, final JumpReachData saveData)
    {
        // Written as a local file, and false means replace rather than append; load reads an
        // internal file, which libGDX resolves separately.
        FileHandle file = Gdx.files.local(path);
        Json json = new Json();
        file.writeString(json.prettyPrint(saveData), false);
    }
}
