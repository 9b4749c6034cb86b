/*
 * Does nothing of its own: it ends only by a set duration or finish(), and holds the chain until
 * then.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.tint.TintStack;

public final class NoopAction extends Action {
    
    public NoopAction() {
        super();
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
