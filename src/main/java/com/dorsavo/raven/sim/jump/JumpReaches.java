package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.utils.a_2;
import com.dorsavo.raven.entity.EntityType;

public final class JumpReaches {
	public a_2<JumpTable> unitJumpReaches = new a_2<JumpTable>();
	
	public final JumpTable getJumpReach(EntityType type)
	{
		// Tables are found by type.index, so their order must follow those indices.
		return unitJumpReaches.a(type.index);
	}
}
