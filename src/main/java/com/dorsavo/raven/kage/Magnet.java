/*
 * Gives an owner a timed pull: after activate, update scans the world's units every half second
 * and fires the aimer at each one the subclass accepts that passes both isAheadOf checks against
 * the owner. The countdown ends it.
 */
package com.dorsavo.raven.kage;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Aimer;
import com.dorsavo.raven.unit.Actor;

public class Magnet {
    /**
     * Seconds between pulses.
     */
    private static float PULL_INTERVAL = 0.5f;

    /**
     * Shared by every magnet; it is overwritten for each target just before aimAndFire.
     */
    private static Vector2 scratchVector = new Vector2();

    private boolean active;
    private float remaining = 0;
    private float pullTimer = 0;
    
    private GameWorld game;
    private Aimer aimer;
    private Actor owner;

    public Magnet(GameWorld game, Aimer aimer, Actor owner) {
        this.game = game;
        this.aimer = aimer;
        this.owner = owner;
    }

    public final void update(float delta) {
        if (active) {
            
            pullTimer -= delta;
            if (pullTimer<=0) {

                // One pulse fires once at each qualifying unit, so the number of shots depends on
                // how many are in range.
                for (Actor a : game.eventLog.units) {
                    if (accepts(a) && a.isActive() &&
                            owner.isAheadOf(a, -400)
                            && a.isAheadOf(owner, 60)) {
                        a.getCenter(scratchVector);
                        aimer.aimAndFire(scratchVector);
                    }
                }
                
                pullTimer = PULL_INTERVAL;
            }

            // The duration counts down every frame, not just on pulses; activate(0) still gets one
            // pulse, because pullTimer starts at 0, and then ends once remaining drops below zero.
            remaining -= delta;
            if (remaining<0) {
                active = false;
            }
        }
    }

    /**
     * The base class accepts nothing, so a plain Magnet never fires.
     */
    protected boolean accepts(Actor a) {
        return false;
    }

    public final void activate(float duration) {
        active = true;
        // A zeroed timer makes the first update after activation pulse at once.
        pullTimer = 0;
        remaining = duration;
    }
}
