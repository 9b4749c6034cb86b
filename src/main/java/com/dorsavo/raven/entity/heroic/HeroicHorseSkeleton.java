/*
 * A HeroicSkeleton whose getProjectile returns burstDef9 instead of burstDef8, so the first bone
 * particle of its death burst looks different.
 */
package com.dorsavo.raven.entity.heroic;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.ParticleDef;
import com.dorsavo.raven.particle.ParticleSystem;

public final class HeroicHorseSkeleton extends HeroicSkeleton {

	public HeroicHorseSkeleton(GameWorld ctx) {
		super(ctx);
	}

	@Override
	protected final ParticleDef getProjectile() {
		return ParticleSystem.burstDef9;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.HEROIC_HORSE_SKELETON;
	}

}
