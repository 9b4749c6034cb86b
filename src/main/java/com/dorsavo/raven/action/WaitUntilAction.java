/*
 * Holds the chain until its condition is met, checking it again on every act.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.action.condition.Condition;
import com.dorsavo.tint.TintStack;

// this action is done as soon as its condition is met
public final class WaitUntilAction extends Action {
    private Condition condition;
    
    public WaitUntilAction(Condition condition) {
        super();
        this.condition = condition;
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        
        // The condition is checked after the base step, so a set duration can also end the wait
        // first.
        if(condition.isMet()) {
            done = true;
        }
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
