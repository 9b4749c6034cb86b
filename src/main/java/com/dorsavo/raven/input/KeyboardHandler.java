/*
 * Maps keys and touches during a level onto the game controller and the HUD glow. SPACE, ENTER and
 * D drive jump, shot and jump release and are reported as handled. R, Q and V act but still return
 * false. Touches reuse GateZones to decide whether to light the glow timer, which follows a single
 * pointer from touch down through drags to touch up. Every touch callback returns false, so the
 * event keeps propagating.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.input.InputController;
import com.dorsavo.input.SlotStates;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.controls.GlowTimer;
import com.dorsavo.raven.effects.Controller;

/**
 * Keyboard and touch input for a running level.
 */
public final class KeyboardHandler extends InputController {

    private Controller gameInput;
    private RavenGame session;
    private GateZones gate;
    private Vector2 cursor = new Vector2(0.0f, 0.0f);

    public KeyboardHandler(Controller gameInput, RavenGame session, GateZones gate) {
        this.gameInput = gameInput;
        this.session = session;
        this.gate = gate;
    }

    @Override public final boolean onKeyHeld(int keycode, float deltaTime, SlotStates states) { return false; }

    @Override
    public final boolean onKeyDown(int keycode) {
        boolean handled = true;
        if (keycode == Keys.SPACE) {
            gameInput.jumpPressed();
        } else if (keycode == Keys.ENTER) {
            gameInput.shoot(cursor);
        } else if (keycode == Keys.D) {
            gameInput.jumpReleased();
        } else {
            if (keycode == Keys.R) {
                session.setupWorldMap(true);
            }
            if (keycode == Keys.Q) {
                gameInput.activateCharge();
            }
            // This key does something only while the editor setting is on. Each press adds 1500 to
            // engine.player.position.x.
            if (keycode == Keys.V && session.settings.enableEditor) {
                session.level.engine.player.position.x += 1500.0f;
            }

            // Reached for every key other than SPACE, ENTER and D, including the keys that just
            // acted above, so all of them stay unhandled.
            handled = false;
        }

        return handled;
    }

    @Override public final boolean onKeyUp(int keycode, SlotStates states) { return false; }
    @Override public final boolean onScroll(int amount) { return false; }

    @Override
    public final boolean onTouchDown(int screenX, int screenY, int pointer) {
        gate.update(screenX, screenY);

        // Only main-zone touches start the glow. The pointer id is stored so that drags and
        // releases from other fingers are ignored.
        if (gate.isInMainZone()) {
            session.hudController.glowTimer.active = true;
            session.hudController.glowTimer.setPosition(screenX, screenY);
            session.hudController.glowTimer.pointer = pointer;
        }

        return false;
    }

    @Override
    public final boolean onTouchUp(int pointer) {
        GlowTimer glowTimer = session.hudController.glowTimer;
        // Only the pointer that started the glow can end it.
        if (pointer == glowTimer.pointer) {
            glowTimer.active = false;
        }

        return false;
    }

    @Override
    public final boolean onTouchDragged(int screenX, int screenY, int pointer) {
        if (pointer == session.hudController.glowTimer.pointer) {
            session.hudController.glowTimer.setPosition(screenX, screenY);
        }

        return false;
    }
}
