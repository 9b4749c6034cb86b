package com.dorsavo.raven.lighting;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Camera;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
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
    private Array<TextureAtlas.AtlasRegion> lightTextures = new Array<TextureAtlas.AtlasRegion>();

    /**
     * Bounds of the light quad.
     *
     */
    private Vector2 lowerBounds = new Vector2();

    /**
     * Bounds of the light quad.
     *
     */
    private Vector2 upperBounds = new Vector2();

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
    private Camera camera;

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
    private TextureAtlas.AtlasRegion centreTexture;

    /**
     * Light sprite with a flat bottom edge.
     *
     */
    private TextureAtlas.AtlasRegion flatBotTexture;

    /**
     * Most used sprite for drawing.
     *
     */
    private com.badlogic.gdx.graphics.g2d.Sprite centreSprite;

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
            , Camera camera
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

        // Order fixes each texture's position in the list passed to Sprite.drawFrames: centre, flat
        // bottom, spotlight, torch, soft edge.
        lightTextures.add(centreTexture);
        lightTextures.add(flatBotTexture);
        lightTextures.add(assets.findSprite("tex/lights/light64x64BrightCentreSpotlight"));
        lightTextures.add(assets.findSprite("tex/lights/torch1"));
        lightTextures.add(assets.findSprite("tex/lights/light64x64BrightCentreSoftEdge"));

        centreSprite = new com.badlogic.gdx.graphics.g2d.Sprite(centreTexture);
        centreSprite.setColor(1.0f, 1.0f, 1.0f, 0.5f);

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
    public final void render (SpriteBatch batch
            , boolean lightsEnabled
            , TintStack shapes
            , ScreenBounds shadowBounds
            , boolean stencilEnabled
            , LayerStack fading
            , LayerRenderer debris) {
        lightMap.ready = true;
        lightMap.frameBuffer.begin();
        if (lightMap.ready) {
            // Clears to the ambient colour, so areas without light stay at that colour after the
            // scene is multiplied by the map.
            Gdx.gl20.glClearColor(lightMap.clearColor.r, lightMap.clearColor.g, lightMap.clearColor.b, 1.0f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        }

        Gdx.gl20.glEnable(GL20.GL_BLEND);
        // Additive mode is switched off before the path shapes and turned back on only for the
        // shadow quad.
        SpriteDrawing.endAdditiveGlobal();

        if (shapes != null) {
            // Draw path shapes
            pathRenderer.draw(batch, shapes);
        }

        batch.begin();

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
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                batch.setColor(0.0f, 0.0f, 0.0f, 1.0f);

                // Render back layers in black
                debris.drawLayer(batch, 0, true);
                debris.drawLayer(batch, 1, true);
                debris.drawLayer(batch, 2, true);
                debris.drawLayer(batch, 3, true);

                fading.renderFar(batch);
                fading.renderBack(batch);
                fading.renderMiddle(batch);

                // Restores white and additive blending for the rest of the batch.
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            }

            batch.end();

            Gdx.gl20.glEnable(GL20.GL_BLEND);
            SpriteDrawing.beginAdditiveGlobal();

            // Draw shadow quad
            shapes.begin(ShapeRenderer.ShapeType.Filled);

            // Set dimensions
            lowerBounds.set(shadowBounds.min);
            // Each bound is pushed 2 units further out on this axis.
            upperBounds.set(shadowBounds.max);
            upperBounds.y += 2;
            lowerBounds.y -= 2;

            this.topShadow.set(this.getTopShadowColor());
            this.bottomShadow.set(this.getBottomShadowColor());

            // The buff manager colour is applied to both shadow colours before drawing.
            this.tint.set(this.levelData.buffManager.colors);
            this.topShadow.add(this.tint);
            this.bottomShadow.add(this.tint);

            // Corners on the lower bound get the bottom colour and corners on the upper bound the
            // top colour.
            ShapeDrawUtil.drawQuad(shapes, lowerBounds.x, lowerBounds.y, lowerBounds.x, upperBounds.y, upperBounds.x, upperBounds.y, upperBounds.x,
                    lowerBounds.y, this.bottomShadow, this.topShadow, this.topShadow, this.bottomShadow);

            shapes.end();

            batch.begin();
        }

        // Alpha add blend
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

        // Draw each light source
        if (stencilEnabled) {
            // Lights are drawn with source-alpha additive blending, so overlapping lights add up.
            for (Sprite sprite : this.levelData.eventLog.getEntities()) {
                sprite.drawFrames(batch, lightTextures);
            }

            batch.setColor(Color.WHITE);
        }

        // The effects layer is drawn after the lights, still additive.
        effects.draw(batch);

        batch.end();
        lightMap.frameBuffer.end();
        batch.setColor(Color.WHITE);
        // Restores standard alpha blending for whatever draws next with this batch.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Render the occlusion layer.
     *
     * @param batch Sprite batch.
     */
    public final void drawLightMap (SpriteBatch batch) {
        lightMap.sprite.setPosition(this.camera.position.x - lightMap.sprite.getWidth() / 2, this.camera.position.y - lightMap.sprite.getHeight() / 2);

        // Multiply the screen by the light map
        batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_SRC_COLOR);
        // With GL_ZERO, GL_SRC_COLOR each screen pixel becomes screen colour times map colour:
        // white keeps the scene, black blacks it out.
        lightMap.sprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        lightMap.sprite.draw(batch);
        // Blending and colour are reset so later batch draws are unaffected.
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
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
        return color.r != 1.0f || color.g != 1.0f || color.b != 1.0f;
    }
}
