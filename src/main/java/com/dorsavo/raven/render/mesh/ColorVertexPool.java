package com.dorsavo.raven.render.mesh;

import com.badlogic.gdx.utils.z;

public final class ColorVertexPool extends z
{

	/**
	 * Called by the base class to make a new ColorVertex.
	 */
	@Override
	protected final Object a()
	{
		return new ColorVertex();
	}

	public ColorVertexPool() { super( 32 ); }

}
