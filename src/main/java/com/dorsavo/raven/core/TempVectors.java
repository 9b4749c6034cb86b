package com.dorsavo.raven.core;

import com.badlogic.gdx.math.m;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.UnitWorld;

/**
 * The vector and rect are static, so every instance and every caller shares the same scratch
 * objects.
 */
public final class TempVectors
{
    public static m tempVecA = new m();
    public static m tempVecB = new m();
    public static Input tempRect = new Input();
    public UnitWorld sharedEvents;

    public TempVectors(final UnitWorld sharedEvents)
    {
        this.sharedEvents = sharedEvents;
    }
}
