/*
 * Fades a button from full alpha down to a resting level after startPulse, with the outside alpha
 * passed to update scaling the result; update must run each frame to advance a pulse.
 */
package com.dorsavo.raven.controls;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dorsavo.easing.Easing;

public final class PulsingSprite extends BevelButton
    {
    private static float pulseDuration = 0.5f;

    /** Are we currently pulsing? */
    public boolean pulsing = false;

    private float elapsed = 0;

    /** Alpha we're pulsing back toward. */
    public float restScale = 0.2f;

    public PulsingSprite (BitmapFont sprite, String name)
        {
        super(sprite, name);
        }

    public final void startPulse ()
        {
        pulsing = true;
        elapsed = 0;
        }

    public final void update (float deltaTime, float alpha)
        {
        setAlpha(restScale * alpha);
        fadeSpeed = 0.75f * alpha;

        if (pulsing)
            {
            elapsed += deltaTime;

            if (elapsed > pulseDuration)
                {
                elapsed = pulseDuration;
                pulsing = false;
                }

            // With restScale 0.2 and alpha 1, a pulseAlpha of 0.5 gives (0.2 + 0.8 * 0.5) * 1 =
            // 0.6; the clamp above keeps elapsed / pulseDuration at most 1.
            float pulseAlpha =
                1 -
                Easing.easeInSine(elapsed / pulseDuration);

            setAlpha(
                (restScale + ((1 - restScale) * pulseAlpha))
                    * alpha);
            }
        }
    }
