package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.glutils.o;
import com.badlogic.gdx.math.m;
import com.dorsavo.chain.Segment;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tint.TintStack;

/**
 * Draws chains of Segments as filled strips between leftEdge and rightEdge. The m and b_2 fields
 * are reused on every call, so one instance must not draw from two threads.
 */
public abstract class FillRenderer implements Drawable
{
	private ScreenBounds		bounds;


	/**
	 * Set only by updateEdges(), so call it before drawSegments() or isVisible().
	 */
	public float				leftEdge;
	public float				rightEdge;

	private b_2			fillColor		= new b_2( 0f, 0f, 0f, 1f );
	private b_2			edgeColor		= new b_2( 0f, 0f, 0f, 0f );

	private m					topLeft			= new m();
	private m					topRight		= new m();
	private m					bottomLeft		= new m();
	private m					bottomRight		= new m();



	public FillRenderer( ScreenBounds bounds )
	{
		this.bounds = bounds;
	}

	public final void updateEdges()
	{
		// Pads the bounds by 10 on each side so strips crossing the border are still drawn.
		leftEdge = bounds.min.d - 10;
		rightEdge = bounds.max.d + 10;
	}



	/**
	 * Walks forward from tip to the furthest visible segment, then back along prev while x is left
	 * of rightEdge. Each step fills the quad between a segment and its prev.
	 */
	public final void drawSegments( Segment tip, TintStack tint )
	{
		Segment segment, neighbor;
		boolean solid;
		m v0, v1, v2, v3;
		b_2 cap_color, edge_color, fill_color;

		// Advance to the furthest segment that is still visible
		while( tip.next != null && isVisible( tip.next ) )
			tip = tip.next;
		segment = tip;

		solid = segment.solid;
		// Alpha is taken from the segment the back walk starts on and is used for the whole chain.
		fillColor.a( 0f, 0f, 0f, segment.alpha );

		// Solid chains cap their ends with the fill colour; other chains fade to edgeColor, which
		// has alpha 0.
		cap_color = solid ? fillColor : edgeColor;
		edge_color = edgeColor;
		fill_color = fillColor;

		// Must be matched by tint.end() below.
		tint.begin( o.a.Filled );

		while( segment.prev != null && segment.position.d < rightEdge )
		{
			neighbor = segment.prev;

			// v0..v3 alias the shared fields, so they are overwritten on each step.
			v0 = topLeft.a( segment.position );
			v1 = topRight.a( segment.position ).c( 0, -segment.length );
			v2 = bottomLeft.a( neighbor.position );
			v3 = bottomRight.a( neighbor.position ).c( 0, -neighbor.length );

			// The first and last quads taper, and each case uses its own vertex order.
			if( segment.isFirst() )
			{
				if( !solid )
				{
					drawTriangle( tint, v0, v3, v2, edge_color, cap_color, fill_color );
				}
				else
				{
					drawTriangle( tint, v0, v1, v3, edge_color, edge_color, fill_color );
					drawTriangle( tint, v0, v3, v2, edge_color, fill_color, fill_color );
				}
			}
			else if( neighbor.isLast() )
			{
				if( !solid )
				{
					drawTriangle( tint, v0, v1, v2, fill_color, edge_color, cap_color );
				}
				else
				{
					drawTriangle( tint, v0, v1, v3, fill_color, fill_color, edge_color );
					drawTriangle( tint, v0, v3, v2, fill_color, edge_color, edge_color );
				}
			}
			else
			{
				drawTriangle( tint, v0, v1, v2, fill_color, cap_color, fill_color );
				drawTriangle( tint, v2, v1, v3, fill_color, cap_color, cap_color );
			}

			segment = segment.prev;
		}

		tint.end();
	}

	/**
	 * A segment counts as visible if it or its prev lies right of leftEdge, so a segment crossing
	 * the edge is kept.
	 */
	protected final boolean isVisible( Segment segment )
	{
		float x1, x2;
		boolean a, b;

		x1 = segment.position.d;
		a = segment.prev != null;
		x2 = a ? segment.prev.position.d : 0;

		b = x1 > leftEdge || (a && x2 > leftEdge);

		return b;
	}

	private static void drawTriangle( TintStack tint, m v1, m v2, m v3, b_2 c1, b_2 c2,
		b_2 c3 )
	{
		tint.triangle( v1.d, v1.e, v2.d, v2.e, v3.d, v3.e, c1, c2, c3 );
	}
}
