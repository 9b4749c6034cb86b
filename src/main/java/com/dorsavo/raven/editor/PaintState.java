/*
 * Shared state for the painter's reach simulation: PaintStateTracker sets pending and counter
 * while active is true, and clampToOne raises values below 1 to 1 and truncates the rest.
 */
package com.dorsavo.raven.editor;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.sim.ReachPlanner;

public final class PaintState {
    double timer = 0; double delay = 2;  boolean pending = false; int counter =  0;
    boolean active = false;
    ReachPlanner jumpSim;
    RavenGame game;
    public PaintState(ReachPlanner jumpSim, RavenGame game) {
        this.jumpSim = jumpSim;
        this.game = game;
    }
    static int clampToOne(float value) {
        return (int) ((value < 1) ? (1) : (value));
    }
}
