/*
 * Pool that creates new Segments on demand, starting with capacity 100.
 */
package com.dorsavo.raven.render.level;

import com.badlogic.gdx.utils.Pool;
import com.dorsavo.chain.Segment;

public final class NodePool extends Pool
{

	@Override
	protected final Object newObject()
	{
		return new Segment();
	}

	public NodePool() { super( 100 ); }

}
