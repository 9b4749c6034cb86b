package com.dorsavo.raven.render.mesh;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

public final class MeshBuilder
{
	/**
	 * Vertices come from this pool, and flash adds them to vertices.
	 */
	public ColorVertexPool				vertexPool	= new ColorVertexPool();
	public Array<ColorVertex>				vertices	= new Array<ColorVertex>();
	public Array<ColorVertex>				pending		= new Array<ColorVertex>();
	
	public Color							colors		= new Color();
	
	public final void flash( float k1, float k2, float k3, float alpha )
	{
		ColorVertex vertex;
		
		// A reused vertex keeps its previous alpha field, because only x1..x3 and y1..y2 are
		// written.
		vertex = (ColorVertex)vertexPool.obtain();
		
		// alpha is stored twice, in x1 and y1.
		vertex.x1 = alpha;
		vertex.y1 = alpha;
		vertex.x2 = k1;
		vertex.y2 = k2;
		vertex.x3 = k3;
		
		vertices.add( vertex );
	}
	
	/**
	 * Fades every flash by delta (alpha 1 a second) and sums what is left into colors, each
	 * colour weighted by its alpha; spent flashes go back to the pool.
	 */
	public final void update( float delta )
	{
		colors.set( 0f, 0f, 0f, 0f );
		for( ColorVertex vertex : vertices )
		{
			vertex.x1 -= delta;
			if( vertex.x1 <= 0f ) pending.add( vertex );
			else colors.add( vertex.x2 * vertex.x1, vertex.y2 * vertex.x1, vertex.x3 * vertex.x1, 0f );
		}
		vertices.removeAll( pending, true );
		vertexPool.freeAll( pending );
		pending.clear();
	}
	
	public final Color getColors()
	{
		return colors;
	}
}
