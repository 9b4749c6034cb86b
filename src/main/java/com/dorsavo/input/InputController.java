package com.dorsavo.input;

/**
 * Callbacks default to false; update must run once per frame for held slots to advance.
 */
public class InputController {

	public InputBridge bridge = new InputBridge(this);

	/**
	 * Overrides here should call super, or {@link SlotStates} breaks.
	 */
	public void update(float delta) {
		InputBridge bridge = this.bridge;
		for (int i = 0; i < bridge.slots.capacity; i++)
			if (bridge.slots.isActive(i)) {
				InputController target = bridge.controller;
				bridge.slots.getCount(i);
				// The callback sees the hold time from before this frame's delta is added, so the
				// first tick after a press reports 0.
				boolean done = target.onKeyHeld(i, bridge.slots.getAmount(i), bridge.slots);
				// Once a tick is consumed, done stays true until the next press clears it; a later
				// false return does not reset it.
				bridge.slots.setDone(i, bridge.slots.isDone(i) || done);
				bridge.slots.increment(i);
				bridge.slots.addAmount(i, delta);
			}
	}

	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Subclasses *should* override relevant functions (these do nothing but
	 * return false by default).
	 * <p>
	 * Overrides should return true if the event was consumed by the function.
	 */
	public boolean onKeyHeld(int keycode, float time, SlotStates slots) {
		return false;
	}

	public boolean onKeyDown(int keycode) {
		return false;
	}

	public boolean onKeyUp(int keycode, SlotStates slots) {
		return false;
	}

	public boolean onScroll(int amount) {
		return false;
	}

	public boolean onTouchDown(int x, int y, int pointer) {
		return false;
	}

	public boolean onTouchDragged(int x, int y, int pointer) {
		return false;
	}

	public boolean onTouchUp(int pointer) {
		return false;
	}

	// //////////////////////////////////////////////////////////////////////////
}
