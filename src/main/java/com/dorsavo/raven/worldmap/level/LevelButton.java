/*
 * Draws one world-map level button in three layers: the background tinted with fadeColor(0), then
 * the stone orbit at rest, then the front region, gold when highlighted.
 */
package com.dorsavo.raven.worldmap.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.packing.NoopLayout;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

public final class LevelButton extends NoopLayout {
    public boolean highlighted = false;

    private StoneOrbit orbit;

    private TextureAtlas.AtlasRegion bgRegion, frontRegion, goldRegion;

    public LevelButton(UiAssets assets, StoneOrbit orbit) {
        this.orbit = orbit;
        bgRegion = assets.findSprite("ui/worldMap/levelButtonBgCirc");
        frontRegion = assets.findSprite("ui/worldMap/levelButtonFrontHighlighted");
        goldRegion = assets.findSprite("ui/worldMap/levelButtonFrontHighlightedGold");
    }

    @Override
    public final void draw(Batch batch, float x, float y, float width, float height) {
        batch.setColor(LevelButtonRenderer.fadeColor(0f));

        batch.draw(bgRegion, x, y);

        // Resets the tint so the orbit and the front region are not faded; a collected,
        // unhighlighted stone at scale 1 leaves the batch at (1, 1, 1, 1), so the front also draws
        // untinted.
        batch.setColor(Color.WHITE);
        // animT 0 draws each stone at its plain offset, with no spreading.
        orbit.draw(batch, x, y, 0);
        batch.draw(highlighted ? goldRegion : frontRegion, x, y);
    }
}
