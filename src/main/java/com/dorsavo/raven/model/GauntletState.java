/*
 * Stage state for a gauntlet that also keeps the highest mark reached.
 */
package com.dorsavo.raven.model;

public final class GauntletState extends StageState {
    public int bestMark;

    public final void updateMark(int mark) {
        this.bestMark = Math.max(mark, this.bestMark);
    }
}
