/*
 * Builds three InputMultiplexer chains up front and hands one to Gdx.input as the state moves
 * between PLAYING, EDITING and LOCKED. The constructor wires the key handler, level screen,
 * keyboard bridge, gesture detector and pause controller into the play chain, sets the editor
 * chain as activeInput, then asks for PLAYING. setState acts only when the state really changes.
 * Going from EDITING to PLAYING restarts the current stage and places the player by the editor
 * camera. The first entry to EDITING after a stage loads builds the map editor's tools. KeyHandler
 * sits inside these chains and calls setState, so state changes can start from input.
 */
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
    
    /**
     * The map editor screen; its tools are built on the first suitable entry to EDITING.
     */
    private MapEditorScreen game;
    
    public LevelScreen renderer;
    public GateZones cameraController;
    
    private InputProcessor noInput;
    private KeyHandler editorHandler;
    public KeyboardHandler pauseMenu;
    public GateTouchListener hudController;
    
    /** Default input controller setup for gameplay session. */
    private InputMultiplexer gameProcessors;
    /** Input while editing a level: the editor keys, the map editor's painters and its toolbar. */
    public InputMultiplexer menuProcessors;
    /** Default input while editing, before a level runs: the editor keys and the world map's screen. */
    private InputMultiplexer editorProcessors;
    
    /** Input used while editing. */
    public InputMultiplexer activeInput;
    
    /**
     * Package-private so KeyHandler can check whether the current stage is a gauntlet.
     */
    Level playerState;
    private RavenGame config;
    
    public GameController (InputProcessor menuControllerIn, InputProcessor pauseControllerIn, LevelScreen renderer, EditorToolbar toolbar, Controller uiHandler, 
        Level playerState, RavenGame config,
        MapEditorScreen game, com.badlogic.gdx.utils.viewport.Viewport gestureListener, com.badlogic.gdx.utils.viewport.Viewport touchControls) {

        this.gameProcessors = new InputMultiplexer();
        this.menuProcessors = new InputMultiplexer();
        this.editorProcessors = new InputMultiplexer();
        
        this.game = game;
        this.playerState = playerState;
        this.config = config;
        this.renderer = renderer;
        noInput = new NullInputProcessor();
        // One GateZones instance, shared by the keyboard handler and the touch listener below.
        cameraController = new GateZones(gestureListener, touchControls, config.player);
        
        editorHandler = new KeyHandler(this, config.options.enableEditor);
        pauseMenu = new KeyboardHandler(uiHandler, config, cameraController);
        hudController = new GateTouchListener(uiHandler, config, renderer, cameraController);
        
        // InputMultiplexer offers each event to its processors in order and stops at the first
        // that returns true. editorHandler always returns false, so it sees every key and still
        // passes it on.
        gameProcessors.addProcessor(this.editorHandler);
        gameProcessors.addProcessor(renderer);
        gameProcessors.addProcessor(pauseMenu.bridge);
        // The wrapper turns raw touches into gesture calls on hudController.
        gameProcessors.addProcessor(new GestureDetector(this.hudController));
        gameProcessors.addProcessor(pauseControllerIn);
        
        menuProcessors.addProcessor(this.editorHandler);
        menuProcessors.addProcessor(menuControllerIn);
        menuProcessors.addProcessor(toolbar);
        
        editorProcessors.addProcessor(editorHandler);
        editorProcessors.addProcessor(renderer);
        
        // activeInput is set before the state change so EDITING never installs a null processor.
        // state starts at the int default, and setState acts only when the new value differs from
        // it.
        resetEditorInput();
        setState(GameStates.PLAYING);
    }
    
    public final LevelScreen getRenderer () {
        return renderer;
    }
    
    public final int getState () {
        return state;
    }
    
    public final void setState (int newState) {
        // Repeating the current state does nothing, not even reinstalling the processor.
        if (state != newState) {
            int oldState = state;
            state = newState;
            
            if (newState == GameStates.PLAYING) {
                if (oldState == (GameStates.EDITING)) {
                    // exiting editor (before the first level only the map was edited)
                    if (!renderer.isPaused() && playerState.getStageInfo() != null) {
                        // Before the editor tools exist, gauntletTool is null and counts as
                        // unmodified.
                        boolean editingCurrentGauntletStage = game.gauntletTool == null ? false : game.gauntletTool.modified;
                        // A changed gauntlet stage restarts in heroic mode, so its events run.
                        if (editingCurrentGauntletStage) playerState.engine.setHeroic(true);
                        
                        // Stats and progress are reset before the level loads again, then the
                        // event log, level and HUD are cleared in that order.
                        playerState.engine.currentStats.reset();
                        config.progress.reset();
                        config.progress.loadLevel(playerState);
                        playerState.engine.eventLog.clear();
                        
                        playerState.reset();
                        config.hudController.reset();
                        
                        Player player = playerState.engine.player;
                        // Placed after restart, 200 units left of the editor camera at the same
                        // height.
                        player.position.x = config.camera.position.x - 200.0F;
                        player.position.y = config.camera.position.y;
                        
                        // Runs after the player is placed, so the new run starts from that
                        // position.
                        config.resetRun();
                        config.refreshHud();
                        config.startRun();
                    }
                }
                Gdx.input.setInputProcessor(gameProcessors);
            } else if (newState == GameStates.EDITING) {
                MapEditorScreen editor = game;
                editor.helpText.visible = false;
                
                com.dorsavo.raven.shader.ColorEffects effects = editor.game.hud;
                // The three shader effects are reset every time the editor opens, not only on the
                // first setup.
                effects.blackAndWhiteShader.reset();
                effects.adrenalineShader.reset();
                effects.adrenalineToBawShader.reset();
                
                // first time setup for map editor, once a stage is loaded
                if (!editor.toolsCreated && playerState.getStageInfo() != null) {
                    // Set first so this setup runs once for the editor's lifetime.
                    editor.toolsCreated = true;
                    editor.saveData = new com.dorsavo.raven.layers.LayerStack(editor.mapX,
                        editor.mapY, editor.mapWidth, editor.mapHeight);
                    editor.placeTool = new com.dorsavo.raven.editor.MapPainterScreen(editor.viewport,
                        editor.tileTypes,
                        editor.hud, editor.tileLayers, editor.tileLibrary, editor.presetData, editor.mapSource, editor.game.levelRenderer);
                    editor.mapLayers = new com.dorsavo.raven.paint.enemy.EnemyPainter(editor.viewport.getCamera(),
                        editor.stage,
                        editor.hud, editor.mapSource);
                    editor.presetTool = new com.dorsavo.raven.brush.PresetTool(editor.viewport,
                        editor.tileTypes,
                        editor.hud, editor.tileLayers, editor.tileLibrary, editor.presetData, editor.mapSource.rewardTracker, editor.mapSource, editor.game.levelRenderer);
                    editor.presetBrushes = new com.dorsavo.raven.collision.CollisionEditor(editor.hud,
                        editor.mapSource.engine, editor.spriteCache);
                    editor.freeTexturePainter = new com.dorsavo.raven.editor.brush.FreeTexturePainter(editor.spriteCache,
                        editor.viewport, editor.hud, editor.mapSource, editor.tileLayers, editor.game.levelRenderer, editor.lightRenderer);
                    editor.shadowTool = new ShadowPaintTool(editor.viewport.getCamera(),
                        editor.hud, editor.mapSource.rewardTracker);
                    editor.platformRenderer = new com.dorsavo.raven.grid.PlatformEditor(editor.viewport,
                        editor.tileTypes,
                        editor.hud, editor.mapX,
                        editor.mapY, editor.mapWidth, editor.mapHeight, editor.tileLayers, editor.mapSource, editor.saveData);
                    editor.interchangeTable = new com.dorsavo.raven.d.interchange.InterchangePainter(editor.viewport,
                        editor.tileTypes,
                        editor.hud, editor.tileLayers, editor.tileLibrary, editor.presetData);
                    editor.chunkRenderer = new com.dorsavo.raven.chunk.ChunkPaintScreen(editor.spriteCache,
                        editor.viewport.getCamera(), editor.stonePainter.camera, editor.tileTypes, editor.stage, editor.mapSource, editor.tileLayers,
                        editor.saveData, editor.hud, editor.mapX, editor.mapY, editor.mapWidth, editor.mapHeight);
                    editor.shadowRenderer = new com.dorsavo.raven.hud.stars.StarHud(editor.viewport.getCamera(),
                        editor.hud, editor.mapSource);
                    editor.gauntletTool = new com.dorsavo.raven.d.heroic.HeroicPainter(editor.viewport.getCamera(),
                        editor.hud, editor.mapSource, editor.stage);
                    // The placement tool starts as the active painter. The painters list keeps the
                    // order of the tools built above.
                    editor.painter = editor.placeTool;
                    editor.painters.add(editor.placeTool);
                    editor.painters.add(editor.mapLayers);
                    editor.painters.add(editor.presetTool);
                    editor.painters.add(editor.presetBrushes);
                    editor.painters.add(editor.freeTexturePainter);
                    editor.painters.add(editor.shadowTool);
                    editor.painters.add(editor.platformRenderer);
                    editor.painters.add(editor.interchangeTable);
                    editor.painters.add(editor.chunkRenderer);
                    editor.painters.add(editor.shadowRenderer);
                    editor.painters.add(editor.gauntletTool);
                    // These bridges are added inside the once-only block, so they never go into
                    // the editor's multiplexer twice.
                    editor.inputMultiplexer.addProcessor(editor.bridge);
                    editor.inputMultiplexer.addProcessor(editor.stonePainter.bridge);
                    editor.helpText = new EditorHelp(editor.hud,
                        editor.spriteCache.getCamera());
                    editor.setPainter(editor.painter);
                    
                    // load platform data
                    com.dorsavo.raven.grid.PlatformEditor platformEditor = editor.platformRenderer;
                    platformEditor.boards = new com.badlogic.gdx.utils.Array<>();
                    platformEditor.indexSprites = new com.dorsavo.raven.grid.ColorPalette();
                    // Loads the platform index from JSON and selects its first platform.
                    platformEditor.platformSelector = com.dorsavo.raven.grid.PlatformSet.load("data/platformIndex.json",
                        platformEditor.font.tileSheetData);
                    platformEditor.selectedPlatform = platformEditor.platformSelector.getFirst();

                    // One Autotiler per layer. Layer 0 takes context layer 0, layer 1 takes layers
                    // 1 to 3, layer 2 takes layer 4, and any further layer gets none.
                    for (int layer = 0; layer < com.dorsavo.raven.grid.PlatformEditor.LAYER_COUNT; layer++) {
                        Gdx.app.log("INIT SIZE: ", " wxh" + platformEditor.gridX + "x" + platformEditor.gridY);
                        com.dorsavo.raven.grid.Autotiler create =
                            new com.dorsavo.raven.grid.Autotiler(platformEditor.level,
                                platformEditor.gridX, platformEditor.gridY,
                                platformEditor.layerStack.getLayer(layer), platformEditor.indexSprites);
                        platformEditor.boards.add(create);
                        if (layer == 0) {
                            create.addPlatform(platformEditor.context.layers.get(0));
                        } else if (layer == 1) {
                            create.addPlatform(platformEditor.context.layers.get(1));
                            create.addPlatform(platformEditor.context.layers.get(2));
                            create.addPlatform(platformEditor.context.layers.get(3));
                        } else if (layer == 2) {
                            create.addPlatform(platformEditor.context.layers.get(4));
                        }
                    }
                    // Board 1 becomes the active one, matching the switchBoard(1) call below.
                    platformEditor.board = platformEditor.boards.get(1);
                    platformEditor.updatePending = true;
                    platformEditor.switchBoard(1);
                }
                config.refreshHud();
                // Installs editorProcessors unless the public activeInput field has been
                // reassigned.
                Gdx.input.setInputProcessor(activeInput);
            } else if (newState == GameStates.LOCKED) {
                // While LOCKED, no key reaches KeyHandler, so the E key can't leave this state; it
                // has to be left through setState.
                Gdx.input.setInputProcessor(noInput);
            }
        }
    }
    
    public final void resetEditorInput () {
        // Only reassigns the field; it takes effect the next time the state becomes EDITING.
        activeInput = editorProcessors;
    }
}
