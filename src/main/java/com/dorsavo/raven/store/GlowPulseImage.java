/*
 * A scene2d group that draws a base image with a glow image on top and flashes the glow at random
 * intervals. While idle, act counts down a random delay and then starts a flash. During a flash
 * the glow's alpha comes from Easing.easeSineWithPivot over fadeDuration seconds. When the flash
 * ends the glow is hidden and a new delay is drawn. Outside code can also call startFlash to
 * trigger or restart a flash.
 */
package com.dorsavo.raven.store;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.easing.Easing;

public final class GlowPulseImage extends Group
{

    private GlowPulseImage(Image base, Image glow)
    {
        flashing = false;
        fadeDuration = 1.0F;
        repeat = true;
        delay = 0.0F;
        minDelay = 1.0F;
        maxDelay = 5F;
        baseImage = base;
        glowImage = glow;
        addActor(base);
        addActor(glow);
        setSize(base.getWidth(), base.getHeight());
        // Draws the first delay and hides the glow, so a new widget waits 1 to 5 seconds before
        // its first flash.
        restartDelay();
    }

    public GlowPulseImage()
    {
        this(new Image(), new Image());
        baseImage.setSize(256F, 256F);
        glowImage.setSize(256F, 256F);
        // The delegating constructor sized the group before the images were set to 256, so the
        // group is resized to 256 by 256 here.
        setSize(baseImage.getWidth(), baseImage.getHeight());
    }

    public GlowPulseImage(TextureAtlas.AtlasRegion baseRegion, TextureAtlas.AtlasRegion glowRegion)
    {
        this(new Image(baseRegion), new Image(glowRegion));
    }

    // Hides the glow and waits a random time before the next flash.
    private void restartDelay()
    {
        flashing = false;
        delay = MathUtils.random(minDelay, maxDelay);
        glowImage.setVisible(false);
    }

    @Override
    public void act(float delta)
    {
        if(!flashing)
        {
            // With repeat false the delay never counts down, so flashes happen only through
            // startFlash.
            if(repeat)
                if((delay = delay - delta) < 0.0F)
                    startFlash(false);
        } else
        {
            elapsed = elapsed + delta;
            // With fadeDuration 1.0 a flash lasts one second, and elapsed / fadeDuration runs from
            // 0 to just under 1 as the easing input.
            if(elapsed >= fadeDuration)
                restartDelay();
            else
                glowImage.setColor(1.0F, 1.0F, 1.0F, Easing.easeSineWithPivot(elapsed / fadeDuration, 0.5F));
        }
    }

    public void setImages(TextureAtlas.AtlasRegion baseRegion, TextureAtlas.AtlasRegion glowRegion)
    {
        baseImage.setDrawable(new TextureRegionDrawable(baseRegion));
        glowImage.setDrawable(new TextureRegionDrawable(glowRegion));
    }

    public void startFlash(boolean flag)
    {
        glowImage.setVisible(true);
        glowImage.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        // Passing true while a flash is running jumps it to its midpoint, for example elapsed 0.5
        // for a 1-second fade; otherwise the flash starts from zero.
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
    private Image baseImage;
    private Image glowImage;
}
