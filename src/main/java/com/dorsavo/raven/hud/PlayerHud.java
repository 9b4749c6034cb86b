/*
 * Draws the player's HUD from the mana bar and combo tracker state, in this order: the buffered
 * bar fill, the glass frame, segment dividers, additive edge glow and particles, the slime overlay
 * while fadeAlpha is non-zero, then the orb holder and combo orbs. x is halved to centre things
 * horizontally, while y is used as given. The frameBox it draws is filled by ManaBar.renderFill,
 * which has to run first.
 */
package com.dorsavo.raven.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.BufferedSprite;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.effects.ComboTracker;
import com.dorsavo.raven.effects.Player;

public final class PlayerHud {
    public ManaBar hud;
    
    public Player state;
    /**
     * Indexed as [comboType][orbIndex]: 4 combo types, each with 3 orbs.
     */
    private Array<Array<OrbSprite>> orbs = new Array<>();
    
    public float x;
    public float y;
    public float orbX;
    public float orbY;
    public float barWidth;
    /**
     * Offsets from (orbX, orbY) for orbs 0 to 2, so a chain can show at most three orbs.
     */
    private float[] orbXOffsets = {0.0f, 14.0f, 38.5f};
    private float[] orbYOffsets = {0.0f, -22.0f, -30.0f};
    
    private Array<TextureAtlas.AtlasRegion> orbHolder;
    
    private static final Vector2 tmpPoint = new Vector2();
    
    public float fadeProgress = 0f;
    
    public PlayerHud (UiAssets assets, Player state) {
        this.state = state;
        hud = new ManaBar(assets);
        // orbs
        for (int i = 0; i < 4; i++) {
            Array<OrbSprite> animation = new Array<>();
            for (int j = 0; j < 3; j++) {
                // Every orb in row i uses frame i, so an orb's look depends on its combo type, not
                // on its place in the chain.
                animation.add(new OrbSprite(assets, (short) i));
            }
            orbs.add(animation);
        }
        // Copies the width once, as a float; later changes to hud.width are not reflected.
        barWidth = this.hud.width;
        orbHolder = assets.findSprites("ui/hud/orbHolder");
        
        hud.reset();
    }
    
    public final void render (SpriteBatch batch) {
        short comboType = state.comboMeter.lastSkill;
        int comboCount = state.comboMeter.chain;
        
        // mana bar
        ManaBar manaBar = this.hud;
        // Example: x 800 gives -128 + 400 = 272, so the 256-wide bar is centred at x / 2. hudY is
        // y minus 20 minus 12.
        float hudX = manaBar.getLeftOffset() + x * 0.5f;
        float hudY = y - 20f + manaBar.getBottomOffset();
        
        batch.setColor(1f, 1f, 1f, 1f);
        batch.enableBlending();
        
        // buffered frame
        BufferedSprite back = manaBar.frameBox;
        // frameOffset -1 shifts the 258x26 buffer one pixel left and down, so its padding falls
        // just outside the 256x24 bar.
        back.sprite.setPosition(manaBar.frameOffset + hudX, manaBar.frameOffset + hudY);
        back.sprite.setColor(1, 1, 1, 1);
        back.sprite.draw(batch);
        
        // front patch
        manaBar.frontSprite.draw(batch, hudX, hudY, manaBar.width, manaBar.height);
        
        // Integer division happens before the float conversion: 256 / 3 gives 85, so dividers sit
        // at 85 and 170.
        float width = manaBar.width / manaBar.segments;
        float tally = 0.0f;
        
        batch.setColor(1f, 1f, 1f, 1f - manaBar.fadeAlpha);
        
        // segments - 1 dividers, one on each inner boundary.
        for (int i = 0; i < manaBar.segments - 1; i++) {
            tally += width;
            SpriteDrawing.drawCentered(batch, manaBar.dividerRegion, hudX + tally, hudY + manaBar.height / 2, 1f, 1f);
        }
        
        // edge at the current fill position
        batch.setColor(Color.WHITE);
        SpriteDrawing.beginAdditive(batch);
        float faded = 1f - manaBar.fadeAlpha;
        // Example: at 0.05 the alpha is half of faded, and at 0.95 it is also half. Between 0.1
        // and 0.9, with fadeAlpha at 0, the colour stays plain white.
        if (manaBar.displayedAmount < 0.1f) { // fades in over the bottom 10%
            batch.setColor(1f, 1f, 1f, faded * (manaBar.displayedAmount / 0.1f));
        } else if (manaBar.displayedAmount > 0.9f) { // fades out over the top 10%
            batch.setColor(1f, 1f, 1f, faded * ((1 - manaBar.displayedAmount) / 0.1f));
        } else if (manaBar.fadeAlpha != 0f) {
            batch.setColor(1f, 1f, 1f, faded);
        }
        SpriteDrawing.drawCentered(batch, manaBar.edgeRegion, hudX + manaBar.edgeOffset, hudY + manaBar.height * 0.5f, 1f,
                1f);
        
        batch.setColor(1f, 1f, 1f, 1f);
        
        // Particle i belongs to segment i, so this reads as many particles as there are segments.
        for (int i = 0; i < manaBar.segments; i++) {
            ManaBar.Particle tmpPart = manaBar.particles.get(i);
            if (tmpPart.emitting) {
                tmpPart.sprite.setColor(ManaBar.tmpColor.set(1f, 1f, 1f,
                        Easing.easeSineWithPivot(tmpPart.age / tmpPart.lifetime, 0.15f)));
                tmpPart.sprite.draw(batch, hudX + tmpPart.x, hudY + tmpPart.y, tmpPart.width,
                        tmpPart.height);
            }
        }
        SpriteDrawing.endAdditive(batch);
        
        float fade = manaBar.fadeAlpha;
        if (fade != 0f) {
            // Scale runs from 0.5 at fadeAlpha 0 to 1 at fadeAlpha 1.
            float heartScale = manaBar.fadeAlpha * 0.5f + 0.5f;
            float pulse = 0.0f;
            if (manaBar.shake > 0) {
                float wave = Easing.pulseSine(manaBar.shake);
                // Squaring keeps the pulse non-negative. It adds 10% of itself to the scale and
                // sets the rotation in degrees at ten times its value.
                pulse = wave * wave;
                heartScale *= 1 + 0.1f * pulse;
            }
            
            // Example: fadeAlpha 0.5 raises the heart 5 units, and fadeAlpha 1 leaves it at rest.
            float poisonSlimeJump = (1 - manaBar.fadeAlpha) * 10;
            batch.setColor(1f, 1f, 1f, fade);
            // poison slime tentacles and heart
            SpriteDrawing.drawCentered(batch, manaBar.tentacleRegion, hudX + 125f, hudY + 7f, 1f, 1f);
            SpriteDrawing.drawRotated(batch, manaBar.heartRegion, hudX + 115f, hudY - 26f + poisonSlimeJump,
                    heartScale, heartScale, pulse * 10f);
        }
        batch.setColor(1f, 1f, 1f, 1f);
        batch.setColor(1f, 1f, 1f, 0.45f);
        
        ComboTracker combo = state.comboMeter;
        // With no skill recorded, frame 0 is used. Otherwise the chain picks the frame, so
        // orbHolder needs chain + 1 frames.
        int comboAmount = combo.lastSkill == -1 ? 0 : combo.chain;
        batch.draw(orbHolder.get(comboAmount), x * 0.5f + -208f, y + -65.0f);
        
        // render combo orbs
        batch.setColor(1f, 1f, 1f, 1f);
        // Orbs are drawn only after a skill is recorded; comboCount indexes the offset arrays, so
        // it must stay at 3 or below.
        if (comboType != -1) {
            for (int orbIndex = 0; orbIndex < comboCount; orbIndex++) {
                tmpPoint.set(orbXOffsets[orbIndex], orbYOffsets[orbIndex]);
                OrbSprite orb = orbs.get(comboType).get(orbIndex);
                
                float orbDrawX = tmpPoint.x + orbX;
                float orbDrawY = tmpPoint.y + orbY;
                SpriteDrawing.drawRotated(batch, orb.region, orbDrawX, orbDrawY, 1f, 1f, 0.0f);
            }
        }
    }
}
