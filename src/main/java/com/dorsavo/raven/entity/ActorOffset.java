/*
 * Holds a scale (1 by default) and an angle (0) for a game world, plus a shared scratch vector.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;

public final class ActorOffset {
    public static Vector2 tmpVec = new Vector2();

    public float scale = 1f;
    public float angle = 0;

    public GameWorld owner;

    public ActorOffset(GameWorld owner) {
        this.owner = owner;
    }
}
