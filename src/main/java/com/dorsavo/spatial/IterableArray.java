package com.dorsavo.spatial;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A fixed-size array of generic elements whose iteration
 * skips null entries.
 */
public final class IterableArray<T> implements Iterable<T> {
	/**
	 * Built on the first iterator() call and then reused, so later loops allocate nothing.
	 */
	private AlternatingIterable<T> iterable;
	
	/** The array of items. Null entries are skipped during iteration. */
	public T[] items;
	
	/** Creates a new array with a default size of 16. */
	public IterableArray() {
		this(16);
	}
	
	/**
	 * Creates a new array of the specified size.
	 * 
	 * @param size The array size. 
	 */
	@SuppressWarnings("unchecked") 
	public IterableArray(int size) {
		// Every slot starts null, so a new array iterates as empty.
		items = (T[]) new Object[size];
	}
	
	/**
	 * Returns an iterator that cannot be used nested inside the loop-body.
	 * 
	 */
	@Override
	public final Iterator<T> iterator() {
		if (iterable == null) {
			iterable = new AlternatingIterable<T>(this);
		}
		
		return iterable.iterator();
	}

	/**
	 * Maintains two alternating iterators.
	 */
	public static final class AlternatingIterable<T> implements Iterable<T> {
		private final IterableArray<T> array;
		private ArrayIterator<T> first;
		private ArrayIterator<T> second;
		
		public AlternatingIterable(IterableArray<T> array) {
			this.array = array;
		}
		
		@Override
		public final Iterator<T> iterator() {
			if (first == null) {
				first = new ArrayIterator<T>(array);
				second = new ArrayIterator<T>(array);
			}
			
			// Hands out whichever iterator is not currently usable and marks the other unusable. A
			// nested iterator() call therefore makes the outer loop's next hasNext() throw.
			if (!first.available) {
				first.index = 0;
				first.available = true;
				second.available = false;
				return first;
			} else {
				second.index = 0;
				second.available = true;
				first.available = false;
				return second;
			}
		}
	}

	/**
	 * Simple iterator for IterableArray.
	 */
	public static final class ArrayIterator<T> implements Iterable<T>, Iterator<T> {
		private final IterableArray<T> array;
		int index;
		boolean available = true;
		
		public ArrayIterator(IterableArray<T> array) {
			this.array = array;
		}
		
		@Override
		public final boolean hasNext() {
			if (!available) throw new GdxRuntimeException("#iterator() cannot be used nested.");
			T[] items = array.items;
			// Advances index past null slots, so the following next() returns the non-null item
			// there. Calling next() without hasNext() can return null.
			for (; index < array.items.length; index++) {
				if(items[index] != null) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public final T next() {
			// The bounds check runs first, so an exhausted iterator throws NoSuchElementException
			// even after it has been invalidated.
			if (index >= array.items.length) throw new NoSuchElementException(String.valueOf(index));
			if (!available) throw new GdxRuntimeException("#iterator() cannot be used nested.");
			return array.items[index++];
		}
		@Override
		public final Iterator<T> iterator() {
			// Returns itself, so a for-each over it shares and continues this iterator's position.
			return this;
		}
		
		@Override
		public final void remove() {
			
		}
	}
}
