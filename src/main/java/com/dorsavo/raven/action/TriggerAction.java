/*
 * Fades out all music through the UI assets and finishes on the first act.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

public final class TriggerAction extends Action {
    private UiAssets game;
    /**
     * Always 0, so every run fades the music out and finishes at once.
     */
    private int phase=0;
    
    public TriggerAction(UiAssets game) {
        this.game = game;
        phase = 0;
    }


    @Override
    public final void act(float delta) {
        super.act(delta);

        // fadeOutAll is called once, and the action is marked done in the same step.
        if(phase == 0) {
            game.music.fadeOutAll();
            done = true;
        }
    }
    
    @Override public final void reset(){}
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
}
