/*
 * Stores the last 128 pushed points in a preallocated ring. push overwrites the slot at head and
 * advances it. sample walks back from the newest point, subtracting each point's length until the
 * remaining distance falls within one point. It then blends that point with its older neighbour.
 * The result is a shared scratch point that the next sample overwrites.
 */
package com.dorsavo.raven.effects;

import com.badlogic.gdx.utils.Array;

/**
 * Circular buffer of recent points, sampled by distance from the newest one.
 */
public final class TrailBuffer
{
	private int head;
	private Array<TrailPoint> points;
	private TrailPoint scratch;

	private static int capacity = 128;

	public final class TrailPoint
	{
		public float heading;
		public float y;
		public float x;
		/**
		 * sample treats this as the distance from this point back to the older one.
		 */
		protected float length;
		public int tag;
		public boolean anchored;

		public TrailPoint()
		{
			// -1 marks a point that has never been written.
			this.tag = -1;
		}
	}

	public TrailBuffer()
	{
		this.points = new Array<TrailBuffer.TrailPoint>();
		this.scratch = new TrailPoint();

		for (int i = 0; i < TrailBuffer.capacity; i++)
		{
			this.points.add(new TrailPoint());
		}
	}

	public final void push(float x, float y, float heading, boolean terminal, int tag, float length)
	{
		TrailPoint point = this.points.get(this.head);
		point.x = x;
		point.y = y;
		point.heading = heading;
		point.anchored = terminal;
		point.tag = tag;
		point.length = length;
		this.head++;
		// Wraps 127 back to 0.
		this.head %= TrailBuffer.capacity;
	}

	public final TrailBuffer.TrailPoint sample(float targetDistance)
	{
		// The slot just before head holds the newest point.
		int primaryIndex = previous(this.head);
		TrailBuffer.TrailPoint primary = this.points.get(primaryIndex);

		// Search backward from the newest point for the segment that contains targetDistance
		int depth = 0;
		while (targetDistance > primary.length)
		{
			targetDistance -= primary.length;
			depth++;
			// After capacity - 2 steps the stored point itself is returned, not a blended copy.
			if (depth >= TrailBuffer.capacity - 2)
			{
				return primary;
			}

			primaryIndex = previous(primaryIndex);
			primary = this.points.get(primaryIndex);
		}

		int secondaryIndex = previous(primaryIndex);
		TrailBuffer.TrailPoint secondary = this.points.get(secondaryIndex);

		// Interpolate between the newer and the older point
		float blend = targetDistance / primary.length;
		float remaining = 1.0f - blend;
		this.scratch.x = primary.x * remaining + blend * secondary.x;
		this.scratch.y = primary.y * remaining + blend * secondary.y;
		this.scratch.heading = primary.heading * remaining + blend * secondary.heading;

		// An anchored point's heading is used as is instead of being blended.
		if (primary.anchored)
		{
			this.scratch.heading = primary.heading;
		}
		else if (secondary.anchored)
		{
			this.scratch.heading = secondary.heading;
		}

		this.scratch.tag = primary.tag;
		this.scratch.length = 0.0f;
		return this.scratch;
	}

	private static int previous(int i)
	{
		// previous(0) gives 127.
		return --i < 0 ? TrailBuffer.capacity - 1 : i;
	}
}
