/*
 * A NinjaGrunt that fires StrikeAttack stars and triggers its RetractBehaviour, at most twice,
 * when the parent comes within 200 on x.
 */
package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.StrikeAttack;
import com.dorsavo.raven.ai.behaviour.RetractBehaviour;

public final class NinjaBrute extends NinjaGrunt {
    private RetractBehaviour tracker;
    private int attackCount = 0;

    public NinjaBrute(GameWorld world) {
        super(world);
    }

    @Override
    public final void init() {
        super.init();
        this.bird.setTopSpeed(320.0f, true);
        // StrikeAttack negates this, so stars leave with velocity.x of -50.
        this.controller.setAimOffset(50.0f);
        this.controller.setShotInterval(1.0f);
        this.tracker = (RetractBehaviour) addBehaviour(RetractBehaviour.class);
        updateBehaviours(this.bird, 320.0f, this.walker);
    }

    @Override
    public final void update(float frameDelta) {
        super.update(frameDelta);
        float diffX = Math.abs(this.position.x - this.parent.position.x);
        // Triggers only within 200 on position.x and while the tracker is not already active.
        if (diffX < 200.0f && !this.tracker.active && this.attackCount < 2.0f) {
            this.tracker.activate();
            this.attackCount++;
        }
    }

    @Override
    protected final void createController() {
        // NinjaGrunt.init calls this before its other setup, so the controller exists when init
        // continues.
        this.controller = new StrikeAttack(this.game, this);
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.NINJA_BRUTE;
    }
}
