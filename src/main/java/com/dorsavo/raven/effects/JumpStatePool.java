/*
 * Pools reusable JumpState instances, initial capacity 32; new ones come already reset.
 */
package com.dorsavo.raven.effects;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool of {@link JumpState} instances.
 */
public final class JumpStatePool extends Pool
{
	public JumpStatePool()
	{
		super(32);
	}

	@Override
	protected final Object newObject()
	{
		return new JumpState();
	}
}
