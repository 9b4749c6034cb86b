/*
 * Keeps circles sorted by position.x and answers x-range queries. query() binary-searches the
 * range midpoint, widens outward by window to set startIndex and endIndex, and resets cursor. This
 * object's hasNext() and next() then walk that slice, skipping items whose x extent misses the
 * range. position, searchRadius and selected support separate nearest-item tests by squared
 * distance. write and read stream a count followed by each item.
 */
package com.dorsavo.spatial;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.io.StreamSerializer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Items stay sorted by position.x so queries can binary-search. The list is also the query
 * iterator, so only one query can be walked at a time.
 */
public final class SortedSpatialList<
		T extends SpatialCircle> implements SpatialCollection, StreamSerializer, Iterable<T>, Iterator {

	public List<T> items = new ArrayList<T>();
	private Class<T> itemClass;
	private float rangeMin;
	private float rangeMax;
	private int startIndex = 0;
	private int endIndex = 0;

	private int cursor = 0;
	private T current;
	/**
	 * Candidates are limited to position.x within about window of the range, so an item whose radius
	 * exceeds window is never visited.
	 */
	private float window = 512;
	private IteratorIterable iterableView = new IteratorIterable(this);

	public SortedSpatialList(Class<T> itemClass) {
		this.itemClass = itemClass;
	}

	/**
	 * Re-sorts the whole list on each add, keeping the x order that binarySearchIndex and query
	 * depend on.
	 */
	public final void add(T paramShape) {
		items.add(paramShape);
		Collections.sort(items);
	}

	public final void remove(T paramShape) {
		items.remove(paramShape);
	}

	public final Iterable<T> query(float min, float max) {

		// With an empty list, cursor 1 is past endIndex 0, so hasNext() returns false at once;
		// rangeMin and rangeMax keep their old values.
		if (items.size() == 0) {
			startIndex = 0;
			endIndex = 0;
			cursor = 1;
			return iterableView;
		}

		rangeMin = min;
		rangeMax = max;

		int index = binarySearchIndex((min + max) / 2);
		startIndex = findStartWithin(index, min, window);

		// Example: window 512, range 0..100, x = -600, -400, 50, 700. The midpoint finds index 2.
		// The walk down stops at -600 (-88 < 0), giving start 1, and the walk up stops at 700 (188
		// > 100), giving end 2.
		float iz = window;
		int length = items.size();
		while ((index < length) && (items.get(index).position.x - iz <= max)) {
			index++;
		}
		endIndex = index - 1;

		cursor = startIndex;
		return iterableView;
	}

	@Override
	public final int findStart(int index, float min) {
 
		return findStartWithin(index, min, 0);
	}

	public final int findStartWithin(int index, float min, float window) {

		// Example: window 0, min 10, x at indices 3..5 = 8, 10, 12, starting at 5. The loop stops
		// at 3 and 4 is returned.
		while ((index >= 0) && (items.get(index).position.x + window >= min)) {
			index--;
		}

		return index + 1;
	}

	@Override
	public final int indexAt(float px) {

		return binarySearchIndex(px);
	}

	public final T getItem(int index) {

		return items.get(index);
	}

	public final int binarySearchIndex(float px) {

		probe.position.x = px;
		// probe is one shared circle whose x is overwritten on each call; only x matters, since
		// compareTo compares x alone.
		int idx = java.util.Collections.binarySearch((List) items, probe);
		if (idx < 0) {
	 
			// A miss turns -(insertion point) - 1 into insertion point + 1. With x = 0, 10, 20 and
			// px 5 the result is 2; with px 15 it is 3, clamped to 2. An empty list gives -1.
			idx *= -1;
		}
		idx = idx >= items.size() ? items.size() - 1 : idx;
		return idx;
	}

	@Override
	public int size() {
	 
		return items.size();
	}

	public T selected;
	private float selectedDistance = 0;

	public final void select(T item) {
		selected = item;
		// Caches the squared distance from the current position, so moving position later does not
		// update selectedDistance until select runs again.
		selectedDistance = distanceTo(item);
	}

	private Vector2 scratch = new Vector2();

	private float distanceTo(SpatialCircle item) {
		scratch.set(item.position);
		return scratch.sub(position).len2();
	}

	private SpatialCircle probe = new SpatialCircle((byte) 0);

 
 
	public Vector2 position = new Vector2();
	public float searchRadius = 0;

	public final boolean isNearX(SpatialCircle item) {
		// Strict overlap of the item's x extent with position.x ± searchRadius. Example:
		// position.x 0, searchRadius 10, item x 15, radius 5 fails, because 10 < 10 is false.
		return item.position.x + item.radius > position.x - searchRadius
				&& item.position.x - item.radius < position.x + searchRadius;
	}

	public final boolean isNearY(SpatialCircle item) {
		return item.position.y + item.radius > position.y - searchRadius
				&& item.position.y - item.radius < position.y + searchRadius;
	}

	public final boolean isCloserThanSelected(SpatialCircle other) {
		return selected == null || distanceTo(other) < selectedDistance;
	}

	@Override
	public final void write(DataOutputStream dos) {

		try {
			// Writes an int count, then each item's own write output; read expects this same
			// order.
			dos.writeInt(items.size());
			for (T item : items) {
				item.write(dos);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public final void read(DataInputStream dis) {

		try {
			int count = dis.readInt();
			// The list is cleared before reading, so a failure mid-stream leaves only the items
			// read so far.
			items.clear();
			for (int i = 0; i < count; i++) {
				T proto;
				try {
					proto = itemClass.newInstance();
				} catch (Exception e) {
					throw new IllegalArgumentException(
							"ClassRef and generic type do not match, or there is no param-less constructor. ");
				}
				proto.read(dis);
				items.add(proto);
			}
			java.util.Collections.sort(items);
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	/** Rethrows the given throwable unchanged, checked or not. */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

	private final class IteratorIterable implements Iterable<T> {
		private Iterator<T> source;

		public IteratorIterable(Iterator<T> source) {
			this.source = source;
		}

		@Override
		public final Iterator<T> iterator() {
			// Returns the list itself each time, so every iterator from the query view shares one
			// cursor.
			return source;
		}

	}

	@Override
	public final boolean hasNext() {
		if (cursor > endIndex) {
			return false;
		}

		// Skip items whose extent lies outside the queried range.
		while (true) {
			current = items.get(cursor);

			boolean outOfRange = current.position.x + current.radius < rangeMin
					|| current.position.x - current.radius > rangeMax;

			// Stops at the first in-range item or at endIndex, and current then holds what next()
			// returns.
			if (!outOfRange || cursor >= endIndex) {
				return cursor <= endIndex && !outOfRange;
			}
			cursor = cursor + 1;
		}
	}

	@Override
	public final Spatial get(int index) {
		return getItem(index);
	}

	@Override
	public final Object next() {
		// Does no range check and just returns current, so hasNext() must run first to load it.
		cursor = cursor + 1;
		return current;
	}

	@Override
	public final void remove() {

	}

	@Override
	public final Iterator<T> iterator() {
		// Iterating the list directly visits every item in x order, ignoring any query range and
		// the cursor.
		return items.iterator();
	}
}
