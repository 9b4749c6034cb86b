/*
 * Draws a full-screen black overlay whose alpha ramps over its own time span. The act step
 * computes the alpha, and draw paints the nine-patch across the viewport's world size. The
 * fade-out form finishes by itself, while the fade-in form stays at full alpha.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.scene.ActionType;
import com.dorsavo.tint.TintStack;

public final class FadeScreenAction extends Action {
    private static Color tmpColor = new Color();
    private float alpha=0f;
    /**
     * This span is kept apart from the inherited duration, so the fade never turns on the base
     * timeout.
     */
    private float duration2=1f;
    public boolean fadeOut=true;
    private Viewport origin;
    private float maxAlpha;
    private NinePatch region;
    
    
    public FadeScreenAction(float duration, Viewport screenSize, float maxAlpha, NinePatch region) {
        super();
        
        this.duration2 = duration;
        this.type = ActionType.OVERLAY;
        this.origin = screenSize;
        this.maxAlpha = maxAlpha;
        this.region = region;
    }
    public FadeScreenAction(float duration, Viewport screenSize, NinePatch region) {
        this(duration,screenSize, 1f, region);
    }


    @Override
    public final void act(float delta) {
        super.act(delta);

        // Fading out, with duration2 = 2, time 0.5 gives 0.75. The action is done only once time
        // passes 2 and alpha goes below zero.
        if(fadeOut) {
            this.alpha = 1f - time/duration2;
            if(this.alpha < 0f) {
                this.done = true;
                this.alpha =  0f;
            }
        }else{
            // Fading in, alpha is clamped at 1 and done is never set here, so only a duration or
            // finish() ends it.
            this.alpha = time/duration2;
            if(this.alpha > 1f) {
                this.alpha = 1f;
            }
        }
    }

    @Override
    public final void draw(SpriteBatch batch, TintStack tint) {
        float RENDER_WIDTH = origin.getWorldWidth();
        float RENDER_HEIGHT= origin.getWorldHeight();

        // draw opens and closes the batch itself, so the caller must not have begun it.
        if(this.alpha != 0f) {
            batch.setColor(1f,1f,1f,1f);
            // The shared static color is refilled just before each use, with alpha scaled by
            // maxAlpha.
            region.setColor(tmpColor.set(0,0,0,alpha*maxAlpha));
            batch.begin();
            region.draw(batch, 0, 0, RENDER_WIDTH, RENDER_HEIGHT);
            batch.end();
        }
    }
    @Override public final void reset(){}
}
