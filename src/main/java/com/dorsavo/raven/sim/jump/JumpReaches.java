package com.dorsavo.raven.sim.jump;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.entity.EntityType;

public final class JumpReaches {
	public Array<JumpTable> unitJumpReaches = new Array<JumpTable>();
	
	public final JumpTable getJumpReach(EntityType type)
	{
		// Tables are found by type.code, so their order must follow the codes (values() order).
		return unitJumpReaches.get(type.code);
	}
}
