package com.dorsavo.raven.render.level;

import com.badlogic.gdx.utils.z;
import com.dorsavo.chain.Segment;

public final class NodePool extends z
{

	@Override
	protected final Object a()
	{
		return new Segment();
	}

	public NodePool() { super( 100 ); }

}
