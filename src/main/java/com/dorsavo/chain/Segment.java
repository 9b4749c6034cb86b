package com.dorsavo.chain;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.io.StreamSerializer;
import com.dorsavo.spatial.Spatial;
import lombok.SneakyThrows;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * A segment is a point connected to a line segment.
 * The line segment is between this point and the previous or next point in a chain.
 * */
public final class Segment implements Pool.Poolable, Spatial, StreamSerializer, Comparable {
	
	/**
	 * Orders by position.x alone. A NaN on either side compares as 0 against anything.
	 */
	@Override
	public int compareTo(Object other) {
		final Segment seg = (Segment) other;
		return position.x > seg.position.x ? 1 :
			position.x < seg.position.x ? -1 : 0;		
	}

	public Segment prev;
	public Segment next;
	
	/** The position in pixels from the default origin. */
	public Vector2 position = new Vector2();
	/** The length in pixels of the segment connecting this point to the next one. */
	public float length = 100;
	/** The opacity. */
	public float alpha = 1.0f;
	/** Whether this segment is anchored. */
	public boolean fixed = false;
	/** Whether the segment is solid. Defaults to false. */
	public boolean solid = false;
	
	/**
	 * The first point has no next. Walks start here and follow prev toward the last point.
	 */
	public boolean isFirst() {
		return next == null;
	}
		
	public boolean isLast() {
		return prev == null;
	}
	
	public Segment() {};
	
	public Segment(float x, float y) {
		position.set(x, y);
	}
	
	private void copyFrom(Segment seg) {
		alpha = seg.alpha;
		solid = seg.solid;
		fixed = seg.fixed;
		length = seg.length;
		position.set(seg.position);
	}
	
	@Override
	@SneakyThrows
	public void write(DataOutputStream stream) {
		stream.writeFloat(position.x);
		stream.writeFloat(position.y);
		stream.writeFloat(length);
		stream.writeFloat(alpha);
		stream.writeBoolean(solid);
	}
	
	@Override
	@SneakyThrows
	public void read(DataInputStream stream) {
		// Fields are read in the order write emits them. fixed is neither written nor read, so it
		// keeps its current value.
		position.x = stream.readFloat();
		position.y = stream.readFloat();
		length = stream.readFloat();
		alpha = stream.readFloat();
		solid = stream.readBoolean();
	}	
	
	 /** 
	 * Makes the lists leading to this Segment and the the list leading
	 * to the other Segment one.
	 * */
	public void appendTo(Segment other) {
		// Walk to the point of other's chain that has no prev, then link this behind it. This
		// point and its own prev-chain become the tail of other's chain.
		Segment last = other;
		while(last.prev != null)
			last = last.prev;
		last.prev = this;
		this.next = last;
	}
	
	/**
	 * Follows next until none is left, so the chain must not form a cycle.
	 */
	public Segment getFirst() {
		Segment seg = this;
		while(!seg.isFirst())
			seg = seg.next;
		return seg;
	}
	
	/** Copies the list leading into this point, and returns it. All scalar properties are copied.
	 * @param factory Each new point will be instantiated by this.
	 * @return The first segment of the copy, or null if this is not the first point of its chain.
	 * */
	public Segment copyChain(SegmentFactory factory) {
		if(!this.isFirst())
			return null;
		
		// Each copy is appended through appendTo, which walks the whole copy again. Copying n
		// points therefore takes about n²/2 steps.
		Segment head = factory.create();
		head.copyFrom(this);
		Segment tail = this;
		while(!tail.isLast()) {
			tail = tail.prev;
			Segment copy = factory.create();
			copy.copyFrom(tail);
			copy.appendTo(head);
		}
		
		return head;
	}
	
	/**
	 * Touches this point and every point reached through prev. Points reached through next are
	 * left alone.
	 */
	public void transform(Vector2 t) {
		Segment current = this;
		
		current.position.add(t);
		while(!current.isLast()) {
			current = current.prev;
			current.position.add(t);
		}
	}
	
	/** Returns the largest x position along the chain, at least Float.MIN_VALUE. */
	public float maxLength() {
		// Float.MIN_VALUE is the smallest positive float, so a chain with no positive position.x
		// returns it.
		float maxPrev = Float.MIN_VALUE;
		Segment current = this;
		maxPrev = Math.max(maxPrev, current.position.x);
		while(!current.isLast()) {
			current = current.prev;
			maxPrev = Math.max(maxPrev, current.position.x);
		}
		return maxPrev;
	};

	/**
	 * Returns null and leaves stock untouched unless this is the first point. Otherwise stock
	 * itself is returned, holding this point and then each prev in turn.
	 */
	public Array<Segment> collect(Array<Segment> stock) {
		if(!isFirst())
			return null;
		
		stock.clear();
		Segment seg = this;
		stock.add(seg);
		while(!seg.isLast()) {
			seg = seg.prev;
			stock.add(seg);
		}
		return stock;
	}
	
	@Override
	public String toString() {
		return position
				+ ", len:" + length
				+ ", alpha:" + alpha
				+ ", solid: " + solid
				+ ", prev:" + (next != null)
				+ ", next: " + (prev != null);
	}

	/**
	 * Only the links are cleared. Position and the scalar fields keep their old values, so a
	 * pooled segment needs them set again.
	 */
	@Override
	public void reset() {
		prev = null;
		next = null;
	}
}
