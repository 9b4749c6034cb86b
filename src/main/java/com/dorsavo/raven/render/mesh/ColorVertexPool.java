/*
 * Pool that creates ColorVertex objects on demand, starting with capacity 32; MeshBuilder takes
 * its flashes from it.
 */
package com.dorsavo.raven.render.mesh;

import com.badlogic.gdx.utils.Pool;

public final class ColorVertexPool extends Pool
{

	@Override
	protected final Object newObject()
	{
		return new ColorVertex();
	}

	public ColorVertexPool() { super( 32 ); }

}
