/*
 * Shows a colored screen flash in three timed stages: ramp up, hold and ramp down. act turns the
 * elapsed time into an alpha and finishes after the last stage. draw tints the batch with the
 * stored color at that alpha and stretches the nine-patch over the viewport.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.scene.ActionType;
import com.dorsavo.tint.TintStack;

public final class FlashAction extends Action {
    private static final Color tmpColor = new Color();
    private float alpha=0f;
    private Color color=new Color();
    private NinePatch region;
    private boolean useClip;
    private Viewport origin;
    /**
     * Stage lengths in seconds, run one after another.
     */
    private float fadeIn, hold, fadeOut;

    
    public FlashAction(float fadeIn, float hold, float fadeOut, Color color, boolean useClip, Viewport screenSize, NinePatch region) {
        super();
        this.region = region;
        this.color.set(color);
        this.useClip = useClip;
        this.type = ActionType.OVERLAY;
        this.origin = screenSize;
        this.fadeIn= fadeIn;
        this.hold = hold;
        this.fadeOut = fadeOut;
    }


    @Override
    public final void act(float delta) {
        super.act(delta);

        // With fadeIn 0.2, hold 0.5 and fadeOut 0.3, time 0.1 gives 0.5, 0.6 gives 1, and 0.85
        // gives 1 - 0.15/0.3 = 0.5. From 1.0 on, the action is done. A zero-length stage is
        // skipped because its strict comparison can never be true.
        if(time < fadeIn) {
            alpha = time/fadeIn;
        }
        else if(time < fadeIn + hold) {
            alpha=1f;
        }
        else if(time < fadeIn + hold + fadeOut) {
            alpha = 1f - (time-(fadeIn+hold))/fadeOut;
        }else{
            done=true;
            alpha=0f;
        }

    }

    @Override
    public final void draw(SpriteBatch batch, TintStack tint) {
        if(this.alpha != 0f) {
            float RENDER_WIDTH = origin.getWorldWidth();
            float RENDER_HEIGHT= origin.getWorldHeight();

            // The nine-patch is set to white so that the batch color alone decides the tint.
            region.setColor(Color.WHITE);
            batch.setColor(tmpColor.set(color.r,color.g,color.b,color.a*alpha));
            
            // With useClip, the batch call sits between SpriteDrawing's begin and end calls, and
            // the batch is opened after the first and closed before the second.
            if(useClip) SpriteDrawing.beginAdditive(batch);
            
            batch.begin();
            region.draw(batch, 0, 0, RENDER_WIDTH, RENDER_HEIGHT);
            batch.end();
            
            if(useClip) SpriteDrawing.endAdditive(batch);
        }
    }
    @Override public final void reset(){}
}
