/*
 * Regenerates the jump reach data into a local file and reloads it. It checks that every entity
 * type has a table and that the ninja grunt has entries for every jump type. The grunt's perfect
 * double jump must reach higher than its basic jump, which must be above zero, while a crate has
 * no basic jumps. The sampled grunt table must also serialize exactly like the shipped one.
 */
package com.dorsavo.raven.sim.jump;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.HeadlessGdx;
import com.dorsavo.raven.core.JumpReachData;
import com.dorsavo.raven.entity.EntityType;
import org.junit.Test;

public class JumpSamplerTest {
    /**
     * Returns the greatest entry height, or Integer.MIN_VALUE for an empty list, so an empty type
     * fails any height comparison.
     */
    static int highest(JumpTable table, int type) {
        int highest = Integer.MIN_VALUE;
        for (JumpEntry entry : table.getEntries(type)) highest = Math.max(highest, entry.height);
        return highest;
    }

    @Test
    public void sampledTableForATypeIsTheShippedOne() throws Exception {
        HeadlessGdx.start();
        Gdx.app.setLogLevel(Application.LOG_NONE);
        String path = "target/precomputed-sample.json"; // Gdx.files.local is relative to the working directory
        JumpReachData.generateAndSave(path);
        JumpReaches sampled = JumpReachData.load(path).jumpReachCollection;
        assertEquals(EntityType.values().length, sampled.unitJumpReaches.size);
        JumpTable grunt = sampled.getJumpReach(EntityType.NINJA_GRUNT);
        for (int type = 0; type < JumpTable.JUMP_TYPES; type++) assertTrue(grunt.getEntries(type).size > 0);
        assertTrue(highest(grunt, JumpTable.PERFECT_DOUBLE_JUMP) > highest(grunt, JumpTable.BASIC_JUMP));
        assertTrue(highest(grunt, JumpTable.BASIC_JUMP) > 0);
        assertEquals(0, sampled.getJumpReach(EntityType.CRATE).getEntries(JumpTable.BASIC_JUMP).size);
        JumpReaches shipped = JumpReachData.load("data/precomputedData.json").jumpReachCollection;
        // Comparing Json text checks every serialized field without needing JumpTable to define
        // equals.
        assertEquals(new Json().toJson(grunt), new Json().toJson(shipped.getJumpReach(EntityType.NINJA_GRUNT)));
    }
}
