package com.dorsavo.raven.spawn;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.raven.level.NearestList;
import com.dorsavo.raven.level.Timed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

/** A list of spawn points along a level.
 *
 */
public final class SpawnTimeline
extends NearestList
implements StreamSerializer {
    public Array<SpawnPoint> spawns = new Array<>();
    public SpawnTracker tracker = new SpawnTracker(this);

    @Override
    public final void write (DataOutputStream out) {
        try {
            // Format is the count followed by one float position per spawn.
            out.writeInt(spawns.size);
            for (Iterator<SpawnPoint> iter = spawns.iterator(); iter.hasNext();) {
                SpawnPoint spawn = iter.next();
                spawn.write(out);
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    @Override
    public final void read (DataInputStream in) {
        try {
            // Existing spawns are dropped before reading, so read replaces rather than appends.
            spawns.clear();
            int spawnCount = in.readInt();
            for (int i = 0; i < spawnCount; i++) {
                SpawnPoint spawn = new SpawnPoint();
                spawn.read(in);
                spawns.add(spawn);
            }
        } catch (Throwable exception) {
            throw rethrow(exception);
        }
    }

    public final Array<SpawnPoint> getSpawns () {
        return spawns;
    }

    /** Trigger every spawn point within range of the given time. On the host, a new spawn is also added every 20000 units.
     *
     * @param newTime Current time.
     * @param isHost Flag of whether this is a host instance.
     */
    public final void update (float newTime, boolean isHost) {
        if (isHost) {
            // Add the next spawn shortly before its interval is reached
            SpawnTracker current = tracker;
            // At most one spawn per call, 20000 after the previous, added once time passes 18500
            // past it; e.g. lastSpawn 0 adds a spawn at 20000 when time exceeds 18500.
            if (newTime > current.lastSpawn + 20000.0f - 1500.0f) {
                float nextSpawn = current.lastSpawn + 20000.0f;
                current.spawnCount++;
                current.timeline.addSpawn(nextSpawn, current.spawnCount);
                current.lastSpawn = nextSpawn;
            }
        }

        for (Iterator<SpawnPoint> iter = spawns.iterator(); iter.hasNext();) {
            SpawnPoint entry = iter.next();

            // The triggered flag keeps a spawn from turning pending again until reset() clears it.
            if (!entry.triggered && entry.isWithin(newTime)) {
                entry.triggered = true;
                entry.pending = true;
            }
        }
    }

    /** Place a spawn at the given position, taking entries that already lie close to it into account.
     *
     * @param spawnTime Position to place to spawn.
     */
    public final void placeSpawn (float spawnTime) {
        // Look for a spawn very close to the position
        SpawnPoint spawn = null;
        for (Iterator<SpawnPoint> iter = spawns.iterator(); iter.hasNext();) {
            SpawnPoint search = iter.next();
            // This full pass for a match under 50 runs first, so a near match wins over one merely
            // within 500.
            if (Math.abs(search.position - spawnTime) < 50) {
                spawn = search;
                break;
            }
        }

        if (spawn == null) {
            for (Iterator<SpawnPoint> iter = spawns.iterator(); iter.hasNext();) {
                SpawnPoint search = iter.next();
                // The first spawn within 500 in list order is moved, not the nearest, and it keeps
                // its spawn index.
                if (Math.abs(search.position - spawnTime) < 500) {
                    spawn = search;

                    // Move an existing spawn over
                    spawn.position = spawnTime;
                    spawns.sort();
                    return;
                }
            }

            addSpawn(spawnTime, -1);
            spawns.sort();
        } else {
            spawns.removeValue(spawn, true);
        }
    }

    /**
     * Append a spawn point at the given position.
     *
     * @param offset Position of the spawn.
     * @param index Index of the spawn.
     */
    private void addSpawn (float offset, int index) {
        SpawnPoint saved = new SpawnPoint();
        saved.position = offset;
        saved.index = index;
        spawns.add(saved);
    }

    /** Return the index of the last consumed spawn event.
     *
     * @return Index of a consumed event or -1 of no event matches the criteria.
     */
    public final int findConsumed () {
        int result = -1;
        // Scans the whole list, so earlier unconsumed spawns do not stop it.
        for (int i = 0; i < spawns.size; i++) {
            SpawnPoint spawn = spawns.get(i);
            if (spawn.isConsumed()) {
                result = i;
            }
        }

        return result;
    }

    /** Return the index of the spawn event immediately before the given time, or the spawn count if no spawn lies after it.
     *
     * @param time Time threshold.
     * @return Spawn index.
     */
    public final int findIndexAfter (float time) {
        // Assumes ascending positions. With positions 100 and 200: time 150 gives 0, time 50 gives
        // -1, time 300 gives 2.
        for (int i = 0; i < spawns.size; i++) {
            SpawnPoint candidate = spawns.get(i);
            if (candidate.position > time) {
                return i - 1;
            }
        }

        return spawns.size;
    }

    @Override
    public final int size () {
        return spawns.size;
    }

    @Override
    public final Timed get (int i) {
        return spawns.get(i);
    }

    /** Rethrow a checked exception without declaring it.
     *
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        throw (T) thrown;
    }
}
