package com.dorsavo.raven.action.condition;

// a check evaluated by conditional and waiting actions
/**
 * A test that actions poll repeatedly, and an implementation may keep state between calls.
 */
public abstract class Condition {

    /**
     * ConditionalAction calls this once; WaitUntilAction calls it on every act.
     */
    public abstract boolean isMet();

}
