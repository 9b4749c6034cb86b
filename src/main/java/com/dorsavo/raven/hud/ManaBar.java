/*
 * Holds the state and art of a segmented mana bar and draws its fill into an offscreen buffer.
 * renderFill paints the tinted fill and then the mask into frameBox, and PlayerHud later draws
 * that buffer along with the glass patch, dividers, edge and particles. For the buffer to show the
 * current fill, renderFill has to run before PlayerHud.render in the same frame. The segment
 * helpers split width by segments, and reset restores the colour, flash and fade state and
 * recycles the particle system.
 */
package com.dorsavo.raven.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.BufferedSprite;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.particle.ParticleRenderer;
import com.dorsavo.raven.particle.ParticleSystem;

public final class ManaBar {
    public static final Color ACTIVE_COLOR = new Color(0.05f, 0.25f, 0.7f, 1f);
    public static final Color IDLE_COLOR = new Color(0.1f, 0.4f, 0.1f, 1f);
    static final Color tmpColor = new Color();
    private static final Matrix4 tmpMatrix = new Matrix4();
    
    public BufferedSprite frameBox;
    
    public NinePatch backSprite;
    public NinePatch fillSprite;
    NinePatch frontSprite;
    
    public ParticleSystem effect;
    public ParticleRenderer effectRenderer;
    
    TextureAtlas.AtlasRegion edgeRegion;
    TextureAtlas.AtlasRegion dividerRegion;
    public TextureAtlas.AtlasRegion sourceRegion;
    TextureAtlas.AtlasRegion tentacleRegion;
    TextureAtlas.AtlasRegion heartRegion;
    
    public Array<Particle> particles;
    
    /** Offset of the buffered frame sprite. */
    int frameOffset;
    /** Number of divisions in bar. */
    public int segments;
    
    /** Fill level of the bar. */
    public float displayedAmount;
    /** Horizontal offset of the edge region from the bar's left side. */
    public float edgeOffset;
    
    public Color tint;
    public float fadeAlpha;
    
    public boolean flashing;
    
    /**
     * When above zero, pulses the scale of the slime heart.
     */
    public float shake;
    public int frame;
    
    public int width;
    public int height;
    public int outerWidth;
    public int outerHeight;
    
    private int paddedWidth;
    public int paddedHeight;
    
    public ManaBar (UiAssets assets) {
        this.edgeOffset = 0.0f;
        // Set to -1 so that, with the one-pixel padding, fill drawn at (1, 1) in the buffer lands
        // on the bar's own left edge when PlayerHud positions the sprite.
        this.frameOffset = -1;
        // Starts at -1. isSegmentFilled, segmentEnd and PlayerHud all divide by it, so it needs a
        // positive count before they give sensible values.
        this.segments = -1;
        this.tint = new Color();
        this.fadeAlpha = 0.0f;
        this.flashing = false;
        this.shake = 0.0f;
        this.frame = 0;
        width = 256;
        height = 24;
        // Adds one pixel on each side: 256x24 becomes 258x26 for the buffer, and 260x28 for the
        // outer size.
        paddedWidth = width + 2;
        paddedHeight = height + 2;
        outerWidth = width + 4;
        outerHeight = height + 4;
        
        frameBox = new BufferedSprite(paddedWidth, paddedHeight);
        backSprite = assets.barMaskPatch;
        fillSprite = assets.solidWhitePatch;
        frontSprite = assets.glassBarPatch;
        
        effect = new ParticleSystem(2, assets.pool);
        effectRenderer = new ParticleRenderer(null, new CameraBounds(), effect);
        
        edgeRegion = assets.findSprite("ui/hud/manaEdge");
        dividerRegion = assets.findSprite("ui/hud/manaBarDivider");
        sourceRegion = assets.findSprite("ui/hud/particleSource");
        tentacleRegion = assets.findSprite("ui/hud/poisonSlimeTenticles");
        heartRegion = assets.findSprite("ui/hud/poisonSlimeHeart");
        
        particles = new Array<>();
        // PlayerHud reads one particle per segment, so with three particles segments can be at
        // most 3.
        for (int i = 0; i < 3; i++) {
            particles.add(new Particle(assets.manaGlowPatch));
        }
        
        // Called last so it sets the tint on the Color created above.
        reset();
    }
    
    public final void reset () {
        this.effect.recycleAll();
        
        flashing = false;
        fadeAlpha = 0;
        tint.set(ACTIVE_COLOR);
    }
    
    /**
     * Draws the bar into frameBox, which PlayerHud then shows: the fill in tint from the left edge
     * to edgeOffset, cut by the bar mask. Runs outside batch.begin/end and keeps the batch's
     * projection.
     */
    public final void renderFill (SpriteBatch batch) {
        // The projection is saved first and restored at the end, so the caller's batch keeps the
        // projection it had.
        tmpMatrix.set(batch.getProjectionMatrix());
        frameBox.render(batch);
        // Clears the buffer to transparent so only this frame's fill stays; without it, the
        // previous fill would remain.
        Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setColor(Color.WHITE);
        // Inside the one-pixel padding of the buffer.
        fillSprite.setColor(tint);
        // Width follows the fill position. For example, edgeOffset 128 fills half of the 256-pixel
        // bar.
        fillSprite.draw(batch, 1, 1, edgeOffset, height);
        // The mask clears the alpha outside the bar's shape.
        BufferedSprite.beginAlphaBlend(batch);
        // The mask covers the whole padded buffer (258x26) so it also trims the padding.
        backSprite.draw(batch, 0, 0, paddedWidth, paddedHeight);
        BufferedSprite.endAlphaBlend(batch);
        // endAlphaBlend unbinds the buffer but leaves the buffer's GL viewport.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
        batch.setProjectionMatrix(tmpMatrix);
    }
    
    public final boolean isSegmentFilled (int index) {
        // Example: with 4 segments, index 1 needs displayedAmount >= 0.5 to count as filled.
        float segment = 1f / segments * (index + 1);
        return this.displayedAmount >= segment;
    }
    
    public final float segmentEnd (int index) {
        // Example: width 256 and 4 segments give 64 per segment, so index 1 ends at 128.
        return (width / (float) segments) * (index + 1);
    }
    
    public final float getLeftOffset () {
        // Returns -128 for width 256, which centres the bar on the origin; getBottomOffset does
        // the same vertically, giving -12.
        return -width * 0.5f;
    }
    
    public final float getBottomOffset () {
        return -height * 0.5f;
    }
    
    /**
     * A single glow particle. It starts active, with a 0.6 lifetime, but is drawn by PlayerHud
     * only once emitting is set, and its alpha comes from age / lifetime.
     */
    public final class Particle {
        NinePatch sprite;
        public boolean active;
        public float x;
        public float y;
        public float width;
        public float height;
        public float age;
        public boolean emitting;
        public float lifetime;
        
        public Particle (NinePatch sprite) {
            active = true;
            age = 0;
            emitting = false;
            this.sprite = sprite;
            lifetime = 0.6f;
        }
    }
}
