/*
 * Base for warriors that throw. init builds a ThrowAttack with aim offset 50 and adds navigation
 * at a top speed of 250; the final update ticks the attack only while the warrior is active.
 */
package com.dorsavo.raven.entity.viking;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.ThrowAttack;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public class VikingWarriorBase extends Climber {
	ThrowAttack warriorAnim;

	public VikingWarriorBase(GameWorld game) {
		super(game);
	}

	@Override public void init() {
		super.init();

		warriorAnim = new ThrowAttack(game, this);
		bird.setTopSpeed(250, true);
		addBehaviour(NavigationBehaviour.class);
		updateBehaviours(bird, 0, walker);

		// Subclasses override this after calling super.init, as BannerUnit does with -50.
		warriorAnim.setAimOffset(50);

		// The walker dives on frame 23 and the hover turns on frame 24.
		walker.pose = 23;
		hover.idleFrame = 24;
		hover.scale = 0.5f;
	}

	@Override public EntityType getEntityType() {
		return EntityType.VIKING_WARRIOR;
	}

	@Override public final void update(float elapsed) {
		super.update(elapsed);
		if (isActive()) {
			warriorAnim.update(elapsed);
		}
	}
}
