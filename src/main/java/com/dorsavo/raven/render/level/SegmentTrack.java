/*
 * Holds the chains of Segments that SegmentRenderer draws, each stored as a Pair of first and
 * second ends. create supplies new Segments from the track's own NodePool, and isBehind tests
 * whether a segment lies past scroll plus window.
 */
package com.dorsavo.raven.render.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dorsavo.chain.Segment;
import com.dorsavo.chain.SegmentFactory;
import com.dorsavo.spatial.SpatialCollection;
import com.dorsavo.raven.stream.Chunk;

public final class SegmentTrack implements SegmentFactory
{
	/**
	 * These static arrays and origin are shared by every SegmentTrack.
	 */
	public static final Array<Pair>	pool			= new Array<Pair>();
	public static final Array<Segment>	nodePool		= new Array<Segment>();

	public static final Vector2				origin			= new Vector2();

	public SpatialCollection<Segment>	nodes;


	public Chunk			camera;
	public float				window;

	public Array<Pair>		segments		= new Array<Pair>();
	public Array<Segment>	nodeList		= new Array<Segment>();
	public NodePool					pointPool		= new NodePool();
	public PairPool					bounds			= new PairPool();

	public int							count			= 0;

	public float						scroll			= 0;

	public int							index			= 0;



	/**
	 * Worked: scroll 100 and window 800 put any node with x above 900 behind.
	 */
	public final boolean isBehind( Segment node ) { return node.position.x > (scroll + window); }

	@Override
	final public Segment create() { return (Segment)pointPool.obtain(); }


	public final class PairPool extends Pool
	{

		@Override
		protected final Object newObject()
		{
			return new Pair();
		}

		/**
		 * PairPool and Pair are inner classes, so each Pair made here is tied to this SegmentTrack
		 * instance.
		 */
		public PairPool() { super( 100 ); }

	}

	/**
	 * reset() clears nothing, so a recycled Pair still holds its old first and second.
	 */
	public final class Pair implements Pool.Poolable
	{
		public Segment			first;
		public Segment			second;

		@Override
		public final void reset()
		{
		}
	}
}
