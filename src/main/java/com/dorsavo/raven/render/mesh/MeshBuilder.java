package com.dorsavo.raven.render.mesh;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.a_2;

public final class MeshBuilder
{
	/**
	 * Vertices come from this pool, and addVertex adds them to vertices.
	 */
	public ColorVertexPool				vertexPool	= new ColorVertexPool();
	public a_2<ColorVertex>				vertices	= new a_2<ColorVertex>();
	public a_2<ColorVertex>				pending		= new a_2<ColorVertex>();
	
	public b_2							colors		= new b_2();
	
	public final void addVertex( float k1, float k2, float k3, float alpha )
	{
		ColorVertex vertex;
		
		// A reused vertex keeps its previous alpha field, because only x1..x3 and y1..y2 are
		// written.
		vertex = (ColorVertex)vertexPool.b();
		
		// alpha is stored twice, in x1 and y1.
		vertex.x1 = alpha;
		vertex.y1 = alpha;
		vertex.x2 = k1;
		vertex.y2 = k2;
		vertex.x3 = k3;
		
		vertices.a( vertex );
	}
	
	public final b_2 getColors()
	{
		return colors;
	}
}
