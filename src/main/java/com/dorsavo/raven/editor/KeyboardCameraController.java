/*
 * Moves the editor camera from the keyboard and jumps it between timed markers of the level. Held
 * W/A/S/D scroll it with addX/addY. Released keys nudge it with moveX/moveY and, with left Ctrl or
 * left Shift, snap its x to the next or previous entry of one of the stage's timed lists. The
 * camera field must be set before any key event arrives, and altHeld carries left Alt's state from
 * onKeyHeld to onKeyUp.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Input.Keys;
import com.dorsavo.input.InputController;
import com.dorsavo.input.SlotStates;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.NearestList;
import com.dorsavo.raven.level.Timed;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.physics.Movable;

public final class KeyboardCameraController extends InputController {
    public Movable camera;
    /**
     * Base step per key event; onKeyHeld scales a local copy, so this field keeps its value.
     */
    private float speed = 30;
    private boolean altHeld = false;
    private Level screen;

    public KeyboardCameraController(Level screen) {
        this.screen = screen;
    }
    /**
     * Held keys scroll with addX/addY only once delta passes 0.1, and only without Ctrl, so Ctrl+W
     * and similar reach onKeyUp shortcuts instead. With Alt held the step is 30 * 5 = 150.
     */
    @Override public final boolean onKeyHeld(int keycode,float delta,SlotStates states) {
        float speed = this.speed;
        // left Alt speeds the camera up
        if (keycode == Keys.ALT_LEFT) { altHeld = true; }
        // altHeld stays set until onKeyUp sees left Alt released.
        if (altHeld) { speed *= 5; }
        if (delta > 0.1f && !states.isActive(Keys.CONTROL_LEFT)) {
            if (keycode == Keys.A) { moveCamera(-speed,0,true); return true; }
            if (keycode == Keys.D) { moveCamera(speed,0,true); return true; }
            if (keycode == Keys.W) { moveCamera(0,speed,true); return true; }
            if (keycode == Keys.S) { moveCamera(0,-speed,true); return true; }
        }
        return false;
    }
    @Override public final boolean onKeyUp(int keycode,SlotStates states) {
        if (keycode == Keys.ALT_LEFT) { altHeld = false; }
        // Keys the slot states report as done are skipped, so they neither snap nor move the
        // camera.
        if (!states.isDone(keycode)) {
            if (states.isActive(Keys.CONTROL_LEFT)) {
                if (keycode == Keys.G) {
                    // gateState.last() is cast to SpawnPoint; when it returns null the camera
                    // stays put, otherwise its x jumps to that spawn's time.
                    SpawnPoint last = (SpawnPoint) screen.stageData.gateState.last();
                    if (last != null) { camera.setX(last.getTime()); }
                }
                if (keycode == Keys.RIGHT_BRACKET) { snapToNextTile(screen.stageData.gateState); }
                if (keycode == Keys.LEFT_BRACKET) { snapToPrevTile(screen.stageData.gateState); }
                if (keycode == Keys.O) { snapToNextTile(screen.stageData.pathingData); }
                if (keycode == Keys.T) { snapToNextTile(screen.stageData.spawnTracker); }
                if (keycode == Keys.H) { snapToNextTile(screen.stageData.hudData); }
            }
            if (states.isActive(Keys.SHIFT_LEFT)) {
                if (keycode == Keys.H) { snapToPrevTile(screen.stageData.hudData); }
            }
            // On release the step is the field's unscaled 30, since altHeld is not applied here.
            if (keycode == Keys.A) { moveCamera(-speed,0,false); }
            else if (keycode == Keys.D) { moveCamera(speed,0,false); }
            else if (keycode == Keys.W) { moveCamera(0,speed,false); }
            else if (keycode == Keys.S) { moveCamera(0,-speed,false); }
        }
        return false;
    }
    /**
     * js picks addX/addY, used by held keys, over moveX/moveY, used by released keys; zero offsets
     * are skipped so only the pressed axis changes.
     */
    private void moveCamera(float xOffset,float yOffset,boolean js) {
        if (!js) {
            if (xOffset != 0) { camera.moveX(xOffset); }
            if (yOffset != 0) { camera.moveY(yOffset); }
        } else {
            if (xOffset != 0) { camera.addX(xOffset); }
            if (yOffset != 0) { camera.addY(yOffset); }
        }
    }
    /**
     * Picks the entry after the one nearest the camera x, wrapping from the last entry to the
     * first. Example: times 10, 20, 30, camera at 19 and findNearest giving 20: the loop finds it
     * at index 1, index becomes 2 and the camera moves to 30; had the nearest been 30, index 3
     * would wrap to 10. When findNearest gives null, the first entry with a later time is used,
     * and failing that the first entry.
     */
    private <T extends Timed> void snapToNextTile(NearestList<T> list) {
        float prevTime = camera.getVector().x;
        T next = list.findNearest(prevTime);
        if (next == null) {
            for (int i=0; i<list.size(); i++) { T entry = list.get(i); if (entry.getTime() > prevTime) { next = entry; break; } }
        } else {
            if (list.size() != 0) {
                int index = 0; for (int i=0; i<list.size(); i++) { if (list.get(i) == next) {index = i + 1; break;} }
                if (index >= list.size()) { next = list.get(0); } else { next = list.get(index); }
            } else { next = null; }
        }
        if (next == null) { if (list.size() != 0) { next = list.get(0); } }
        if (next != null) { camera.setX(next.getTime()); }
    }
    /**
     * Mirror of snapToNextTile: the entry before the nearest one, wrapping from the first to the
     * last; with no nearest match it scans backwards for an earlier time and then falls back to
     * list.last().
     */
    private <T extends Timed> void snapToPrevTile(NearestList<T> list) {
        float prevTime = camera.getVector().x;
        T next = list.findNearest(prevTime);
        if (next == null) {
            for (int i=list.size()-1; i>=0; i--) { T entry = list.get(i); if (entry.getTime() < prevTime) { next = entry; break; } }
        } else {
            if (list.size() != 0) {
                int index = list.size(); for (int i=0; i<list.size(); i++) { if (list.get(i) == next) {index = i - 1; break;} }
                if (index < 0) { next = list.get(list.size() - 1); } else { next = list.get(index); }
            } else { next = null; }
        }
        if (next == null) { next = list.last(); }
        if (next != null) { camera.setX(next.getTime()); }
    }
}
