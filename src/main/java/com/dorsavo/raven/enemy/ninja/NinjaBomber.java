/*
 * A climbing enemy carrying a TurretShooter and a GroundBlastAttack; update ticks one of them per
 * frame depending on mode. Both are built in init, so update depends on init having run first.
 */
package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.GroundBlastAttack;
import com.dorsavo.raven.weapon.shooter.TurretShooter;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public final class NinjaBomber extends Climber {
    private TurretShooter rangedAbility;
    private GroundBlastAttack meleeAbility;
    /**
     * Starts at 0, which selects rangedAbility; any other value selects meleeAbility.
     */
    private int mode;

    public NinjaBomber(GameWorld world) {
        super(world);
    }

    @Override
    public final void init() {
        super.init();
        this.walker.pose = 14;
        this.walker.walkStart = 1;
        this.rangedAbility = new TurretShooter(this.game, this);
        this.meleeAbility = new GroundBlastAttack(this.game, this);
        // Both offsets are negative, so rockets land 200 to 300 toward lower x from the found
        // ground point.
        this.meleeAbility.setSpread(-200.0f, -300.0f);
        this.bird.setTopSpeed(350.0f, true);
        this.hover.idleFrame = 15;
        this.hover.scale = 0.5f;
        addBehaviour(NavigationBehaviour.class);
        updateBehaviours(this.bird, 0.0f, this.walker);
    }

    @Override
    public final EntityType getEntityType() {
        return EntityType.NINJA_BOMBER;
    }

    @Override
    public final void onUpdate(float frameDelta2) {
        super.onUpdate(frameDelta2);
    }

    @Override
    public final void update(float frameDelta2) {
        super.update(frameDelta2);
        // Abilities tick only while alive and while isAheadOf the parent at -80 holds.
        if (isAlive() && isAheadOf(this.parent, -80.0f)) {
            if (this.mode == 0) {
                this.rangedAbility.update(frameDelta2);
            } else {
                this.meleeAbility.update(frameDelta2);
            }
        }
    }
}
