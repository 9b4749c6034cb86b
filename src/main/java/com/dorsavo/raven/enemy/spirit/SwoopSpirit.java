/*
 * A FloatingSpirit that starts spinning at 300 degrees per second in a random direction, with a
 * brake of 4. At launch it picks its target from the given actor, either at a nearby ground point
 * or where the actor will be in one second. The target gets ±100 units of horizontal jitter.
 */
package com.dorsavo.raven.enemy.spirit;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.Actor;

public final class SwoopSpirit extends FloatingSpirit {
    public SwoopSpirit(GameWorld game) {
        super(game);
    }

    @Override
    protected final void spawnAt(Actor actor) {
        // Half the time a ground point near the actor is requested; dead2 is true when no ground
        // point ends up being used.
        Vector2 target = MathUtils.randomBoolean() ? this.game.units.findGroundSimple(actor, 1.0f, 15) : null;
        this.dead2 = target == null;
        if (target == null) {
            target = actor.getCenter(tmpVectorA);
            // Leads the actor by one second of its horizontal velocity.
            target.x += actor.velocity.x * 1.0f;
        } else {
            // With a ground point, the ground level is set 24 units above it.
            this.groundLevel = target.y + 24.0f;
        }
        target.x += MathUtils.random(-100, 100);
        setTarget(target.x, target.y);
    }

    @Override
    public final void configure() {
        gravity = 0.05f;
        rotation = 0.0f;
        brake = 4.0f;
        if (MathUtils.randomBoolean()) {
            direction = 1.0f;
        } else {
            direction = -1.0f;
        }
        velocity.y += 10.0f;
        if (direction == -1.0f) {
            velocity.y += 50.0f;
        }
        // The brake term is subtracted with the same sign as this spin, so the spin keeps growing
        // while the brake decays from 4 to 0 over the first second.
        angularVelocity = -300.0f * direction;
        velocity.x += 25.0f;
        game.getSounds().swish.scheduleNext();
    }
}
