/*
 * Libgdx Pool whose newObject builds a Particle, so obtain results must be cast to Particle.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.utils.Pool;

public final class ParticlePool extends Pool
{
	@Override
	protected final Object newObject()
	{
		return new Particle();
	}

	public ParticlePool(int initialCapacity)
	{
		super(initialCapacity);
	}
}
