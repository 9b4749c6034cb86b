/*
 * Writes a four-entry config to a temp file and checks inheritance. A child keeps its own music
 * and takes cloudY and kickUpType from its parent. A grandchild inherits through two levels, from
 * its nearest ancestor first. An entry whose parent name matches no entry keeps only its own
 * fields, so unset ones are null. Lookups by map number, gauntlet number and name reach the same
 * entries.
 */
package com.dorsavo.raven.level2;

import static org.junit.Assert.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.dorsavo.HeadlessGdx;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class LevelConfigsTest {
    @Test
    public void childTakesParentFieldsAndKeepsItsOwn() throws Exception {
        HeadlessGdx.start();
        Gdx.app.setLogLevel(Application.LOG_NONE);
        // deleteOnExit removes the file when the JVM exits; the absolute path lets load find it
        // outside the assets.
        File file = File.createTempFile("levelMeta", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "{configurations:["
                + "{name:root,parent:none,music:a.ogg,cloudY:5,kickUpType:grassy},"
                + "{name:child,parent:root,mapNumber:1,music:b.ogg},"
                + "{name:grandchild,parent:child,gauntletNumber:0},"
                + "{name:orphan,parent:nobody,mapNumber:2,music:c.ogg}]}");
        LevelConfigs configs = LevelConfigs.load(file.getAbsolutePath());
        LevelMeta child = configs.getLevelMeta(1);
        assertEquals("child", child.getName());
        assertEquals("b.ogg", child.getMusic());
        assertEquals(5, child.getCloudY(), 0);
        assertEquals("grassy", child.getKickUpType());
        LevelMeta grandchild = configs.getGauntletMeta(0);
        // The grandchild gets the child's b.ogg rather than the root's a.ogg, so the nearest
        // ancestor's value wins.
        assertEquals("b.ogg", grandchild.getMusic());
        assertEquals("grassy", grandchild.getKickUpType());
        LevelMeta orphan = configs.getLevelMeta("orphan");
        assertEquals("c.ogg", orphan.getMusic());
        // The orphan's parent is missing, so nothing is inherited and kickUpType stays null.
        assertNull(orphan.getKickUpType());
        assertEquals("a.ogg", configs.getLevelMeta("root").getMusic());
    }
}
