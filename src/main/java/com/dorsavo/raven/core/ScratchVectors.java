package com.dorsavo.raven.core;

import com.badlogic.gdx.math.m;

/**
 * The four vectors are static and shared by every instance; only owner belongs to one instance.
 */
public final class ScratchVectors
{
    public static m vectorA = new m();
    public static m vectorB = new m();
    public static m vectorC = new m();
    public static m vectorD = new m();
    public GameWorld owner;

    public ScratchVectors(final GameWorld owner)
    {
        this.owner = owner;
    }
}
