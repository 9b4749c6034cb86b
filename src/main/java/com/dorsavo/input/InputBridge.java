/*
 * Forwards libGDX input events to an InputController and records per-key state in a SlotStates
 * table before the key callbacks run. A key press marks its slot active and clears its done flag.
 * A key release clears the slot and zeroes its count and amount before onKeyUp is called. Touch
 * and scroll events pass straight through, while keyTyped and mouseMoved report the event as
 * unhandled.
 */
package com.dorsavo.input;

import com.badlogic.gdx.InputProcessor;

public final class InputBridge implements InputProcessor {

	InputController controller;

	public SlotStates slots;

	public InputBridge(InputController controller) {
		this.controller = controller;
		slots = new SlotStates();
	}

	@Override
	public final boolean keyDown(int keycode) {
		// The keycode indexes the slot arrays directly, so it must be below their capacity of 512.
		slots.setActive(keycode, true);
		// InputController.update ORs each onKeyHeld result into done, so done stays set until this
		// line clears it on the next press.
		slots.setDone(keycode, false);

		return controller.onKeyDown(keycode);
	}

	@Override
	public final boolean keyUp(int keycode) {
		// Count and amount are zeroed before onKeyUp runs, so the callback already sees a reset
		// slot.
		slots.setActive(keycode, false);
		slots.resetCount(keycode);
		slots.resetAmount(keycode);

		return controller.onKeyUp(keycode, slots);
	}

	@Override
	public final boolean keyTyped(char c) {
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		// The cast truncates toward zero, so a vertical amount of 0.6 arrives as 0, and the
		// horizontal amount is never passed on.
		return controller.onScroll((int) amountY);
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
		return controller.onTouchDown(x, y, pointer);
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer) {
		return controller.onTouchDragged(x, y, pointer);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
		// Only the pointer is forwarded; the release position and button are dropped.
		return controller.onTouchUp(pointer);
	}

	@Override
	public final boolean mouseMoved(int x, int y) {
		return false;
	}

}
