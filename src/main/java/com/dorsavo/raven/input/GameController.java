package com.dorsavo.raven.input;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.dorsavo.raven.GameStates;
import com.dorsavo.raven.editor.EditorToolbar;
import com.dorsavo.raven.editor.MapEditorScreen;
import com.dorsavo.raven.editor.EditorHelp;
import com.dorsavo.raven.editor.ShadowPaintTool;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.effects.Controller;

/**
 * Switches the active input processors when the game state changes.
 */
public final class GameController {
    /** Current state, one of the {@link GameStates} values. **/
    public int state;
    
    private MapEditorScreen game;
    
    public LevelScreen renderer;
    public GateZones cameraController;
    
    private InputProcessor noInput;
    private KeyHandler editorHandler;
    public KeyboardHandler pauseMenu;
    public GateTouchListener hudController;
    
    /** Default input controller setup for gameplay session. */
    private InputMultiplexer gameProcessors;
    public InputMultiplexer menuProcessors;
    /** Default input while editing. */
    private InputMultiplexer editorProcessors;
    
    /** Input used while editing. */
    public InputMultiplexer activeInput;
    
    Level playerState;
    private RavenGame config;
    
    /**
     * Builds three processor chains. InputMultiplexer offers each event to processors in the order
     * added until one returns true. editorHandler is first in every chain and always returns
     * false, so later processors still see every event.
     */
    public GameController (InputProcessor menuControllerIn, InputProcessor pauseControllerIn, LevelScreen renderer, EditorToolbar toolbar, Controller uiHandler, 
        Level playerState, RavenGame config,
        MapEditorScreen game, com.badlogic.gdx.utils.c.a gestureListener, com.badlogic.gdx.utils.c.c touchControls) {

        this.gameProcessors = new InputMultiplexer();
        this.menuProcessors = new InputMultiplexer();
        this.editorProcessors = new InputMultiplexer();
        
        this.game = game;
        this.playerState = playerState;
        this.config = config;
        this.renderer = renderer;
        noInput = new NullInputProcessor();
        cameraController = new GateZones(gestureListener, touchControls, config.session.view.cameraZones);
        
        editorHandler = new KeyHandler(this, config.options.enableEditor);
        pauseMenu = new KeyboardHandler(uiHandler, config, cameraController);
        hudController = new GateTouchListener(uiHandler, config, renderer, cameraController);
        
        // Gameplay order: editor keys, level screen, pause gate, hud touches, then the pause
        // controller.
        gameProcessors.addProcessor(this.editorHandler);
        gameProcessors.addProcessor(renderer);
        gameProcessors.addProcessor(pauseMenu.gate);
        gameProcessors.addProcessor(new GestureDetector(this.hudController));
        gameProcessors.addProcessor(pauseControllerIn);
        
        menuProcessors.addProcessor(this.editorHandler);
        menuProcessors.addProcessor(menuControllerIn);
        menuProcessors.addProcessor(toolbar);
        
        editorProcessors.addProcessor(editorHandler);
        editorProcessors.addProcessor(renderer);
        
        // activeInput must be set before setState can install it. setState does nothing when the
        // new state equals the current one, and state starts at zero.
        resetEditorInput();
        setState(GameStates.PLAYING);
    }
    
    public final LevelScreen getRenderer () {
        return renderer;
    }
    
    public final int getState () {
        return state;
    }
    
    /**
     * Does nothing when newState equals the current state. States other than PLAYING, EDITING and
     * LOCKED only change the field and leave the current input processor installed.
     */
    public final void setState (int newState) {
        if (state != newState) {
            int oldState = state;
            state = newState;
            
            if (newState == GameStates.PLAYING) {
                if (oldState == (GameStates.EDITING)) {
                    // exiting editor
                    if (!renderer.isPaused()) {
                        // gauntletTool is null until the editor has been opened once, and null
                        // counts as unmodified.
                        boolean editingCurrentGauntletStage = game.gauntletTool == null ? false : game.gauntletTool.modified;
                        // Reloaded first, so the resets below run against the reloaded world.
                        if (editingCurrentGauntletStage) playerState.world.reload(true);
                        
                        playerState.stats.reset();
                        config.progress.reset();
                        config.progress.loadLevel(playerState);
                        playerState.world.entities.clear();
                        
                        playerState.restart();
                        config.hints.reset();
                        
                        Player player = playerState.world.player;
                        // Placed after restart, 200 units left of the checkpoint at the same
                        // height, with positionChanged set.
                        player.position.x = config.checkpoint.position.x - 200.0F;
                        player.position.y = config.checkpoint.position.y;
                        player.positionChanged = true;
                        
                        // Run reset, HUD refresh and run start come last, after the player is
                        // positioned.
                        config.resetRun();
                        config.refreshHud();
                        config.startRun();
                    }
                }
                // Installed after the restart work, whatever state was left.
                Gdx.input.setInputProcessor(gameProcessors);
            } else if (newState == GameStates.EDITING) {
                MapEditorScreen editor = game;
                // Entering the editor hides the overlay and resets all three colour effect layers.
                editor.overlay.setVisible(false);
                
                com.dorsavo.raven.shader.ColorEffects effects = editor.levelRenderer.colorEffects;
                effects.background.reset();
                effects.midground.reset();
                effects.foreground.reset();
                
                // first time setup for map editor
                if (!editor.toolsCreated) {
                    // Set first. This block runs only on the first entry to the editor.
                    editor.toolsCreated = true;
                    editor.tilePalette = new com.dorsavo.raven.editor.palette.TilePalette(editor.groundTiles,
                        editor.wallTiles, editor.propTiles, editor.skyTiles);
                    editor.placeTool = new com.dorsavo.raven.editor.PlaceTool(editor.scene,
                        editor.view,
                        editor.skin, editor.selection, editor.undoStack, editor.grid, editor.levelData, editor.preview);
                    editor.cameraTool = new com.dorsavo.raven.editor.camera.CameraTool(editor.scene.map,
                        editor.camera,
                        editor.skin, editor.levelData);
                    editor.itemTool = new com.dorsavo.raven.editor.items.ItemTool(editor.scene,
                        editor.view,
                        editor.skin, editor.selection, editor.undoStack, editor.grid, editor.levelData.tiles, editor.levelData, editor.preview);
                    editor.backgroundTool = new com.dorsavo.raven.editor.background.BackgroundTool(editor.skin,
                        editor.levelData.backgrounds, editor.ui);
                    editor.decorationTool = new com.dorsavo.raven.editor.decoration.DecorationTool(editor.ui,
                        editor.scene, editor.skin, editor.levelData, editor.selection, editor.preview, editor.clipboard);
                    editor.shadowTool = new ShadowPaintTool(editor.scene.map,
                        editor.skin, editor.levelData.tiles);
                    editor.platformTool = new com.dorsavo.raven.editor.platforms.PlatformTool(editor.scene,
                        editor.view,
                        editor.skin, editor.groundTiles,
                        editor.wallTiles, editor.propTiles, editor.skyTiles, editor.selection, editor.levelData, editor.tilePalette);
                    editor.spawnTool = new com.dorsavo.raven.editor.spawns.SpawnTool(editor.scene,
                        editor.view,
                        editor.skin, editor.selection, editor.undoStack, editor.grid);
                    editor.terrainTool = new com.dorsavo.raven.editor.terrain.TerrainTool(editor.ui,
                        editor.scene.map, editor.brush, editor.view, editor.camera, editor.levelData, editor.selection,
                        editor.tilePalette, editor.skin, editor.groundTiles, editor.wallTiles, editor.propTiles, editor.skyTiles);
                    editor.triggerTool = new com.dorsavo.raven.editor.triggers.TriggerTool(editor.scene.map,
                        editor.skin, editor.levelData);
                    editor.gauntletTool = new com.dorsavo.raven.editor.gauntlet.GauntletTool(editor.scene.map,
                        editor.skin, editor.levelData, editor.camera);
                    // placeTool starts as the current tool. selectTool runs only after every tool
                    // is in the list.
                    editor.currentTool = editor.placeTool;
                    editor.tools.add(editor.placeTool);
                    editor.tools.add(editor.cameraTool);
                    editor.tools.add(editor.itemTool);
                    editor.tools.add(editor.backgroundTool);
                    editor.tools.add(editor.decorationTool);
                    editor.tools.add(editor.shadowTool);
                    editor.tools.add(editor.platformTool);
                    editor.tools.add(editor.spawnTool);
                    editor.tools.add(editor.terrainTool);
                    editor.tools.add(editor.triggerTool);
                    editor.tools.add(editor.gauntletTool);
                    editor.inputs.addProcessor(editor.input);
                    editor.inputs.addProcessor(editor.sidePanel.input);
                    editor.help = new EditorHelp(editor.skin,
                        editor.ui.stage);
                    editor.selectTool(editor.currentTool);
                    
                    // load platform data
                    com.dorsavo.raven.editor.platforms.PlatformTool platformEditor = editor.platformTool;
                    platformEditor.layers = new com.badlogic.gdx.utils.Array<>();
                    platformEditor.colorIndex = new com.dorsavo.raven.editor.platforms.ColorIndex();
                    platformEditor.platformIndex = com.dorsavo.raven.editor.platforms.PlatformIndex.load("data/platformIndex.json",
                        platformEditor.owner.files);
                    // The first entry of the loaded index becomes the selected platform.
                    platformEditor.selectedPlatform = platformEditor.platformIndex.getFirst();

                    // Catalog entry 0 goes to layer 0, entries 1 to 3 to layer 1 and entry 4 to
                    // layer 2. Any further layers start empty. The catalog needs at least five
                    // entries.
                    for (int layer = 0; layer < com.dorsavo.raven.editor.platforms.PlatformTool.LAYER_COUNT; layer++) {
                        Gdx.app.log("INIT SIZE: ", " wxh" + platformEditor.layerWidth + "x" + platformEditor.layerHeight);
                        com.dorsavo.raven.editor.platforms.PlatformLayer create =
                            new com.dorsavo.raven.editor.platforms.PlatformLayer(platformEditor.canvas,
                                platformEditor.layerWidth, platformEditor.layerHeight,
                                platformEditor.layerColors.get(layer), platformEditor.colorIndex);
                        platformEditor.layers.add(create);
                        if (layer == 0) {
                            create.addPlatform(platformEditor.catalog.entries.get(0));
                        } else if (layer == 1) {
                            create.addPlatform(platformEditor.catalog.entries.get(1));
                            create.addPlatform(platformEditor.catalog.entries.get(2));
                            create.addPlatform(platformEditor.catalog.entries.get(3));
                        } else if (layer == 2) {
                            create.addPlatform(platformEditor.catalog.entries.get(4));
                        }
                    }
                    // Layer 1 starts active, so LAYER_COUNT must be at least 2.
                    platformEditor.activeLayer = platformEditor.layers.get(1);
                    platformEditor.initialized = true;
                    platformEditor.selectLayer(1);
                }
                config.refreshHud();
                // Installs whatever activeInput holds. resetEditorInput restores the default
                // editor chain.
                Gdx.input.setInputProcessor(activeInput);
            } else if (newState == GameStates.LOCKED) {
                // LOCKED swaps in the null processor so all input is ignored.
                Gdx.input.setInputProcessor(noInput);
            }
        }
    }
    
    public final void resetEditorInput () {
        activeInput = editorProcessors;
    }
}
