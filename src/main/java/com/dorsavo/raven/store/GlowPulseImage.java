package com.dorsavo.raven.store;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.l;
import com.dorsavo.easing.Easing;

/**
 * A base image with a glow overlay. It waits a random time between minDelay and maxDelay, then
 * fades the glow over fadeDuration. This repeats while repeat is true.
 */
public final class GlowPulseImage extends e
{

    private GlowPulseImage(d base, d glow)
    {
        flashing = false;
        fadeDuration = 1.0F;
        repeat = true;
        delay = 0.0F;
        minDelay = 1.0F;
        maxDelay = 5F;
        baseImage = base;
        glowImage = glow;
        c(base);
        c(glow);
        d(base.f(), base.j_3);
        // Called last so the glow starts hidden and the first flash waits at least minDelay.
        restartDelay();
    }

    public GlowPulseImage()
    {
        // Both images start without regions and get them later from setImages.
        this(new d(), new d());
        baseImage.d(256F, 256F);
        glowImage.d(256F, 256F);
        d(baseImage.f(), baseImage.j_3);
    }

    public GlowPulseImage(l.a baseRegion, l.a glowRegion)
    {
        this(new d(baseRegion), new d(glowRegion));
    }

    // Hides the glow and waits a random time before the next flash.
    private void restartDelay()
    {
        flashing = false;
        delay = com.badlogic.gdx.math.f.a(minDelay, maxDelay);
        glowImage.e_3 = false;
    }

    @Override
    public void a(float delta)
    {
        if(!flashing)
        {
            // When repeat is false the delay is not counted down, so only startFlash begins a
            // flash.
            if(repeat)
                if((delay = delay - delta) < 0.0F)
                    startFlash(false);
        } else
        {
            elapsed = elapsed + delta;
            if(elapsed >= fadeDuration)
                restartDelay();
            else
                glowImage.b(1.0F, 1.0F, 1.0F, Easing.easeSineWithPivot(elapsed / fadeDuration, 0.5F));
        }
    }

    public void setImages(l.a baseRegion, l.a glowRegion)
    {
        // Timing and size are left as they are.
        baseImage.a(new n(baseRegion));
        glowImage.a(new n(glowRegion));
    }

    public void startFlash(boolean flag)
    {
        glowImage.e_3 = true;
        glowImage.b(1.0F, 1.0F, 1.0F, 0.0F);
        // Calling startFlash(true) during a flash jumps to the midpoint (0.5 when fadeDuration is
        // 1) instead of restarting. Alpha is still reset to 0 until the next update.
        if(flashing && flag)
            elapsed = 0.5F * fadeDuration;
        else
            elapsed = 0.0F;
        flashing = true;
    }

    private boolean flashing;
    public float fadeDuration;
    public boolean repeat;
    private float delay;
    private float minDelay;
    private float maxDelay;
    private float elapsed;
    private d baseImage;
    private d glowImage;
}
