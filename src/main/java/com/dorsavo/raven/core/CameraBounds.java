package com.dorsavo.raven.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Physics constants of a world: the gravity acceleration, the air resistance and the vertical
 * limit that clampPosition applies (its callers pass velocities), and the tints; starts disabled.
 */
public final class CameraBounds
{
    public float gravity;
    private float maxY;
    public float airResistance;
    public Color shadowTint;
    public Color lightTint;
    public boolean enabled;

    public CameraBounds()
    {
        this.gravity = -1940.4f;
        this.maxY = 1600.0f;
        this.airResistance = 0.15f;
        this.shadowTint = new Color().set(Color.WHITE);
        this.lightTint = new Color().set(Color.WHITE);
        this.enabled = false;
    }

    /**
     * Clamps y to the symmetric range [-maxY, maxY], which is ±1600 with the defaults; gravity plays
     * no part here.
     */
    public final void clampPosition(final Vector2 cameraPos)
    {
        if (cameraPos.y < -this.maxY)
        {
            cameraPos.y = -this.maxY;
        }
        else if (cameraPos.y > this.maxY)
        {
            cameraPos.y = this.maxY;
        }
    }
}
