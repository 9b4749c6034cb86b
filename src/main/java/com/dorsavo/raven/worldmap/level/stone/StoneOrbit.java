/*
 * Keeps the stones of one gate around a level button. populate must run first, since syncCollected
 * and highlight index into the stones it builds. populate creates one stone per asset offset and
 * colours it from the gate's stone setup, syncCollected copies the hero's collection flags, update
 * spins the pulse of highlighted stones, and draw positions each stone, optionally spreading it
 * outward by animT.
 */
package com.dorsavo.raven.worldmap.level.stone;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.spritecutter.OffsetGroup;
import com.dorsavo.math.IntPoint;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.StoneSetup;

import java.util.Iterator;

public final class StoneOrbit {
    /**
     * Static scratch vectors shared by all orbits and overwritten for each stone in draw.
     */
    private static final Vector2 tmpVecA = new Vector2();
    private static final Vector2 tmpVecB = new Vector2();
    private static final Vector2 tmpVecC = new Vector2();
    private static final Vector2 tmpVecD = new Vector2();
    private static final Vector2 tmpVecE = new Vector2();

    /**
     * Indexed by colour type, so colour values in the stone setup must be 0 or 1.
     */
    private static Color[] STONE_COLORS = {
        new Color(1.0f,0.2f,0.2f,1), // red
        new Color(0.4f,0.4f,1.0f,1) // blue
    };

    private static float[] STONE_ALPHAS = {
        0.3f,
        0.4f
    };

    /**
     * Scales the draw centre, the stone offsets, the spread and the sprite choice.
     */
    private float radius;

    /**
     * Copied into every stone at draw time, where it acts as opacity.
     */
    public float scale = 1;

    public Array<Stone> stones;

    public StoneOrbit(float radius) {
        this.radius = radius;
        stones = new Array<>();
    }

    public final void update(float delta) {
        Iterator<Stone> itr = stones.iterator();
        while (itr.hasNext()) {
            Stone stone = itr.next();
            if (stone.highlighted) {
                // Three turns per second: with delta 0.1 the angle grows by 108 degrees, and the
                // loop wraps it back under 360.
                stone.angle += 3.0f * delta * 360.0f;
                while (stone.angle > 360) {
                  stone.angle -= 360;
                }
            }
        }
    }

    public final void draw(Batch batch, float x, float y, float animT) {
        Iterator<Stone> itr = stones.iterator();
        while (itr.hasNext()) {
            Stone stone = itr.next();
            stone.scale = scale;

            // With radius 1, the centre lies 40 units right of and above x and y.
            float centreX = x + radius * 40.0f;
            float centreY = y + radius * 40.0f;

            // At animT 0 the animated path would give the same spot, because offsetVec reduces to
            // the stone's centre and subtracting half the region leaves the centre plus offset.
            if (animT != 0) {
                Vector2 offsetVec = tmpVecA;
                Vector2 centreVec = tmpVecB;
                Vector2 stoneVec = tmpVecC;
                Vector2 midVec = tmpVecD;
                Vector2 aroundVec = tmpVecE;
                // midVec is half of 432*radius on each axis, and aroundVec runs from there to the
                // stone's centre.
                centreVec.set(432,432).scl(radius);
                midVec.set(centreVec).scl(0.5f);
                stoneVec.set(stone.offset.x, stone.offset.y);
                stoneVec.add(stone.region.getRegionWidth() * 0.5f, stone.region.getRegionHeight() * 0.5f);
                aroundVec.set(stoneVec).sub(midVec);
                float len = aroundVec.len();
                // push the stone outwards and twist it around the centre as animT grows
                offsetVec.set(aroundVec).nor().scl(len + 320 * animT * radius);
                // With animT 0.5 and radius 1, the stone moves 160 units further out and turns 60
                // degrees.
                offsetVec.rotate(120 * animT);
                offsetVec.add(midVec);

                float drawX = centreX + offsetVec.x;
                float drawY = centreY + offsetVec.y;
                // Subtracts half the region, because Stone.draw takes the corner, not the centre.
                stone.draw(batch, drawX - stone.region.getRegionWidth() * 0.5f, drawY - stone.region.getRegionHeight() * 0.5f);
            } else {
                stone.draw(batch, centreX + stone.offset.x, centreY + stone.offset.y);
            }
        }
    }

    public final void populate(UiAssets assets, Gate gate) {
        // Clearing first makes a repeat call replace the stones rather than append to them.
        stones.clear();
        StoneSetup stoneSetup = gate.stoneSetup;
        OffsetGroup offsetGroup = assets.stoneOffsets.get(0, stoneSetup.group);

        // The stone count comes from the offset group, not from colors; with 5 offsets and 3
        // colours, stones 3 and 4 get colour type 0 with alpha 0.
        for (int i=0; i<offsetGroup.size(); i++) {
            Stone stone = new Stone();

            int colorType;
            boolean isValid;
            if (i < stoneSetup.colors.length) {
                isValid = true;
                colorType = stoneSetup.colors[i];
            } else {
                isValid = false;
                colorType = 0;
            }

            stone.region = assets.getStoneSprite(stoneSetup.group, colorType, i, radius);
            // Colour type 2 selects the highlight sprite.
            stone.highlightRegion = assets.getStoneSprite(stoneSetup.group, 2, i, radius);
            stone.color.set(STONE_COLORS[colorType]);
            stone.alpha = STONE_ALPHAS[colorType];
            if (!isValid) {
                stone.alpha = 0;
            }

            IntPoint offset = offsetGroup.getOffset(i);
            // Offsets from the asset are scaled by radius to match the sprites.
            stone.offset.set(offset.x * radius, offset.y * radius);

            stones.add(stone);
        }
    }

    public final void syncCollected(Hero hero, Gate gate) {
        // Stone i reads collection flag i, so the flags must follow the order populate builds.
        for (int i=0,l=stones.size; i<l; i++) {
            Stone stone = stones.get(i);
            boolean collected = hero.getStageState(gate.index).stoneCollection.isStoneCollected(i);
            stone.collected = collected;
        }
    }

    public final void highlight(int index) {
        // index must be below stones.size.
        stones.get(index).highlighted = true;
    }

    public final void clearHighlights() {
        for (int i=0,l=stones.size; i<l; i++) {
            stones.get(i).highlighted = false;
        }
    }
}
