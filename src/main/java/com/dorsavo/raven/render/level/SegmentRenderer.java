/*
 * Draws every chain in a SegmentTrack through FillRenderer, refreshing the screen edges first. For
 * each pair it walks from first along prev to the isLast segment to find the leftmost x. It draws
 * only chains whose maxLength passes leftEdge and whose leftmost x is below rightEdge.
 */
package com.dorsavo.raven.render.level;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.chain.Segment;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.lighting.FillRenderer;
import com.dorsavo.tint.TintStack;

public final class SegmentRenderer extends FillRenderer
{
	private SegmentTrack	track;

	public SegmentRenderer( ScreenBounds bounds, SegmentTrack track )
	{
		super( bounds );
		this.track = track;
	}

	@Override
	public final void draw( SpriteBatch batch, TintStack tint )
	{
		updateEdges();

		for( SegmentTrack.Pair pair : track.segments )
		{
			Segment start, current;
			float left;

			start = pair.first;

			left = Math.min( Float.MAX_VALUE, start.position.x );

			current = start;

			while( !current.isLast() )
			{
				current = current.prev;

				left = Math.min( left, current.position.x );
			}

			if( start.maxLength() > leftEdge && left < rightEdge )
			{
				drawSegments( start, tint );
			}
		}
	}

}
