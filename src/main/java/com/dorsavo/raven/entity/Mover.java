package com.dorsavo.raven.entity;

import com.dorsavo.raven.bird.BounceMover;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.physics.Holder;
import com.dorsavo.raven.unit.Steerable;

public abstract class Mover extends Entity implements Steerable {
    public float velocity;

    protected float momentum;

    public BounceMover animator;

    public Mover(GameWorld game) {
        super(game);
    }

    @Override
    public final void setVelocity(float speed) {
        velocity = speed;
    }

    @Override
    public final float getVelocity() {
        return velocity;
    }

    public final void syncPosition() {
        // The effective speed is the base velocity plus the current momentum.
        motion.d = velocity + momentum;
    }

    @Override
    public final void addMomentum(float amount) {
        momentum += amount;
    }

    /**
     * Momentum within ±0.001 snaps to zero first. Each call then removes factor * 20 of it:
     * momentum 10 with factor 0.01 becomes 10 - 2 = 8, and factor 0.05 clears it entirely.
     */
    public final void decayMomentum(float factor) {
        if (momentum != 0) {
            if (momentum < 0.001f && momentum > -0.001f) {
                momentum = 0;
            }
            momentum -= momentum * factor * 20;
        }
    }

    @Override
    public final Holder getCollider() {
        return animator.getContact();
    }

    @Override
    public final void setVelocityNow(float newVelocity, boolean fromOutside) {
    	// fromOutside has no effect here.
    	velocity = newVelocity;
    }

    @Override
    public final boolean isVisible() {
        return animator.resting;
    }
}
