/*
 * Holds a force, decay and velocity with a reference to the owning world; decay and velocity start
 * at zero.
 */
package com.dorsavo.raven.core;

public final class PushState
{
    public float force;
    public float decay;
    public float velocity;
    private GameWorld world;

    public PushState(final GameWorld ownerWorld)
    {
        this.decay = 0.0f;
        this.velocity = 0.0f;
        this.world = ownerWorld;
    }
}
