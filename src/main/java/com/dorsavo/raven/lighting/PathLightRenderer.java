package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.chain.Segment;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

/** Draw the path shadow quad.
 *
 */
public final class PathLightRenderer extends FillRenderer {
    /**
     * Reference to the path.
     *
     */
    private PathList path;

    /** Segments visited during the current draw.
     *
     */
    private Array<Segment> visited;

    /**
     * @param frame Light data.
     * @param path Border data.
     */
    public PathLightRenderer (ScreenBounds frame, PathList path) {
        super(frame);
        this.path = path;
        this.visited = new Array<Segment>();
    }

    @Override
    public final void draw (SpriteBatch batch, TintStack tinting) {
        this.updateEdges();

        // A path with fewer than two points draws nothing.
        if (this.path.getPoints().size() > 1) {
            visited.clear();

            // Walk back from the point at the right edge
            float rightEdge = this.rightEdge;
            // Starts one before the point found at the right edge, clamped to 0.
            int leftEdge = this.path.indexAt(rightEdge) - 1;
            if (leftEdge < 0) {
                leftEdge = 0;
            }

            for (int i = leftEdge; i >= 0; i--) {
                Segment first = this.path.getPoints().get(i);

                // Stop drawing on the first segment out of view
                if (!this.isVisible(first)) {
                    // The walk runs right to left and ends at the first point not visible, so
                    // visible points further left are not reached.
                    break;
                }

                // Chains already drawn are skipped
                else if (first.fixed) {
                } else {
                    // Each chain is drawn once: all its segments are flagged so later points of
                    // the same chain are skipped.
                    drawSegments(first, tinting);

                    // Mark edges as visible
                    markVisited(first);

                    // Mark forward
                    Segment downstream = first;
                    while (downstream.next != null) {
                        downstream = downstream.next;
                        markVisited(downstream);
                    }

                    // Mark backward
                    Segment upstream = first;
                    while (upstream.prev != null) {
                        upstream = upstream.prev;
                        markVisited(upstream);
                    }
                }
            }

            // Every flag set here is cleared again so the next draw starts clean.
            Iterator<Segment> iter = visited.iterator();
            while (iter.hasNext()) {
                Segment placed = iter.next();
                placed.fixed = false;
            }
        }
    }

    /** Set a segment as visited using its flag and storing it for resetting after drawing is complete.
     *
     * @param segment Segment to mark.
     */
    private void markVisited (Segment segment) {
        segment.fixed = true;
        visited.add(segment);
    }
}
