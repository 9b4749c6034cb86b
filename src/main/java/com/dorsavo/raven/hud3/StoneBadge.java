/*
 * Shows a round badge of collectible stones for a gate: the backing is a child actor, while the
 * stone orbit and a shine overlay are drawn by hand on top, in that order. update fills the orbit
 * for a gate and marks what the hero has collected, and showUncollected highlights stones newly
 * collected between two progress snapshots.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.IndexHolder;
import com.dorsavo.raven.model.StoneProgress;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

public final class StoneBadge extends Group {

        private Image backing;
        private Image shine;
        public StoneOrbit stoneView;
        
        public StoneBadge(UiAssets context) {
            super();
            setSize(98, 98);
            backing = new Image(context.findSprite("ui/heroic/largeStoneBacking"));
            addActor(backing);
            
            // Not added as a child, so the group neither acts on nor draws it; draw positions it
            // each frame.
            shine = new Image(context.findSprite("ui/heroic/shineOverlay"));
            stoneView = new StoneOrbit(0.175f);
        }
    
        public void update(Gate gate, UiAssets context, Hero hero) {
            stoneView.populate(context, gate);
            stoneView.syncCollected(hero, gate);
        }
        
        @Override
        public void draw(Batch out, float parentAlpha) {
            super.draw(out, parentAlpha);
            // Stones draw over the backing, inset 4 units from the group's corner.
            stoneView.draw(out, getX() + 4, getY() + 4, 0);
            
            shine.setPosition(getX(), getY());
            shine.draw(out, parentAlpha);
        }
        
        @Override
        public void act(final float delta) {
            super.act(delta);
            stoneView.update(delta);
        }

        public void showUncollected(StoneProgress prev, StoneProgress newest) {
            stoneView.clearHighlights();
            for (IndexHolder stone : newest.collectedStones) {
                // Highlights only stones present in newest but not collected in prev.
                if (!prev.isStoneCollected(stone.getIndex())) {
                    stoneView.highlight(stone.getIndex());
                }
            }
        }
    }
