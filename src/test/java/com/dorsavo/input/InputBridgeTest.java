/*
 * Checks how InputBridge and InputController track a held key: each update calls onKeyHeld with
 * the time held so far, and a true return marks the key done until it is released.
 */
package com.dorsavo.input;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class InputBridgeTest {
    @Test
    public void heldKeyCountsTimeAndStaysConsumedUntilReleased() {
        List<Float> ticks = new ArrayList<>();
        InputController controller = new InputController() {
            @Override
            public boolean onKeyHeld(int keycode, float time, SlotStates slots) {
                ticks.add(time);
                return ticks.size() == 2;
            }
        };
        InputBridge bridge = controller.bridge;
        bridge.keyDown(62);
        // The first tick reports 0 held time, so each call sees the time held before that update's
        // 0.5 s.
        controller.update(0.5f);
        assertFalse(bridge.slots.isDone(62));
        controller.update(0.5f);
        controller.update(0.5f);
        assertEquals(List.of(0f, 0.5f, 1f), ticks);
        assertTrue(bridge.slots.isDone(62));
        // Done does not stop the calls: the third update still reaches onKeyHeld, so the count is
        // 3.
        assertEquals(3, bridge.slots.getCount(62));
        bridge.keyUp(62);
        assertFalse(bridge.slots.isActive(62));
        assertEquals(0f, bridge.slots.getAmount(62), 0f);
        // After keyUp the key is inactive and no tick is added; a new keyDown clears done.
        controller.update(0.5f);
        assertEquals(3, ticks.size());
        bridge.keyDown(62);
        assertFalse(bridge.slots.isDone(62));
    }
}
