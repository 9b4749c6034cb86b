package com.dorsavo.raven.lighting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.a_2;
import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.ScreenBounds;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.packing.Thumbnail;
import com.dorsavo.patch.ShapeDrawUtil;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity2.LayerRenderer;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.tint.TintStack;

/**
 * Class controlling drawing lights to the front screen as well as the occlusion map.
 *
 */
public final class LightRenderer {
    /**
     * Cache of the sprites to draw as lights.
     *
     */
    private Array<l.a> lightTextures = new Array<l.a>();

    /**
     * Bounds of the light quad.
     *
     */
    private m lowerBounds = new m();

    /**
     * Bounds of the light quad.
     *
     */
    private m upperBounds = new m();

    /**
     * Color tinting from the top of the light quad.
     *
     */
    private Color topShadow = new Color();

    /**
     * Color tinting from the bottom of the light quad.
     *
     */
    private Color bottomShadow = new Color();

    /**
     * Color tinting applied to all lights.
     *
     */
    private Color tint = new Color();

    /** Level providing the stage colors.
     *
     */
    private Level world;

    /**
     * Game data system.
     *
     */
    private GameWorld levelData;

    /**
     * Reference to the camera.
     *
     */
    private a_2 camera;

    /**
     * Entity layer drawn into the light map.
     *
     */
    private LayerRenderer effects;

    /** Intermediate light map object.
     *
     */
    public Thumbnail lightMap;

    /**
     * Most used sprite for drawing.
     *
     */
    private l.a centreTexture;

    /**
     * Light sprite with a flat bottom edge.
     *
     */
    private l.a flatBotTexture;

    /**
     * Most used sprite for drawing.
     *
     */
    private j centreSprite;

    /** Draws path shapes into the light map.
     *
     */
    public CompositeRenderer pathRenderer;

    /**
     * @param assets Sprite resources.
     * @param camera Player camera.
     * @param tileMap Level data.
     * @param effects Entity layer.
     * @param shadows Shadow bounds.
     */
    public LightRenderer (
            UiAssets assets
            , a_2 camera
            , Level tileMap
            , LayerRenderer effects
            , ScreenBounds shadows) {
        this.world = tileMap;
        this.levelData = tileMap.engine;
        this.camera = camera;
        this.effects = effects;

        // Two pixels larger per axis than the virtual screen, one per side once drawLightMap
        // centres it on the camera.
        this.lightMap = new Thumbnail(RavenGame.VIRTUAL_WIDTH + 2, RavenGame.VIRTUAL_HEIGHT + 2);

        centreTexture = assets.findSprite("tex/lights/light64x64BrightCentre");
        flatBotTexture = assets.findSprite("tex/lights/light64x64BrightCentreFlatBot");

        // Order fixes each texture's position in the list passed to Sprite.drawLight: centre, flat
        // bottom, spotlight, torch, soft edge.
        lightTextures.a(centreTexture);
        lightTextures.a(flatBotTexture);
        lightTextures.a(assets.findSprite("tex/lights/light64x64BrightCentreSpotlight"));
        lightTextures.a(assets.findSprite("tex/lights/torch1"));
        lightTextures.a(assets.findSprite("tex/lights/light64x64BrightCentreSoftEdge"));

        centreSprite = new j(centreTexture);
        centreSprite.b(1.0f, 1.0f, 1.0f, 0.5f);

        pathRenderer = new CompositeRenderer(shadows, tileMap.rewardTracker, tileMap.tileSystem);
    }

    /**
     * Adjust the ambient light to use the given light color for drawing light map occlusion.
     *
     * @param r Red channel.
     * @param g Green channel.
     * @param b Blue channel.
     */
    public final void setLightColor (float r, float g, float b) {
        // Alpha is fixed at 1, and render also forces alpha 1 when clearing.
        this.lightMap.clearColor = new Color(r, g, b, 1.0f);
    }

    /**
     * Draw shapes and lights to the occlusion map.
     *
     * @param batch Sprite batch.
     * @param lightsEnabled Flag of whether the shadow quad is drawn.
     * @param shapes Shape drawing state, may be null to skip the path shapes.
     * @param shadowBounds Bounds of the shadow quad.
     * @param stencilEnabled Flag of whether the light sprites are drawn.
     * @param fading Layers drawn dark behind the shadow quad.
     * @param debris Entity layers drawn dark behind the shadow quad.
     */
    public final void render (k batch
            , boolean lightsEnabled
            , TintStack shapes
            , ScreenBounds shadowBounds
            , boolean stencilEnabled
            , LayerStack fading
            , LayerRenderer debris) {
        lightMap.ready = true;
        lightMap.frameBuffer.b();
        if (lightMap.ready) {
            // Clears to the ambient colour, so areas without light stay at that colour after the
            // scene is multiplied by the map.
            Gdx.h.glClearColor(lightMap.clearColor.H, lightMap.clearColor.I, lightMap.clearColor.J, 1.0f);
            Gdx.h.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        Gdx.h.glEnable(GL20.GL_BLEND);
        // Additive mode is switched off before the path shapes and turned back on only for the
        // shadow quad.
        SpriteDrawing.endAdditiveGlobal();

        if (shapes != null) {
            // Draw path shapes
            pathRenderer.draw(batch, shapes);
        }

        batch.a();

        Color topColorIntermediate = getTopShadowColor();
        Color bottomColorIntermediate = getBottomShadowColor();
        // The quad is skipped when both shadow colours are exact white in the three channels
        // tested; alpha is ignored.
        boolean tintEnabled = isTinted(topColorIntermediate) || isTinted(bottomColorIntermediate);

        // Draw shadow quad
        if (tintEnabled && lightsEnabled) {
            // Back layers are drawn as black silhouettes with alpha blending first, so the
            // additive quad lands on top of them.
            if (fading != null) {
                batch.a(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                batch.a(0.0f, 0.0f, 0.0f, 1.0f);

                // Render back layers in black
                debris.drawLayer(batch, 0, true);
                debris.drawLayer(batch, 1, true);
                debris.drawLayer(batch, 2, true);
                debris.drawLayer(batch, 3, true);

                fading.renderFar(batch);
                fading.renderBack(batch);
                fading.renderMiddle(batch);

                // Restores white and additive blending for the rest of the batch.
                batch.a(1.0f, 1.0f, 1.0f, 1.0f);
                batch.a(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            }

            batch.b();

            Gdx.h.glEnable(GL20.GL_BLEND);
            SpriteDrawing.beginAdditiveGlobal();

            // Draw shadow quad
            shapes.begin(ShapeRenderer.ShapeType.Filled);

            // Set dimensions
            lowerBounds.a(shadowBounds.min);
            // Each bound is pushed 2 units further out on this axis.
            upperBounds.a(shadowBounds.max);
            upperBounds.e += 2;
            lowerBounds.e -= 2;

            this.topShadow.a(this.getTopShadowColor());
            this.bottomShadow.a(this.getBottomShadowColor());

            // The buff manager colour is applied to both shadow colours before drawing.
            this.tint.a(this.levelData.buffManager.color);
            this.topShadow.c(this.tint);
            this.bottomShadow.c(this.tint);

            // Corners on the lower bound get the bottom colour and corners on the upper bound the
            // top colour.
            ShapeDrawUtil.drawQuad(shapes, lowerBounds.d, lowerBounds.e, lowerBounds.d, upperBounds.e, upperBounds.d, upperBounds.e, upperBounds.d,
                    lowerBounds.e, this.bottomShadow, this.topShadow, this.topShadow, this.bottomShadow);

            shapes.end();

            batch.a();
        }

        // Alpha add blend
        batch.a(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // Draw each light source
        if (stencilEnabled) {
            // Lights are drawn with source-alpha additive blending, so overlapping lights add up.
            for (Sprite sprite : this.levelData.eventLog.getEntries()) {
                sprite.drawLight(batch, lightTextures);
            }

            batch.a(Color.c);
        }

        // The effects layer is drawn after the lights, still additive.
        effects.draw(batch);

        batch.b();
        com.badlogic.gdx.graphics.glutils.c.d();
        batch.a(Color.c);
        // Restores standard alpha blending for whatever draws next with this batch.
        batch.a(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Render the occlusion layer.
     *
     * @param batch Sprite batch.
     */
    public final void drawLightMap (k batch) {
        lightMap.sprite.b(this.camera.a.a - lightMap.sprite.c() / 2, this.camera.a.b - lightMap.sprite.d() / 2);

        // Multiply the screen by the light map
        batch.a(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
        // With GL_ZERO, GL_SRC_COLOR each screen pixel becomes screen colour times map colour:
        // white keeps the scene, black blacks it out.
        lightMap.sprite.b(1.0f, 1.0f, 1.0f, 1.0f);
        lightMap.sprite.a(batch);
        // Blending and colour are reset so later batch draws are unaffected.
        batch.a(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.a(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /**
     * Return the color used for comparison by any component that needs to cull bright areas from drawing.
     *
     * @return The foreground color as loaded from the current stage's configuration.
     */
    public final Color getForegroundColor () {
        return world.getStageInfo().getShadowForeground();
    }

    /**
     * Return the color used for shading the top of the shadow quad.
     *
     * @return Top color as set in the level configuration.
     */
    private Color getTopShadowColor () {
        return world.getStageInfo().getShadowTop();
    }

    /**
     * Return the color used for shading the bottom of the shadow quad.
     *
     * @return Bottom color as set in the level configuration.
     */
    private Color getBottomShadowColor () {
        return world.getStageInfo().getShadowBottom();
    }

    /**
     * Return whether a color shifts tone in any direction.
     *
     * @param color Color to test.
     * @return True if any color channel differs from 1.
     */
    private static boolean isTinted (Color color) {
        // Exact comparison; a channel of 0.999 counts as tinted.
        return color.H != 1.0f || color.I != 1.0f || color.J != 1.0f;
    }
}
