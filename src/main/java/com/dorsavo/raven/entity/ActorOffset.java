package com.dorsavo.raven.entity;

import com.badlogic.gdx.math.m;
import com.dorsavo.raven.core.GameWorld;

/**
 * Holds scale (default 1) and angle for an owning GameWorld. tmpVec is a shared scratch vector.
 */
public final class ActorOffset {
    public static m tmpVec = new m();

    public float scale = 1f;
    public float angle = 0;

    public GameWorld owner;

    public ActorOffset(GameWorld owner) {
        this.owner = owner;
    }
}
