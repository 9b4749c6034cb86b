/*
 * Picks one of two branches the first time it runs and then gets out of the chain.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.action.condition.Condition;
import com.dorsavo.tint.TintStack;

// hands the follow-up actions over to ifTrue or ifFalse, depending on the condition
public final class ConditionalAction extends Action {
    private Condition condition;
    private Action ifTrue, ifFalse;
    
    public ConditionalAction(Condition condition, Action ifTrue, Action ifFalse) {
        super();
        
        this.condition = condition;
        this.ifTrue  = ifTrue;
        this.ifFalse = ifFalse;
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        
        // The condition is read only once, on the first act. The chosen branch takes over this
        // action's follow-ups through handOver, so the rest of the script runs after either
        // branch.
        if(condition.isMet()) {
            handOver(ifTrue);
        } else {
            Gdx.app.log("", "Condition not met!");
            handOver(ifFalse);
        }
        done = true;
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
