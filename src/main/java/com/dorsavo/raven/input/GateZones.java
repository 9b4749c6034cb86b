/*
 * Turns a screen touch into a single zone code. The point is unprojected through the screen
 * viewport for the zone tests, and through the world camera into worldPoint for aiming. The zone
 * rectangles are built once from the screen viewport's world size. update overwrites state and
 * worldPoint in place, and callers read both right after calling it.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.effects.Player;

/**
 * Classifies touch positions into input zones.
 */
public final class GateZones {
    public Rectangle leftZone;
    public Rectangle rightZone;
    public Rectangle mainZone;
    public Rectangle actionZone;
    public Rectangle pauseZone;
    /**
     * Zone code from the last update: 1 left, 2 right, 3 main, 4 action, 5 pause, -1 none.
     */
    short state;
    private Viewport camera;
    private Viewport screen;
    private Vector2 touchPoint;
    Vector2 worldPoint;
    private Player levelState;

    public GateZones(Viewport screen, Viewport camera, Player levelState) {
        this.touchPoint = new Vector2();
        this.worldPoint = new Vector2();
        this.state = -1;
        this.screen = screen;
        this.camera = camera;
        this.levelState = levelState;

        // Compute UI-plane zones from screen dimensions
        float w = screen.getWorldWidth();
        float h = screen.getWorldHeight();
        float eighth = w / 8.0f;
        // Example for a 1280 by 720 world: eighth is 160 and band is 240. Left spans x 0-160 and
        // right spans x 160-320, both over the lowest 240. Main covers x 320-1280 at full height.
        // Action is a 128 square at x 352. Pause is the 100 square at 1180,620.
        float band = h / 3.0f;

        leftZone = new Rectangle(0.0f, 0.0f, eighth, band);
        rightZone = new Rectangle(eighth, 0.0f, eighth, band);
        mainZone = new Rectangle(eighth * 2.0f, 0.0f, w - 2.0f * eighth, h);
        actionZone = new Rectangle(eighth * 2.0f + 32.0f, 0.0f, 128.0f, 128.0f);
        pauseZone = new Rectangle(w - 100.0f, h - 100.0f, 100.0f, 100.0f);
    }

    /**
     * Classify a touch/click position into a zone.
     * Updates the internal state. No object allocation per call.
     */
    public final void update(float screenX, float screenY) {
        touchPoint.set(screenX, screenY);
        screen.unproject(touchPoint);

        worldPoint.set(screenX, screenY);
        camera.unproject(worldPoint);

        // The test order sets priority where rectangles overlap. Action and pause both lie inside
        // main, so they are tested first. Action only counts when the player can charge; otherwise
        // that spot falls through to main.
        if (actionZone.contains(touchPoint) && levelState.canActivateCharge()) {
            state = 4;
        } else if (leftZone.contains(touchPoint)) {
            state = 1;
        } else if (rightZone.contains(touchPoint)) {
            state = 2;
        } else if (pauseZone.contains(touchPoint)) {
            state = 5;
        } else if (mainZone.contains(touchPoint)) {
            state = 3;
        } else {
            state = -1;
        }
    }

    public final boolean isInMainZone() {
        return this.state == 3;
    }
}
