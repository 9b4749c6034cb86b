/*
 * Handles the first touch of each gesture during a level. While the level flow is busy, the touch
 * is consumed. After a death, it records statistics and then either leaves the level or opens the
 * map panel. Otherwise it asks GateZones to classify the point and triggers the matching
 * controller action and button pulse. When suppressed is set, zone touches only raise the four
 * counters instead of acting. Every other gesture callback reports the event as unhandled.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.controls.ActionButtons;
import com.dorsavo.raven.controls.buttons.ButtonLayout;
import com.dorsavo.raven.effects.Controller;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.model.StageState;

public final class GateTouchListener implements GestureDetector.GestureListener {
    private Controller gameInput;
    private LevelScreen levelFlow;
    private RavenGame session;
    private GateZones gate;
    /**
     * These count touches on each zone while suppressed is true, and nothing in this class resets
     * them; pauseCount is raised by state 4, the action zone, not by the pause zone.
     */
    public int leftCount = 0;
    public int rightCount = 0;
    public int actionCount = 0;
    public int pauseCount = 0;
    /**
     * Must be assigned before an unsuppressed touch lands in zone 1, 2 or 3, because those
     * branches use it without a null check.
     */
    public ActionButtons ui;
    /**
     * When true, zone touches are counted instead of being sent to the controller; the pause zone
     * (state 5) still acts either way.
     */
    public boolean suppressed;

    public GateTouchListener(Controller gameInput, RavenGame session, LevelScreen levelFlow, GateZones gate) {
        this.gameInput = gameInput;
        this.session = session;
        this.levelFlow = levelFlow;
        this.gate = gate;
    }

    @Override
    public final boolean touchDown(float x, float y, int pointer, int button) {
        // Stays false on every path except a busy level flow, so only that case consumes the
        // touch.
        boolean handled = false;
        if (levelFlow.isBusy()) {
            handled = true;
        } else {
            Level level = this.session.level;
            // First death branch: isDeathReady (elapsed of at least 1.25) together with more than
            // three hits. Stones are taken, and the gate is marked complete unless the stage is a
            // chunk pool.
            if ((level.isDeathReady() && level.hitCount > 3)) {
                takeStones();
                RavenGame session = this.session;
                if (!session.level.getStageInfo().isChunkPool()) {
                    session.gamerState.completeGate(session.level.currentMapInfo, session.uiStage.tutorialActor.nodeController.nodes);
                }
                levelFlow.exitLevel();
                return false; // the touch that ends the level acts on no zone
            } else if ((this.session.level.deathTime >= 0.25f)) {
                this.takeStones();
                final Gate mapZone = this.session.level.currentMapInfo;
                if (!mapZone.isGauntlet()) {
                    final StageState gateStats = this.session.gamerState.getStageState(mapZone.index);
                    final double d = this.session.level.getDistance();
                    // The value from engine.player.position.x is scaled against the level distance, so a
                    // value equal to the distance gives 20; for example, 250 over 500 gives 10. A
                    // zero distance is replaced by 1 to avoid dividing by zero.
                    final int deathX = (int) (this.session.level.engine.player.position.x * 20.0 / ((d == 0.0) ? 1.0 : d));
                    gateStats.stageStats.incDeathCountPosition(deathX);
                    this.session.gamerState.getGamerStats().diedOnGate(this.session.level.currentMapInfo);
                    Gdx.app.log("DEATH REGISTER", "Registering death at position " + deathX + " on map " + mapZone.index + "There have been " + this.session.gamerState.getGamerStats().getConsecutiveDeathsOnMap() + " consecutive deaths.");
                }
                this.session.level.currentMapInfo.isGauntlet();
                if (this.session.level.hasActiveGate() && !this.session.level.getStageInfo().isGauntlet()) {
                    levelFlow.showPanel(levelFlow.mapPanel);
                } else {
                    if (!this.session.level.getStageInfo().isChunkPool()) {
                        levelFlow.setGate(this.session.level.currentMapInfo);
                    }
                    levelFlow.exitLevel();
                    return false;
                }
            }
            // Zone handling still runs in the same call after the continue dialog is offered.
            gate.update(x, y);
            if ((gate.state == 1)) {
                if (!suppressed) {
                    // Zone 1 sends jumpPressed and lights the JUMP button, its slot, and the first
                    // layout button at full alpha.
                    gameInput.jumpPressed();
                    ActionButtons buttons = ui;
                    buttons.getButton(ActionButtons.JUMP).startPulse();
                    ButtonLayout layout = buttons.layout;
                    layout.buttons.get(0).alpha = 1.0F;
                    layout.getSlot(ActionButtons.JUMP).startPulse();
                } else { 
                    ++leftCount; 
                
                }
            }
            if ((gate.state == 2)) { 
                if (!suppressed) {
                    // Zone 2 sends jumpReleased and lights the SLIDE button, its slot, and the
                    // second layout button at full alpha.
                    gameInput.jumpReleased();
                    ActionButtons buttons = ui;
                    buttons.getButton(ActionButtons.SLIDE).startPulse();
                    ButtonLayout layout = buttons.layout;
                    layout.buttons.get(1).alpha = 1.0F;
                    layout.getSlot(ActionButtons.SLIDE).startPulse();
                } else { 
                    ++rightCount; 
                
                }
            }
            if (gate.isInMainZone()) {
                if (!suppressed) {
                    // worldPoint was unprojected through the world camera by the update call
                    // above, so the shot aims in world coordinates.
                    gameInput.shoot(this.gate.worldPoint);
                    ui.getButton(ActionButtons.SHOOT).startPulse();
                } else { 
                    ++actionCount; 
                
                }
            }
            if ((gate.state == 4)) { 
                if (!suppressed) {
                    // State 4 is only set when the player could activate the charge at the moment
                    // of classification.
                    gameInput.activateCharge();
                } else { 
                    ++pauseCount; 
                
                }
            }
            if ((gate.state == 5)) {
                // The pause zone opens the main panel even while suppressed.
                levelFlow.showMain();
            }
        }
        return handled;
    }
    /**
     * Shared by both death branches, so stones are taken before the level is left or the panel is
     * shown.
     */
    private void takeStones() {
        this.session.gamerState.takeStones(this.session.level);
    }

    @Override
    public final boolean tap(float x, float y, int count, int button) { return false; }
    @Override
    public final boolean longPress(float x, float y) { return false; }
    @Override
    public final boolean fling(float velocityX, float velocityY, int button) { return false; }
    @Override
    public final boolean pan(float x, float y, float deltaX, float deltaY) { return false; }
    @Override
    public final boolean panStop(float x, float y, int pointer, int button) { return false; }
    @Override
    public final boolean zoom(float initialDistance, float distance) { return false; }
    @Override
    public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) { return false; }
    @Override
    public final void pinchStop() { }
}
