package com.dorsavo.raven.hud3;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.g2d.a;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.IndexHolder;
import com.dorsavo.raven.model.StoneProgress;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

/**
 * Badge showing a gate's stones on a backing, with a shine overlay on top.
 */
public final class StoneBadge extends com.badlogic.gdx.f.a.e {

        private d backing;
        private d shine;
        public StoneOrbit stoneView;
        
        public StoneBadge(UiAssets context) {
            super();
            d(98, 98);
            backing = new d(context.findSprite("ui/heroic/largeStoneBacking"));
            c(backing);
            
            // Not added as a child; it is drawn by hand after the stones so it sits above them.
            shine = new d(context.findSprite("ui/heroic/shineOverlay"));
            stoneView = new StoneOrbit(0.175f);
        }
    
        public void update(Gate gate, UiAssets context, Hero hero) {
            stoneView.populate(context, gate);
            stoneView.syncCollected(hero, gate);
        }
        
        @Override
        public void a(a out, float parentAlpha) {
            super.a(out, parentAlpha);
            stoneView.draw(out, g_3 + 4, h_3 + 4, 0);
            
            shine.a(g_3, h_3);
            shine.a(out, parentAlpha);
        }
        
        @Override
        public void a(final float delta) {
            super.a(delta);
            stoneView.update(delta);
        }

        public void showUncollected(StoneProgress prev, StoneProgress newest) {
            // Cleared first so highlights from an earlier call don't carry over; only stones new
            // since prev are highlighted.
            stoneView.clearHighlights();
            for (IndexHolder stone : newest.collectedStones) {
                if (!prev.isStoneCollected(stone.getIndex())) {
                    stoneView.highlight(stone.getIndex());
                }
            }
        }
    }
