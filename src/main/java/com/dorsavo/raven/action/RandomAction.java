/*
 * Follows one randomly chosen action, which takes over this action's follow-ups, and finishes on
 * the first act.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.tint.TintStack;

public final class RandomAction extends Action {
    /**
     * Inside this class this array hides the inherited follow-up list. handOver still works on the
     * inherited one.
     */
    private Action[] actions;
    
    public RandomAction(Action... actions) {
        super();
        
        this.actions = actions;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);

        // MathUtils.random(int) includes both ends, so the index runs from 0 to length-1.
        int index = MathUtils.random(actions.length-1);
        handOver(actions[index]);
        
        done = true;
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
