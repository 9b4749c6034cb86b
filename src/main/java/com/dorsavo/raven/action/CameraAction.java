/*
 * Turns camera requests into one-shot calls on the game's turn clock. setTarget or release picks
 * the mode before the action runs. On its first act in a set mode the action passes its values to
 * the clock and finishes at once.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.TurnClock;
import com.dorsavo.tint.TintStack;

public final class CameraAction extends Action {
    private GameWorld game;

    private float targetX, targetY, targetZ, speed;
    /**
     * -1 means no mode has been chosen yet; 1 is set by setTarget and 2 by release.
     */
    private int mode = -1;

    public CameraAction(GameWorld game) {
        this.game = game;
    }

    // mode change
    public final CameraAction setTarget(float x, float y, float z) {
        this.mode = 1;
        this.targetX = x;
        this.speed = 0.045f;
        this.targetY = y;
        this.targetZ = z;

        return this;
    }
    public final CameraAction release() {
        this.mode = 2;
        this.speed = 0.045f;

        return this;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        switch(mode) {
            // The arguments go in as x, speed, y, z, so speed sits between the x and y targets.
            case 1: game.turnClock.schedule(targetX, speed, targetY, targetZ); break;
            case 2:
                TurnClock t = game.turnClock;
                // Only a clock entry that exists and is not yet done is slowed; otherwise nothing
                // changes, but the action still finishes.
                if(t.current != null && t.current.phase != TurnClock.PHASE_DONE) {
                    t.current.interval = speed;
                    t.current.phase = TurnClock.PHASE_DELAYED;
                }
                break;
            default:
                // no mode set: the action stays unfinished
                return;
        }

        done = true;
    }

    @Override
    public final void draw(SpriteBatch batch, TintStack tint){}
    @Override
    public final void reset(){}
}
