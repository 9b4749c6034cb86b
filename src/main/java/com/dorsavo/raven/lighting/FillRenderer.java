/*
 * Draws a chain of Segments as a black strip whose opacity comes from a segment's alpha. Each link
 * runs from a segment's position down by its length to its prev neighbour's, drawn as one or two
 * coloured triangles. Subclasses implement draw and call updateEdges first, so leftEdge and
 * rightEdge hold the screen bounds widened by 10 units. drawSegments then starts at the furthest
 * next segment that isVisible accepts and walks prev until no prev is left or the position reaches
 * rightEdge.
 */
package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.chain.Segment;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tint.TintStack;

/**
 * Draws chains of Segments as filled strips between leftEdge and rightEdge. The Vector2 and Color fields
 * are reused on every call, so one instance must not draw from two threads.
 */
public abstract class FillRenderer implements Drawable
{
	private ScreenBounds		bounds;


	public float				leftEdge;
	public float				rightEdge;

	private Color			fillColor		= new Color( 0f, 0f, 0f, 1f );
	private Color			edgeColor		= new Color( 0f, 0f, 0f, 0f );

	private Vector2					topLeft			= new Vector2();
	private Vector2					topRight		= new Vector2();
	private Vector2					bottomLeft		= new Vector2();
	private Vector2					bottomRight		= new Vector2();



	public FillRenderer( ScreenBounds bounds )
	{
		this.bounds = bounds;
	}

	public final void updateEdges()
	{
		// Worked: bounds.min.x 0 and max.x 800 give edges -10 and 810, so a segment slightly past
		// either side is still drawn.
		leftEdge = bounds.min.x - 10;
		rightEdge = bounds.max.x + 10;
	}



	public final void drawSegments( Segment tip, TintStack tint )
	{
		Segment segment, neighbor;
		boolean solid;
		Vector2 v0, v1, v2, v3;
		Color cap_color, edge_color, fill_color;

		// Advance to the furthest segment that is still visible
		while( tip.next != null && isVisible( tip.next ) )
			tip = tip.next;
		segment = tip;

		solid = segment.solid;
		// Only alpha changes per call and RGB stays black, so the whole strip takes the tip
		// segment's alpha.
		fillColor.set( 0f, 0f, 0f, segment.alpha );

		// Solid chains cap with the fill colour; other chains cap with edgeColor, whose alpha is
		// 0, so their ends fade out.
		cap_color = solid ? fillColor : edgeColor;
		edge_color = edgeColor;
		fill_color = fillColor;

		tint.begin( ShapeRenderer.ShapeType.Filled );

		// Each pass draws the link from segment to its prev, and the shared Vector2 fields are
		// overwritten every pass.
		while( segment.prev != null && segment.position.x < rightEdge )
		{
			neighbor = segment.prev;

			v0 = topLeft.set( segment.position );
			v1 = topRight.set( segment.position ).add( 0, -segment.length );
			v2 = bottomLeft.set( neighbor.position );
			v3 = bottomRight.set( neighbor.position ).add( 0, -neighbor.length );

			// Links at an isFirst segment, or whose neighbour isLast, grade their corners toward
			// edge_color; other links give the length-offset corners cap_color and the position
			// corners fill_color.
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

	protected final boolean isVisible( Segment segment )
	{
		float x1, x2;
		boolean a, b;

		x1 = segment.position.x;
		a = segment.prev != null;
		x2 = a ? segment.prev.position.x : 0;

		// Worked: with leftEdge -10, x1 -20 and prev at -5 the result is true because the prev end
		// still reaches past the edge; with no prev, only x1 counts.
		b = x1 > leftEdge || (a && x2 > leftEdge);

		return b;
	}

	private static void drawTriangle( TintStack tint, Vector2 v1, Vector2 v2, Vector2 v3, Color c1, Color c2,
		Color c3 )
	{
		tint.triangle( v1.x, v1.y, v2.x, v2.y, v3.x, v3.y, c1, c2, c3 );
	}
}
