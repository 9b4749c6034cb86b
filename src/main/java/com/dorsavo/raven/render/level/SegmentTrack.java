package com.dorsavo.raven.render.level;

import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.z;
import com.dorsavo.chain.Segment;
import com.dorsavo.chain.SegmentFactory;
import com.dorsavo.spatial.SpatialCollection;
import com.dorsavo.raven.stream.Chunk;

/**
 * Holds the visible segment chains as Pairs and builds Segments from pointPool.
 */
public final class SegmentTrack implements SegmentFactory
{
	/**
	 * Static, so these lists are shared by every SegmentTrack.
	 */
	public static final a_2<Pair>	pool			= new a_2<Pair>();
	public static final a_2<Segment>	nodePool		= new a_2<Segment>();

	public static final m				origin			= new m();

	public SpatialCollection<Segment>	nodes;


	public Chunk			camera;
	public float				window;

	public a_2<Pair>		segments		= new a_2<Pair>();
	public a_2<Segment>	nodeList		= new a_2<Segment>();
	public NodePool					pointPool		= new NodePool();
	public PairPool					bounds			= new PairPool();

	public int							count			= 0;

	public float						scroll			= 0;

	public int							index			= 0;



	/**
	 * Example: with scroll 100 and window 800, a node is behind when its x is above 900.
	 */
	public final boolean isBehind( Segment node ) { return node.position.d > (scroll + window); }

	@Override
	final public Segment create() { return (Segment)pointPool.b(); }


	public final class PairPool extends z
	{

		@Override
		protected final Object a()
		{
			return new Pair();
		}

		public PairPool() { super( 100 ); }

	}

	/**
	 * a() clears nothing, so a recycled Pair still holds its old first and second.
	 */
	public final class Pair implements z.a
	{
		public Segment			first;
		public Segment			second;

		@Override
		public final void a()
		{
		}
	}
}
