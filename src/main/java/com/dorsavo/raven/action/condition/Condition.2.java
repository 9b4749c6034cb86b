package com.dorsavo.raven.action.condition;

/**
 * A test that actions poll repeatedly, and an implementation may keep state between calls.
 */
public abstract class Condition {
	public abstract boolean isMet();
}
