package com.dorsavo.raven.action.condition;

// a check evaluated by conditional and waiting actions
public abstract class Condition {

    /**
     * ConditionalAction calls this once; WaitUntilAction calls it on every act.
     */
    public abstract boolean isMet();

}
