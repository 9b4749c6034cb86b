/*
 * A NinjaGrunt variant whose attacks come from a SpreadAttack it owns, which is ticked each frame
 * after the base update while the ninja is alive.
 */
package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.SpreadAttack;
import com.dorsavo.raven.ai.behaviour.ProximityBehaviour;
import com.dorsavo.raven.ai.behaviour.SparkBehaviour;

public final class ElusiveNinja extends NinjaGrunt {
    private SpreadAttack spread;

    public ElusiveNinja(GameWorld world) {
        super(world);
    }

    @Override
    public final void init() {
        super.init();
        this.walker.idleFrame = 16;
        this.bird.setTopSpeed(320.0f, true);
        addBehaviour(ProximityBehaviour.class);
        addBehaviour(SparkBehaviour.class);
        updateBehaviours(this.bird, 0.0f, this.walker);
        this.hover.scale = 0.5f;
        this.spread = new SpreadAttack(this.game, this);
        // 10000 shots keep the SpreadAttack in burst mode, so each shot is its three-star fan; the
        // next call then sets the shot interval to 1.6.
        this.spread.setShots(10000);
        this.spread.setSpeedAndGravity(1.6f, 1.6f);
        // The inherited controller still receives update calls but has its enabled flag cleared.
        this.controller.enabled = false;
    }

    @Override
    public final void update(float frameDelta2) {
        super.update(frameDelta2);
        if (isAlive()) {
            this.spread.update(frameDelta2);
        }
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.ELUSIVE_NINJA;
    }
}
