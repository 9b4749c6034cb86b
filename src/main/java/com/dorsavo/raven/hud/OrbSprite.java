/*
 * Keeps one frame of the orb sequence, chosen by index; the sequence is looked up again for every
 * instance.
 */
package com.dorsavo.raven.hud;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.raven.alternating.UiAssets;

public final class OrbSprite {
    TextureAtlas.AtlasRegion region;
    
    public OrbSprite (UiAssets assets, short sequenceIndex) {
        region = assets.findSprites("ui/hud/orb").get(sequenceIndex);
    }
}
