package com.dorsavo.raven.enemy.ninja;

import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Climber;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.attack.ProjectileAttack;
import com.dorsavo.raven.enemy.attack.Shooter;
import com.dorsavo.raven.ai.behaviour.NavigationBehaviour;

/**
 * Base ninja; subclasses swap the attack by overriding createController and retune speed after
 * super.init.
 */
public class NinjaGrunt extends Climber {
    protected Shooter controller;

    public NinjaGrunt(GameWorld world) {
        super(world);
    }

    @Override
    public void init() {
        super.init();
        // The controller is created in init, not in the constructor, so it is null until init
        // runs.
        createController();
        this.steering.setSpeed(250.0f, true);
        this.bodyConfig.height = 14;
        this.bodyConfig.layer = 1;
        this.physics.jumpForce = 15;
        this.physics.drag = 0.5f;
        addBehaviour(NavigationBehaviour.class);
        updateBehaviours(this.steering, 0.0f, this.bodyConfig);
    }

    protected void createController() {
        this.controller = new ProjectileAttack(this.game, this);
    }

    /**
     * ElusiveNinja sets this same flag directly.
     */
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
    public EntityType getType() {
        return EntityType.NINJA_GRUNT;
    }

    /**
     * Call only after init, because the controller is null before it. Returns this for chaining.
     */
    public final NinjaGrunt configure() {
        this.steering.setSpeed(320.0f, true);
        this.controller.setShotInterval(4.25f);
        this.controller.setAimOffset(-50.0f);
        this.controller.setInitialDelay(1.5f);
        return this;
    }
}
