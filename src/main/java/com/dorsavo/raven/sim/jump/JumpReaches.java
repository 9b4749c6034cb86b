package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.entity.EntityType;

public final class JumpReaches {
	public Array<JumpTable> unitJumpReaches = new Array<JumpTable>();
	
	public final JumpTable getJumpReach(EntityType type)
	{
		// Tables are found by type.index, so their order must follow those indices.
		return unitJumpReaches.a(type.index);
	}
}
