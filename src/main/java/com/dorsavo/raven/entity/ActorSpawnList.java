/*
 * Keeps a list of ActorSpawn records, exposes them by index as a SpatialCollection, and reads or
 * writes them as an int count followed by each spawn's own encoding. write sorts the list in place
 * first, so a later read returns the entries in that sorted order.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.spatial.Spatial;
import com.dorsavo.spatial.SpatialCollection;
import com.dorsavo.raven.core.GameWorld;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class ActorSpawnList implements SpatialCollection, StreamSerializer {
	
	public GameWorld world;

	public Array<ActorSpawn> spawns = new Array<ActorSpawn>();

	@Override
	public final Spatial get (final int index) {
		return this.spawns.get(index);
	}

	@Override
	@SneakyThrows
	public final void write (final DataOutputStream out) {
		// The sort is in place, so get, indexAt and getSpawns all see the new order after any
		// write.
		this.spawns.sort();
		out.writeInt(this.spawns.size);
		for (final ActorSpawn spawn : this.spawns)
			spawn.write(out);
	}

	@Override
	@SneakyThrows
	public final void read (final DataInputStream in) {
		final int length = in.readInt();
		// Clearing first makes read replace the contents rather than append; a stored count of 0
		// leaves the list empty.
		this.spawns.clear();
		for (int i = 0; i < length; i++) {
			final ActorSpawn spawn = new ActorSpawn();
			spawn.read(in);
			this.spawns.add(spawn);
		}
	}

	public final Array<ActorSpawn> getSpawns () {
		return this.spawns;
	}

	@Override
	public final int indexAt (final float x) {
		// Index just before the first spawn whose position.x exceeds x, never below 0; e.g.
		// position.x values 10, 20, 30 with x = 25 give 1.
		int i, s;
		for (i = 0, s = this.spawns.size; i < s; i++)
			if (this.spawns.get(i).position.x > x) return Math.max(0, i - 1);
		return Math.max(0, s - 1);
	}

	@Override
	public final int size () {
		return this.spawns.size;
	}

	@Override
	public final int findStart (final int pointer, final float x) {
		throw new IllegalArgumentException("not implemented");
	}
	/**
	 * Compares kinds by reference, which is exact for enum constants; the result is 0 for an empty
	 * list.
	 */
	public final int countOf (EntityType t) {
		int num = 0;
		for (ActorSpawn spawn : this.spawns) 
			num = spawn.kind == t ? num + 1 : num;
		return num;
	}

}
