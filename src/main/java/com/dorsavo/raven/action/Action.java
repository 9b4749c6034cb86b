package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.scene.ActionType;
import com.dorsavo.tint.TintStack;

/*
    Base class of all scripted actions. Every action keeps a list of follow-up actions
    and a reference to the owner of its chain.
*/
public abstract class Action {
    // information about this action, which may be useful to the action owner, but not really
    // part of the Action itself.
    public int type = ActionType.DEFAULT;

////////////////////////////////////////
// Basic action declaration:
    // time since the action started
    public float time = 0f;
    public boolean done = false;
    
    // some actions have a duration after which they are done, others finish by themselves.
    public boolean hasDuration = false;
    public float duration = 0;
    
    protected boolean finishing = false;  // set when the action is finished from outside
    
    // reference to subactions
    public Array<Action> actions;
    /**
     * Starts as the action itself; chaining copies the head's owner onto each appended action, so
     * a whole chain shares its first action's owner.
     */
    public Action owner;
    
    public Action() {
        this.actions = new Array<Action>();
        this.owner = this;
    }
    
    // per action logic
    public void act(float delta) {
        this.time += delta;
         
        if(this.hasDuration) {
            // Strictly greater: with duration 2 the action still runs at time exactly 2 and
            // finishes on the first act past it.
            if(this.time > this.duration) // means the action has timed out
                this.done = true;
        }
    }
    public void tick(float delta) {
        
    }

////////////////////////////////////////
// Chaining Methods:
    public final Action setDuration(float duration) {
        this.duration = duration;
        this.hasDuration = true;
        return this;
    }
    public final Action addActions(Action... actions) {
        // Index 0 makes the first given action the return value.
        return addActionAt(0,actions);
    }
    // replaces the follow-up actions and returns the one at the given index
    public final Action addActionAt(int index, Action... actions) {
        this.actions.clear();
        int n=0;
        
        Action set = null;
        
        for(Action action : actions) {
            // n counts every given action, so an index past the end returns null.
            if(n++ == index) {
                set = action;
            }
            // The list receives the action's owner as it is before the next line overwrites it.
            this.actions.add(action.owner);
            action.owner = this.owner;
        }
        
        return set;
    }
	// chains the new action and passes the current follow-up actions on to it
	final void handOver(Action newAction){
		// Copied first because chain() modifies this list before newAction is added.
		Array<Action> hand = new Array<>(this.actions);
		chain(newAction);
		newAction.actions.clear();
		newAction.actions.addAll(hand);
	}
    public final Action chain(Action action) {
        this.actions.clear();
        this.actions.add(action.owner);
        action.owner = this.owner;
        return action;
    }

////////////////////////////////////////
// drawing method:
    public abstract void draw(SpriteBatch batch, TintStack tint);
    
    // returns true, when the event has finished
    public final boolean isDone() {
        return this.done;
    }
    public final Array<Action> getActions() {
        return this.actions;
    }

////////////////////////////////////////
// Some Utility methods
    public final void finish() { // Call from outside
        // finishing is set before markDone(), so an override of markDone already sees
        // isFinishing() as true.
        this.finishing = true;
        markDone();
    }
    protected void markDone() { // Call from inside
        this.done = true;
    }
    public final boolean isFinishing() {
        return this.finishing;
    }
    
////////////////////////////////////////
// Resets this action
    public abstract void reset();
}
