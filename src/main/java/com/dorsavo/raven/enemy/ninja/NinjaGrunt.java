/*
 * Base ninja enemy. init builds an attack controller through the overridable createController,
 * sets movement and animation values and adds navigation; update then ticks the controller while
 * the ninja is alive. configure applies a faster preset and returns this for chaining.
 */
package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.ProjectileAttack;
import com.dorsavo.raven.enemy.attack.Shooter;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

public class NinjaGrunt extends Climber {
    protected Shooter controller;

    public NinjaGrunt(GameWorld world) {
        super(world);
    }

    @Override
    public void init() {
        super.init();
        // Must come before configure or any other use of controller; subclasses override
        // createController to pick another attack.
        createController();
        this.bird.setTopSpeed(250.0f, true);
        this.walker.pose = 14;
        this.walker.walkStart = 1;
        this.hover.idleFrame = 15;
        this.hover.scale = 0.5f;
        addBehaviour(NavigationBehaviour.class);
        updateBehaviours(this.bird, 0.0f, this.walker);
    }

    protected void createController() {
        this.controller = new ProjectileAttack(this.game, this);
    }

    public final void disableTurning() {
        this.controller.enabled = false;
    }

    @Override
    public void update(float frameDelta) {
        super.update(frameDelta);
        if (isAlive()) {
            this.controller.update(frameDelta);
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.NINJA_GRUNT;
    }

    public final NinjaGrunt configure() {
        this.bird.setTopSpeed(320.0f, true);
        this.controller.setShotInterval(4.25f);
        // This -50 reaches aimAt as 50, because ProjectileAttack negates the aim offset.
        this.controller.setAimOffset(-50.0f);
        this.controller.setInitialDelay(1.5f);
        return this;
    }
}
