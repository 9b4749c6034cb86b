/*
 * Host-side state for SpawnTimeline.update: the position of the last appended spawn and the
 * running spawn count.
 */
package com.dorsavo.raven.spawn;

public final class SpawnTracker {
    public float lastSpawn = 0;
    public int spawnCount = 0;
    SpawnTimeline timeline;

    public SpawnTracker (SpawnTimeline timeline) {
        this.timeline = timeline;
    }
}
