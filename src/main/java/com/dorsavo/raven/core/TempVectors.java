/*
 * Two static scratch Vector2s and one static Input, shared by all instances and worlds, plus a
 * reference to the event log given at construction.
 */
package com.dorsavo.raven.core;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.UnitWorld;

public final class TempVectors
{
    public static Vector2 tempVecA = new Vector2();
    public static Vector2 tempVecB = new Vector2();
    public static Input tempRect = new Input();
    public UnitWorld sharedEvents;

    public TempVectors(final UnitWorld sharedEvents)
    {
        this.sharedEvents = sharedEvents;
    }
}
