/*
 * Holds a PathLightRenderer and a SegmentRenderer built over the same ScreenBounds and forwards
 * draw to whichever one active points at. The constructor calls selectRenderer, which points
 * active at the path renderer.
 */
package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.raven.render.level.SegmentRenderer;
import com.dorsavo.raven.render.level.SegmentTrack;
import com.dorsavo.tint.TintStack;

public final class CompositeRenderer implements Drawable
{

	private PathLightRenderer	fillRenderer;
	public SegmentRenderer		segmentRenderer;
	
	public Drawable				active;

	public CompositeRenderer( ScreenBounds bounds, PathList paths, SegmentTrack segmentTrack )
	{
		fillRenderer = new PathLightRenderer( bounds, paths );
		segmentRenderer = new SegmentRenderer( bounds, segmentTrack );
		
		// Sets active before any draw call, because draw uses it without a null check.
		selectRenderer();
	}

	
	public final void selectRenderer() { active = fillRenderer; }


	
	@Override
	public final void draw( SpriteBatch batch, TintStack tint )
	{
		active.draw( batch, tint );
	}
}
