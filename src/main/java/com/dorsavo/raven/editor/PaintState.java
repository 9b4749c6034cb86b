package com.dorsavo.raven.editor;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.sim.ReachPlanner;

public final class PaintState {
    double minValue = 0; double maxValue = 2;  boolean active = false; int counter =  0;
    boolean tracking = false;
    ReachPlanner timer;
    RavenGame game;
    public PaintState(ReachPlanner timer, RavenGame game) {
        this.timer = timer;
        this.game = game;
    }
    /**
     * Values below 1 give 1 and others truncate, so 2.7 gives 2.
     */
    static int clampToOne(float value) {
        return (int) ((value < 1) ? (1) : (value));
    }
}
