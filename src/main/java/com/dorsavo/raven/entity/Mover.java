/*
 * An entity whose horizontal velocity is a top speed plus a momentum; applyForce adds to the
 * momentum and decayMomentum shrinks it. syncPosition writes the sum into velocity.x. Contact and
 * grounding come from the BounceMover animator, which must be set before getHolder or isGrounded
 * is called.
 */
package com.dorsavo.raven.entity;

import com.dorsavo.raven.bird.BounceMover;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.physics.Holder;
import com.dorsavo.raven.unit.Steerable;

public abstract class Mover extends Entity implements Steerable {
    public float speed;

    protected float momentum;

    public BounceMover animator;

    public Mover(GameWorld game) {
        super(game);
    }

    @Override
    public final void setTopSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public final float getTopSpeed() {
        return speed;
    }

    public final void syncPosition() {
        velocity.x = speed + momentum;
    }

    @Override
    public final void applyForce(float amount) {
        momentum += amount;
    }

    public final void decayMomentum(float factor) {
        if (momentum != 0) {
            if (momentum < 0.001f && momentum > -0.001f) {
                momentum = 0;
            }
            // Each call removes factor * 20 of the momentum, so factor 0.01 cuts 10 to 8; a
            // momentum smaller than 0.001 in size is snapped to 0 first.
            momentum -= momentum * factor * 20;
        }
    }

    @Override
    public final Holder getHolder() {
        return animator.getContact();
    }

    @Override
    public final void setTopSpeed(float newVelocity, boolean fromOutside) {
    	speed = newVelocity;
    }

    @Override
    public final boolean isGrounded() {
        return animator.resting;
    }
}
