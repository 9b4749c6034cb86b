package com.dorsavo.raven.world;

import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.condition.Condition;

/** An event queued on a layer: a condition with two actions. */
public final class PendingEvent {
	/** The condition of this event. */
	public Condition source;
	/** The first action. */
	public Action onStart;
	/** The second action. */
	public Action onEnd;

	/**
	 * Build a new event
	 * @param source the condition
	 * @param onStart the first action
	 * @param onEnd the second action
	 */
	public PendingEvent(Condition source, Action onStart, Action onEnd) {
		// The references are stored as given, with no copying and no null checks.
		this.source = source;
		this.onStart = onStart;
		this.onEnd = onEnd;
	}
}
