package com.dorsavo.raven.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Vertical limits and tints for the camera; starts disabled.
 */
public final class CameraBounds
{
    public float minY;
    private float maxY;
    public float zoomSpeed;
    public Color shadowTint;
    public Color lightTint;
    public boolean enabled;

    public CameraBounds()
    {
        this.minY = -1940.4f;
        this.maxY = 1600.0f;
        this.zoomSpeed = 0.15f;
        this.shadowTint = new Color().set(Color.WHITE);
        this.lightTint = new Color().set(Color.WHITE);
        this.enabled = false;
    }

    /**
     * Clamps e to the symmetric range [-maxY, maxY], which is ±1600 with the defaults; minY plays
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
