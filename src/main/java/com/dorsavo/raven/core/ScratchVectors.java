/*
 * Four static scratch Vector2s, shared by every instance and so by every world, plus a
 * per-instance owner world reference.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.math.Vector2;

public final class ScratchVectors
{
    public static Vector2 vectorA = new Vector2();
    public static Vector2 vectorB = new Vector2();
    public static Vector2 vectorC = new Vector2();
    public static Vector2 vectorD = new Vector2();
    public GameWorld owner;

    public ScratchVectors(final GameWorld owner)
    {
        this.owner = owner;
    }
}
