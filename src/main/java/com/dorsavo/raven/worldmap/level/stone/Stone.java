/*
 * One stone of a level button's orbit: a collected stone draws its own region, plus a pulsing
 * highlight when highlighted, while an uncollected one draws only the highlight region tinted by
 * color and alpha. scale multiplies every alpha, so it works as overall opacity.
 */
package com.dorsavo.raven.worldmap.level.stone;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public final class Stone {
    TextureAtlas.AtlasRegion region, highlightRegion;
    /**
     * StoneOrbit sets this to 0 for stones without a colour entry, so they stay invisible until
     * collected.
     */
    float alpha;

    Vector2 offset = new Vector2();
    public boolean collected = false;
    Color color = new Color();

    float scale = 1;

    boolean highlighted = false;
    /**
     * Degrees, advanced by StoneOrbit.update only while highlighted.
     */
    float angle = 0;

    final void draw(Batch batch, float centreX, float centreY) {
        if (collected) {
            batch.setColor(1, 1, 1, scale);
            batch.draw(region, centreX, centreY);

            if (highlighted) {
                // The pulse follows the angle; at 90 degrees t is 0.5 and the highlight alpha is
                // 0.25 times scale.
                float t = (MathUtils.cosDeg(angle) + 1) * 0.5f;
                batch.setColor(1, 1, 1, t * t * scale);
                batch.draw(highlightRegion, centreX, centreY);
            }
        } else {
            batch.setColor(color.r, color.g, color.b, alpha * scale);
            batch.draw(highlightRegion, centreX, centreY);
        }

        // Skipped only for unhighlighted collected stones at scale 1, whose only call passed all ones.
        if (!collected || highlighted || scale != 1) {
            batch.setColor(Color.WHITE);
        }
    }
}
