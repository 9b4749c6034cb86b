/*
 * Node factory that, while the shared PaintState is active, marks each merge as pending and stores
 * depth plus 100 in counter; the node is built the same either way.
 */
package com.dorsavo.raven.editor;

import com.dorsavo.raven.sim.NodeFactory;

public final class PaintStateTracker extends NodeFactory {
    private PaintState state;

    public PaintStateTracker(PaintState state) {
        this.state = state;
    }

    @Override
    public final Object merge(Object value, short sqrt, int depth, int time) {
        Object node = createNode(value, sqrt, time);
        if (state.active) {
            state.pending = true;
            state.counter = depth + 100;
        }
        return node;
    }
}
