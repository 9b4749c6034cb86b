package com.dorsavo.raven.core;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.math.m;

/**
 * Vertical limits and tints for the camera; starts disabled.
 */
public final class CameraBounds
{
    public float minY;
    private float maxY;
    public float zoomSpeed;
    public b_2 shadowTint;
    public b_2 lightTint;
    public boolean enabled;

    public CameraBounds()
    {
        this.minY = -1940.4f;
        this.maxY = 1600.0f;
        this.zoomSpeed = 0.15f;
        this.shadowTint = new b_2().a(b_2.c);
        this.lightTint = new b_2().a(b_2.c);
        this.enabled = false;
    }

    /**
     * Clamps e to the symmetric range [-maxY, maxY], which is ±1600 with the defaults; minY plays
     * no part here.
     */
    public final void clampPosition(final m cameraPos)
    {
        if (cameraPos.e < -this.maxY)
        {
            cameraPos.e = -this.maxY;
        }
        else if (cameraPos.e > this.maxY)
        {
            cameraPos.e = this.maxY;
        }
    }
}
