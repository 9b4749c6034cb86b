package com.dorsavo.raven.render.mesh;

import com.badlogic.gdx.utils.Pool;

/**
 * Reused vertex. reset() clears nothing, so a reused instance keeps its old fields.
 */
public final class ColorVertex implements Pool.Poolable
{
	public float			x1;
	public float			y1;
	public float			x2;
	public float			y2;
	public float			x3;
	public float			alpha	= 1f;

	@Override
	public final void reset()
	{
	}
}
