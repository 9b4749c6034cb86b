package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.utils.Pool;

/**
 * A pool manager for chest particles.
 *
 */
public final class ParticlePool extends Pool
{
	public ParticlePool()
	{
		// 20 is passed to the superclass, and newObject() supplies each new Particle.
		super(20);
	}
	
	@Override
	protected Object newObject()
	{
		return new Particle();
	}
}
