package com.dorsavo.raven.entity.heroic;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.ProjectileFactory;
import com.dorsavo.raven.enemy.base.Lunger;
import com.dorsavo.raven.unit.Input;

/**
 * Every stun takes the whole health at once, and every death throws a bomb, whether or not the base class
 * also breaks the skeleton apart.
 */
public final class HeroicSkeletonBomber extends HeroicSkeleton {

	public HeroicSkeletonBomber(GameWorld ctx) {
		super(ctx);
	}

	@Override
	protected final void onDeath(Input answer) {
		super.onDeath(answer);

		/*
		 * Launch a bomb forward
		 */
		ProjectileFactory factory = game.battleController;
		Lunger proj = new Lunger(factory.world);
		proj.frames = factory.skeletonBombTexture;
		factory.initProjectile(proj);
		game.eventLog.add(proj);
		// Spawns at (56, 58) from this position with an x velocity of 600.
		proj.position.set(position.x + 56, position.y + 58);
		proj.velocity.set(600, MathUtils.random(200, 300));
		proj.setTeam(getTeam());
	}

	@Override
	public final void init() {
		super.init();
		walker.pose = 14;
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.HEROIC_SKELETON_BOMBER;
	}

	@Override
	public final void stunFor(Input answer, float multipler) {
		health = 0;
		onDeath(answer);
	}
}
