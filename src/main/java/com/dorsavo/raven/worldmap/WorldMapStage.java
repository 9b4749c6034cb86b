/*
 * Builds and drives the scrollable world map as one scene2d Group: a day/night sky, cloud layers,
 * node buttons, HUD buttons and editor tools. The constructor loads the cloud layout, adds actors
 * in draw order and attaches the pan and key listeners. Each act caps the frame time, switches the
 * camera zoom when the editing state starts or ends, drags the selected node, lays out nodes and
 * moves the night blend; each draw then pushes the shared scrollX into the sky, clouds, star
 * diamond and daily overlay before drawing children. Scroll bounds and the editing keys apply only
 * while isInteractive is true.
 */
package com.dorsavo.raven.worldmap;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.geom.GeometryUtil;
import com.dorsavo.raven.GameStates;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.GauntletState;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.StageState;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.clouds.CloudBackground;
import com.dorsavo.raven.clouds.SkyActor;
import com.dorsavo.raven.clouds.SkyTextures;
import com.dorsavo.raven.hud3.ComingSoonPanel;
import com.dorsavo.raven.hud3.HintBanner;
import com.dorsavo.raven.hud3.UnspentStarsButton;
import com.dorsavo.raven.ui.reward.SharePanel;
import com.dorsavo.raven.hud2.HudBar;
import com.dorsavo.raven.worldmap.daily.DailyOverlay;
import com.dorsavo.raven.worldmap.daily.StarDiamondActor;

public final class WorldMapStage extends Group {

    private static final float WORLD_WIDTH = 1280;
    private static final float WORLD_HEIGHT = 720;

    /**
     * Horizontal map offset in world units; panning left makes it negative, and outside editing it
     * is held within -1600 to 0.
     */
    public float scrollX = -0f;
    /**
     * Reused by screenToWorld so it allocates nothing; the returned Vector2 is worldPoint itself
     * and changes on the next call.
     */
    private Vector3 touchVector = new Vector3();
    private Vector2 worldPoint = new Vector2();
    private Viewport camera;
    /**
     * Whether the previous act saw the editing state, so the camera zoom changes only on the frame
     * the state flips.
     */
    private boolean wasInteractive = false;
    /**
     * Scroll value at touch down; dragDistance is the farthest the scroll has moved from it during
     * the current gesture.
     */
    private float dragStartX;
    float dragDistance = 0;
    public SkyActor cloudLayer;
    /**
     * Night blend from 0 (day) to 1 (night), moved at one unit per second in act.
     */
    private float nightProgress = 0f;
    /**
     * Index into allNodes of the next node the J key reveals.
     */
    int clearCount = 0;

    private float worldWidth;
    private float worldHeight;

    private MapAssets skyBackground;

    private StarDiamondActor starDiamond;
    public DailyOverlay dailyOverlay;
    public HintBanner hintBanner;

    private Button spendButton;
    private Button settingsButton;

    // progress
    public TextButton progressButton;

    // unspent stars
    public UnspentStarsButton unspentStarsButton;

    // sharing
    public SharePanel sharePanel;

    public LevelScreen worldState;

    public HudBar editor;

    public WorldMap nodeController;

    public ComingSoonPanel cursor;
    public UiAssets game;
    public RavenGame gameState;


    public WorldMapStage(final UiAssets game, final RavenGame gameState, final Viewport camera, final LevelScreen worldState, final HudBar editor) {
        this.gameState = gameState;
        this.game = game;
        this.camera = camera;
        this.worldState = worldState;
        this.editor = editor;
        // The node controller is built first because its node graph feeds the star diamond and
        // daily overlay below.
        this.nodeController = new WorldMap(game, gameState.gamerState, camera, worldState, this);
        this.cursor = new ComingSoonPanel(game);
        this.cloudLayer = new SkyActor();

        worldHeight = WORLD_HEIGHT;
        setHeight(worldHeight);
        worldWidth = WORLD_WIDTH;
        setWidth(worldWidth);
        setPosition(0, 0);

        this.skyBackground = new MapAssets(game);
        this.starDiamond = new StarDiamondActor(nodeController.nodes, gameState.gamerState, game);
        this.dailyOverlay = new DailyOverlay(nodeController.nodes, gameState.gamerState, game);

        // initialize cloud layers
        cloudLayer.clouds = CloudBackground.load("data/WorldMapSky.json");
        cloudLayer.clouds.init();

        // populate with cloud textures
        cloudLayer.textures = game.findSprites("ui/clouds/cloud");
        cloudLayer.textures.get(0).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Each of the first three cloud layers gets the first five cloud sprites, so the sky file
        // needs at least three layers and the atlas at least five cloud sprites.
        for (int i = 0; i < 3; i++) {
            for (int i2 = 0; i2 < 5; i2++) {
                cloudLayer.clouds.layers.get(i).addTexture(cloudLayer.textures.get(i2));
            }
        }
        // Clouds start with day tints; act updates them as nightProgress moves.
        cloudLayer.updateTints(0);

        // add the glow layer
        addActor(dailyOverlay.glowActor);

        // add the level and gauntlet buttons
        for (LevelNode levelNode : nodeController.nodes.getLevelNodes())
            nodeController.viewport.addActor(levelNode.levelButtonLink);
        for (GauntletNode gauntletNode : nodeController.nodes.getGauntletNodes())
            nodeController.viewport.addActor(gauntletNode.levelButtonLink);
        // Children draw in the order added, so the clouds cover the nodes, cursor, star diamond
        // and chest, while the hint banner, editor bar and buttons added later draw above the
        // clouds.
        addActor(cursor);
        addActor(starDiamond);
        addActor(dailyOverlay.chestActor);
        addActor(cloudLayer);
        cloudLayer.setCurrentLayer(0);
        cloudLayer.setVisible(!gameState.settings.hideClouds);

        this.hintBanner = new HintBanner(this.game);
        this.hintBanner.setPosition(80, 0);
        addActor(this.hintBanner);

        // set up editor
        this.addActor(this.editor);
        this.editor.setPosition(8f, 720f - 62f);

        final Image spendButtonBackground = new Image(game.findSprite("ui/spendButtonBackground"));
        final TextureRegionDrawable spendButtonBase = new TextureRegionDrawable(game.findSprite("ui/spendButton"));
        final TextureRegionDrawable spendButtonPressed = new TextureRegionDrawable(game.findSprite("ui/spendButton_pressed"));
        this.spendButton = new Button(spendButtonBase, spendButtonPressed);
        spendButton.setPosition(1280 - 100f, 623f);
        spendButtonBackground.setPosition(1170f, 610f);
        this.addActor(spendButtonBackground);
        this.addActor(spendButton);

        final Image settingsButtonBackground = new Image(game.findSprite("ui/settingsButtonBackground"));
        final TextureRegionDrawable settingsButtonBase = new TextureRegionDrawable(game.findSprite("ui/settingsButton"));
        final TextureRegionDrawable settingsButtonPressed = new TextureRegionDrawable(game.findSprite("ui/settingsButton_pressed"));
        this.settingsButton = new Button(settingsButtonBase, settingsButtonPressed);
        // 720 - 730 puts the settings button at y = -10, with its background at -5.
        settingsButton.setPosition(1179f, 720 - 730f);
        settingsButtonBackground.setPosition(1174f, 720 - 725f);
        this.addActor(settingsButtonBackground);
        this.addActor(settingsButton);

        // Create progress button
        final Image progressButtonBackground = new Image(game.findSprite("ui/progressButtonBackground"));
        final TextureRegionDrawable progressButtonBase = new TextureRegionDrawable(game.findSprite("ui/progressButton"));
        final TextureRegionDrawable progressButtonPressed = new TextureRegionDrawable(game.findSprite("ui/progressButton_pressed"));
        final TextButton.TextButtonStyle progressButtonStyle = new TextButton.TextButtonStyle(progressButtonBase, progressButtonPressed, progressButtonBase, game.mediumFont);
        // While pressed, the progress button's label shifts 4 left and 6 down.
        progressButtonStyle.pressedOffsetX = -4;
        progressButtonStyle.pressedOffsetY = -6;
        this.progressButton = new TextButton("5", progressButtonStyle);
        progressButton.setPosition(-12f, -12f);
        progressButtonBackground.setPosition(-6, -6);
        this.addActor(progressButtonBackground);
        this.addActor(progressButton);

        // Create SharePanel
        this.sharePanel = new SharePanel(game, gameState, worldState);
        sharePanel.setPosition(WORLD_WIDTH - 78, WORLD_HEIGHT - 545);
        this.addActor(sharePanel);

        // Unspent stars button
        unspentStarsButton = new UnspentStarsButton(game, worldState, gameState);
        unspentStarsButton.setPosition(135f, 35f);
        // Its swing of 100 about the offset starts at that place and settles at (35, 135), left
        // of the first node.
        unspentStarsButton.offset.set(35f, 35f);
        addActor(unspentStarsButton);


        // keep the scroll within bounds
        clampScroll();

        // turn clouds on or off depending on what's available to be played
        settleClouds();

        // listen for progress button
        progressButton.addListener(new ClickListener() {

            @Override
            public final void clicked(InputEvent event, float x, float y) {
                worldState.showInventory();
            }
        });

        // Listen for spend button
        spendButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                worldState.showResults(false);
            }
        });

        // Listen for settings button
        settingsButton.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                worldState.screenStack.show(worldState.gatePanel);
            }
        });

        // refresh the level nodes
        nodeController.refreshNodes(true);

        // Enable editor world chunks
        if (gameState.settings.enableEditor) {
            final ChunkMenu chunkMenu = new ChunkMenu(game, this, worldState);
            int index = 0;
            for (String chunk : ChunkMenu.chunkLevels) {
                final Button chunkButton = new TextButton(ChunkMenu.chunkPrefixes[index], chunkMenu.assets.mediumBlueButton);
                chunkButton.setPosition(index * 120 + 100, 0f);
                chunkMenu.mapStage.addActor(chunkButton);
                chunkButton.addListener(new ChunkMenu$1(chunkMenu, chunk, index));
                index++;
            }
        }

        final EventListener globalInputHandler = new InputListener() {


            @Override
            public final boolean keyDown(InputEvent event, int keycode) {
                // S saves the node graph and cloud layout to local files at the same paths they
                // are loaded from; unlike the keys below it works outside editing too.
                if (keycode == Keys.S) {
                    // save nodes
                    MapNodeGraph.save("data/WorldMapNodes.json", nodeController.nodes);
                    CloudBackground.save("data/WorldMapSky.json", cloudLayer.clouds);

                }
                // Returning false leaves the event unhandled, so other listeners still see it.
                return false;
            }
        };

        // Pan the world map
        final EventListener panListener = new ActorGestureListener() {

            @Override
            public final void pan(InputEvent event, float x, float y, final float deltaX, final float deltaY) {

                // Pan horizontally
                scrollX += deltaX;
                clampScroll();

                // move nodes
                nodeController.layoutNodes();

                // calculate drag distance
                final float dragDistanceNow = Math.abs(dragStartX - scrollX);
                dragDistance = Math.max(dragDistance, dragDistanceNow);
            }

            @Override
            public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each new touch resets the drag tracking.
                dragStartX = scrollX;
                dragDistance = 0;
            }
        };

        final EventListener keyListener = new EventListener() {

            @Override
            public final boolean handle(final Event e) {
                if (e instanceof InputEvent) {
                    final InputEvent eventCast = (InputEvent) e;
                    // Only key-up events count, and only while editing, so each key press acts
                    // once.
                    if (eventCast.getType() != InputEvent.Type.keyUp) return false;
                    final int keycode = eventCast.getKeyCode();
                    if (isInteractive()) {

                        // clear clouds
                        if (keycode == Keys.K) {
                            final Vector2 worldPosition = screenToWorld();
                            cloudLayer.clouds.clearArea(worldPosition.x, worldPosition.y, false);
                            cloudLayer.clouds.pushAway(worldPosition.x, worldPosition.y, false);
                        }

                        // reveal the next node
                        if (keycode == Keys.J && clearCount < nodeController.nodes.getAllNodes().size) {
                            final StageState intermediate = new StageState();
                            intermediate.freshlyRevealed = true;
                            intermediate.complete = true;
                            final MapNodeGraph graph = nodeController.nodes;
                            Gdx.app.log("Clearing node", String.valueOf(clearCount));
                            revealNode(graph.getAllNodes().get(clearCount), intermediate);
                            clearCount++;
                        }

                        // clear node selection
                        if (keycode == Keys.D) {
                            nodeController.clearSelection();
                        }

                        // switch cloud layers (F1 to F3)
                        if (keycode == Keys.F1) cloudLayer.setCurrentLayer(0);
                        if (keycode == Keys.F2) cloudLayer.setCurrentLayer(1);
                        if (keycode == Keys.F3) cloudLayer.setCurrentLayer(2);
                        if (keycode == Keys.C) {
                            final Vector2 pos = screenToWorld();
                            final float x = pos.x;
                            final float y = pos.y;
                            cloudLayer.currentLayer.addRandomCloud(x, y);
                        }
                        if (keycode == Keys.DEL) {
                            final Vector2 pos = screenToWorld();
                            final float x = pos.x;
                            final float y = pos.y;
                            cloudLayer.currentLayer.removeClosestCloud(x, y);
                        }
                        if (keycode == Keys.SEMICOLON) {
                            cloudLayer.clear();
                        }
                        // toggle the stone group of the focused node
                        if (keycode == Keys.G) {
                            // G toggles the pressed node's stone group, then reloads its gate
                            // textures and state so the button shows the change; with no pressed
                            // node nothing happens.
                            final WorldMap controller = nodeController;
                            if (controller.pressedNode != null) {
                                controller.pressedNode.stoneSetup.toggleGroup(controller.game.stoneOffsets);
                                controller.pressedNode.levelButtonLink.loadGateTextures(controller.game, controller.pressedNode);
                                controller.pressedNode.levelButtonLink.loadGateState(controller.pressedNode, controller.hero);
                            }
                        }
                        // toggle a stone colour of the focused node
                        if (keycode >= Keys.NUM_1 && keycode <= Keys.NUM_8) {
                            // Number keys 1 to 8 select stone colours 0 to 7.
                            final int index = keycode - Keys.NUM_1;
                            final WorldMap controller = nodeController;
                            if (controller.pressedNode != null) {
                                controller.pressedNode.stoneSetup.toggleColor(index);
                                controller.pressedNode.levelButtonLink.loadGateTextures(controller.game, controller.pressedNode);
                                controller.pressedNode.levelButtonLink.loadGateState(controller.pressedNode, controller.hero);
                            }
                        }
                    }
                }
                return false;
            }
        };

        addListener(globalInputHandler);
        addListener(panListener);
        addListener(keyListener);

    }

    /**
     * Updates the editor bar while it is active.
     */
    public final void tickEditor(final boolean paid) {
        // Resource values refresh every tick, while the timers refresh on every tenth call,
        // counted by pendingCount.
        if (!this.editor.visible) return;

        this.editor.resourcesPanel.refreshValues(paid);
        this.editor.updateAnvilVisibility();

        // refresh the timers every tenth tick
        this.editor.pendingCount++;
        if (editor.pendingCount >= 10) {
            editor.lifeTimer.refreshTimer();
            editor.anvilBar.refreshAnvil();
            editor.pendingCount = 0;
        }
    }

    /**
     * Clears the clouds around every level and gauntlet that has already been revealed.
     */
    public final void settleClouds() {
        final MapNodeGraph graph = nodeController.nodes;

        // Clear clouds from all levels already seen
        for (int stage = 0; stage < Hero.TOTAL_NUMBER_OF_LEVELS; stage++) {
            final LevelNode node = graph.getLevelNodes().get(stage);
            final StageState state = gameState.gamerState.getStageState(node.map);
            if ((state.complete || state.unlocked) && !state.freshlyRevealed) {
                cloudLayer.clouds.clearArea(node.x, node.y, true);
                cloudLayer.clouds.pushAway(node.x, node.y, true);
            }
        }

        // Clear clouds from all gauntlets already seen
        for (int stage = 0; stage < Hero.TOTAL_NUMBER_OF_GAUNTLETS && stage < graph.getGauntletNodes().size; stage++) {
            final GauntletNode node = graph.getGauntletNodes().get(stage);
            final GauntletState state = gameState.gamerState.getGauntletState(node.gauntlet);
            if (state.unlocked && !state.freshlyRevealed) {
                cloudLayer.clouds.clearArea(node.x, node.y, true);
                cloudLayer.clouds.pushAway(node.x, node.y, true);
            }
        }

        // Runs 300 steps of 1/60 s, five seconds of cloud motion, so the cleared clouds settle
        // before the first frame.
        for (int i = 0; i < 5 * 60; i++) cloudLayer.act(0.016666668F);
    }

    /**
     * Clears the clouds around a node the first time it is revealed.
     */
    public final void revealNode(MapNode node, StageState stageState) {
        // Clearing freshlyRevealed makes this a one-time reveal; later calls with the same state
        // do nothing.
        if ((stageState.complete || stageState.unlocked) && stageState.freshlyRevealed) {
            stageState.freshlyRevealed = false;
            cloudLayer.clouds.clearArea(node.x, node.y, false);
            cloudLayer.clouds.pushAway(node.x, node.y, false);
        }
    }

    private void clampScroll() {
        // Outside editing, 25 becomes 0 and -1700 becomes -1600; while editing, any value stands.
        if (scrollX > 0 && !isInteractive()) scrollX = 0;
        if (scrollX < -1600f && !isInteractive()) scrollX = -1600f;
    }

    /**
     * Get the world position of the touch cursor
     */
    final Vector2 screenToWorld() {
        final float screenX = Gdx.input.getX();
        final float screenY = Gdx.input.getY();

        touchVector.set(screenX, screenY, 0);
        final Vector3 unprojected = camera.unproject(touchVector);
        // Subtracting scrollX gives map coordinates: unprojected x 300 at scrollX -500 is map x
        // 800.
        return worldPoint.set(unprojected.x - scrollX, unprojected.y);
    }

    // Get whether the current gate is night
    final boolean isGateNight(final Gate gate) {
        return worldState.levelMeta.getGateMeta(gate).isNight();
    }

    /**
     * Whether the game is in the state that allows free scrolling and the map editing keys.
     */
    final boolean isInteractive() {
        return gameState.worldMapScreen.state == GameStates.EDITING;
    }

    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        final MapAssets sky = this.skyBackground;
        final float scrollX = this.scrollX;

        // Scroll the textures you need to
        final SkyTextures pathStyle = sky.sky;
        // The sky texture moves at a quarter of the map scroll, plus 600 times offsetY, which
        // grows in act as the night blend changes.
        final float verticalOffset = (-scrollX * .25f) + (600 * pathStyle.offsetY);
        SkyTextures.scrollTexture(pathStyle.dayTexture, verticalOffset);
        SkyTextures.scrollTexture(pathStyle.nightTexture, verticalOffset);

        // offsetX is the night blend: at 0 only the opaque day texture draws, at 1 only the opaque
        // night texture, and between them, say 0.3, day draws opaque with night on top at alpha
        // 0.3. Blending is off for the opaque draws.
        if (pathStyle.offsetX != 1f) {
            batch.disableBlending();
            batch.setColor(Color.WHITE);
            pathStyle.dayTexture.draw(batch);
        }
        if (pathStyle.offsetX != 0f && pathStyle.offsetX != 1f) {
            batch.enableBlending();
            pathStyle.nightTexture.setColor(1, 1, 1, pathStyle.offsetX);
            pathStyle.nightTexture.draw(batch);
        }
        if (pathStyle.offsetX == 1f) {
            batch.disableBlending();
            pathStyle.nightTexture.setColor(Color.WHITE);
            pathStyle.nightTexture.draw(batch);
        }

        // draw sky
        batch.enableBlending();
        batch.setColor(Color.WHITE);
        // Sky tiles sit side by side at width * i plus scrollX; tiles wholly left of 0 or starting
        // beyond 1280 are skipped.
        for (int i = 0; i < sky.textures.length; i++) {
            final Texture tex = sky.textures[i];
            float x = tex.getWidth() * i;
            x += scrollX;

            if (x + tex.getWidth() < 0f) continue;
            if (x > 1280) continue;

            batch.draw(tex, x, 0);
        }


        // draw the vertical background
        batch.setColor(1f, 1f, 1f, sky.fade);
        batch.draw(sky.shadow, scrollX, 0, 80 * 80, 480);

        // draw nodes and clouds
        batch.setColor(Color.WHITE);

        // Scroll offsets are pushed into these children before super.draw so they draw at this
        // frame's position.
        cloudLayer.scrollX = this.scrollX;
        cloudLayer.scrollY = 0;
        starDiamond.setBaseX(this.scrollX);
        dailyOverlay.offsetX = this.scrollX;
        dailyOverlay.offsetY = 0;

        // move cursor
        updateCursor();

        super.draw(batch, parentAlpha);
    }

    /**
     * Keep the cursor beside level node 34 while it is visible.
     */
    public final void updateCursor() {
        if (cursor.isVisible()) {
            // Requires at least 35 level nodes; the cursor sits 80 left of and 20 above level node
            // 34, moving with the scroll.
            final LevelNode efficiencyNode = nodeController.nodes.getLevelNodes().get(34);
            cursor.setPosition((efficiencyNode.x + scrollX) - 80, efficiencyNode.y + 20f);
        }
    }

    @Override
    public final void act(float delta) {
        // Frame time is capped at 0.05 s so a long frame can't jump the animations or the night
        // blend.
        if (delta > .050f) delta = .05f;

        super.act(delta);
        for (MapNode node : nodeController.nodes.getAllNodes()) {
            if (node.levelButtonLink != null) {
                // Node portraits switch to the alternate art whenever the hero has any armor
                // charges.
                node.levelButtonLink.renderer.useAltPortrait = nodeController.hero.getArmorCharges() != 0;
            }
        }
        tickEditor(true);

        // On entering editing, the viewport is updated to 0.75 of the screen width and node
        // indices are shown; on leaving, it is updated to the full width.
        if (isInteractive() && !wasInteractive) {
            final float screenWidth = Gdx.graphics.getWidth();
            final float screenHeight = Gdx.graphics.getHeight();
            final float zoom = .75f;

            camera.update((int) (screenWidth * zoom), (int) screenHeight, false);
            for (MapNode node : nodeController.nodes.getAllNodes())
                node.levelButtonLink.showIndex = true;
            wasInteractive = true;
        }

        if (!isInteractive() && wasInteractive) {
            final float screenWidth = Gdx.graphics.getWidth();
            final float screenHeight = Gdx.graphics.getHeight();
            final float zoom = 1;

            camera.update((int) (screenWidth * zoom), (int) screenHeight, false);
            wasInteractive = false;
        }

        // The selected node follows the pointer while keeping its grab offset: starting at x=400,
        // grabbed at 420, pointer now at 500 puts it at 480.
        if (nodeController.selectedNode != null) {
            final Vector2 worldTouch = nodeController.viewport.screenToWorld();
            nodeController.selectedNode.x = (nodeController.panStartX + worldTouch.x) - nodeController.panTargetX;
            nodeController.selectedNode.y = (nodeController.panStartY + worldTouch.y) - nodeController.panTargetY;
        }
        nodeController.layoutNodes();

        // Night overlay
        final int direction = isGateNight(nodeController.currentNode.getGate()) ? 1 : -1;
        nightProgress += (direction * delta);
        nightProgress = GeometryUtil.clamp01(nightProgress);
        skyBackground.fade = nightProgress;
        final SkyTextures pathStyle = skyBackground.sky;
        // offsetY grows by the size of the eased blend change in either direction, so the sky
        // drifts on every transition; offsetX is set after, so the difference uses last frame's
        // blend.
        final float easedChange = Easing.easeInOutSine(nightProgress) - Easing.easeInOutSine(pathStyle.offsetX);
        pathStyle.offsetY = Math.abs(easedChange) + pathStyle.offsetY;
        pathStyle.offsetX = nightProgress;

        /* update clouds */
        cloudLayer.updateTints(nightProgress);
    }

    public final void disableNodes() {
        // disable nodes
        nodeController.refreshNodes(false);
    }

    /** Releases the sky textures when the game is rebuilt and this map is discarded. */
    public final void dispose() {
        skyBackground.sky.dispose();
    }
}
