/*
 * Tile-map painting screen for the level editor, built on ShadowOverlay's cursor and grid cell
 * (gridWidth, gridHeight). Mode 0 paints into the current layer's map, one tile at a time or, with
 * paintMode on, by stamping a TilePresetBrush preset whose tiles and path overlay are written into
 * the level. Mode 1 shows the TileBoard for picking tiles and editing particles, frames and
 * pairings. Key releases switch modes, layers and brushes and run bulk cleanups over the stage
 * layers, while mouse presses paint, erase or pick. strokeState holds where a relative stroke
 * began so paintTile can offset tile ids by cursor movement.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.input.SlotStates;
import com.dorsavo.packing.TextureScanner;
import com.dorsavo.atlas.AtlasPacker;
import com.dorsavo.atlas.PackSource;
import com.dorsavo.atlas.slice.GridSlice;
import com.dorsavo.tile.RunLengthTileMap;
import com.dorsavo.tile.SwitchableTileMap;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.brush.BrushPreset;
import com.dorsavo.raven.brush.BrushPresetList;
import com.dorsavo.raven.brush.LayerView;
import com.dorsavo.raven.brush.PresetData;
import com.dorsavo.raven.brush.PresetTile;
import com.dorsavo.raven.brush.PresetTool;
import com.dorsavo.raven.brush.TilePresetBrush;
import com.dorsavo.raven.entity2.LayerRenderer;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.lighting.PathList;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.physics.TileWalker;
import com.dorsavo.tint.TintStack;

import java.util.ArrayList;
import java.util.Iterator;

public final class MapPainterScreen extends ShadowOverlay {
    private UiAssets textRenderer;
    /**
     * Layer being painted; set only through setPreset, and read by getLayer, the layer label and
     * the L/R layer moves.
     */
    private TileRenderer currentPreset = null;
    /**
     * When true, paintTile derives each tile id from the stroke start recorded on R instead of
     * using tools.hoverTile.
     */
    private boolean relativeBrush = false;
    private PaintStroke strokeState;
    /**
     * In mode 0, turns left clicks from single-tile painting into preset stamping; B turns it on
     * and Shift+B off.
     */
    private boolean paintMode = false;
    private Level level2;
    private TileBoard tools;
    /**
     * 0 paints the map, 1 shows the tile board; T toggles it and a mode-1 pick in touchUp sets it
     * back to 0.
     */
    private int mode;
    private TilePresetBrush tileLayers;
    Vector2 brushSize = new Vector2(10,10);
    Vector2 cursorPosition = new Vector2();
    /**
     * The stroke is sized to the tile set count so relative painting can bound its ids. The main
     * layer is selected while paintMode is still false, so setPreset leaves the brush untouched.
     */
    public MapPainterScreen(Viewport viewport,Grid grid,UiAssets textRenderer,LayerStack context,TileBoard tools,BrushPresetList brushPresets,Level screen,LayerRenderer layers) {
        super(viewport,grid,context);
        this.view = viewport;
        this.textRenderer = textRenderer;
        this.context = context;
        this.tools = tools;
        this.level2 = screen;
        this.tileLayers = new TilePresetBrush(context,brushPresets,layers,textRenderer);
        this.strokeState = new PaintStroke(tools.tileSet.getCount());
        setPreset(context.layers.get(StageData.mainLayerIndex));
        this.mode = 0;
    }
    @Override public final void update(float delta) {
        super.update(delta);
        // Brush layer offsets follow the cursor every frame, and tiles are shown only in mode 0.
        tileLayers.updateLayerOffsets(cursor.x,cursor.y);
        tools.update(delta);
        setShowTiles((mode == 0));
    }
    @Override public final void onLeftDown() {
        // Only single-tile painting happens here; preset stamping is done in touchDown.
        if (mode == 0 && !paintMode) { paintTile(); }
    }
    @Override public final void onRightDown() {
        if (mode == 0) { setTile((short)-1); }
    }
    @Override public final void drawOverlay(SpriteBatch batch,TintStack overrideTints) {
        if (mode == 1) { tools.draw(batch); }
        if (mode == 0) {
            if (paintMode) {
                // The brush preview uses the world camera and its own begin/end, and is drawn
                // before ShadowOverlay's overlay pass.
                batch.setProjectionMatrix(view.getCamera().combined);
                batch.begin();
                tileLayers.drawLayers(batch);
                batch.end();
            }
        }
        super.drawOverlay(batch,overrideTints);
    }
    @Override public final void draw(SpriteBatch batch) {
        String currentLayer = context.layerNameOf(currentPreset);
        textRenderer.emptyFont.draw(batch,currentLayer,-400,240);
        // grid columns to play time
        int totalSeconds = (int) (gridWidth / 12.6f);
        // totalSeconds is the column at 12.6 columns per second; column 800 gives 63 seconds, so
        // minutes 1 and seconds 3, shown as 1:03.
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds - (minutes * 60);
        // Pads seconds to two digits: 0 shows as 00, 7 as 07, 42 as 42.
        String leadingZero = "00"; if (seconds > 0 && seconds < 10) { leadingZero = "0" + seconds; } else if (seconds >= 10) { leadingZero = "" + seconds; }
        String timeText = "" + minutes + ":" + leadingZero;
        // Scales the column by 32 and by 20 before dividing by the level distance; column 100 with
        // distance 3200 gives 64000 / 3200 = 20, shown as dp-20.
        String dps = "dp-" + ((int) (((gridWidth * 32) * 20) / level2.getDistance()));
        textRenderer.emptyFont.draw(batch,
            "(" + gridWidth + "," + gridHeight + ") " + ((relativeBrush) ? (" RELATIVE BRUSH") : ("")) + timeText + " " + dps,
            -300,(240));
        tileLayers.drawLabel(batch,textRenderer.emptyFont,tools.hoverTile);

        if (bridge.slots.isActive(Keys.I)) {
            String hudPos = "(" + cursor.x + "," + cursor.y + ") ";
            textRenderer.emptyFont.draw(batch,hudPos,-300,190);
        }
        if (tileLayers.layerOverride != -1) {
            textRenderer.emptyFont.draw(batch,"Forcing Layer",-400,165);
        }
        // Mode 1 labels the particle config of the picked tile and of the grid's filled cell
        // through tileName.
        if (mode == 1) {
            if (tools.getCurrentTile() != null) {
                short currentTileParticle = tools.getCurrentTile().value;
                String particlesK = tileName(currentTileParticle);
                textRenderer.emptyFont.draw(batch,"Tile Particles: " + particlesK,-400,100);
                textRenderer.emptyFont.draw(batch,"Tile: " + (int) tools.hoverIndex,-400,60);
            }
            TileWalker follower = level2.engine.tileWalker;
            short groundTile = Grid.filledCell().value;
            String groundK = tileName(groundTile);
            textRenderer.emptyFont.draw(batch,"Ground Particles: " + groundK,-400,80);
        }
        // The waypoint shows only for chunk-pool stages whose current layer origin has x == 0. The
        // column is scaled by 32 before the gateState lookup.
        if (level2.getStageInfo() != null && level2.getStageInfo().isChunkPool() && currentPreset.map.getOrigin().x == 0) {
            int currentWaypoint = level2.stageData.gateState.findIndexAfter(gridWidth * 32);
            textRenderer.emptyFont.draw(batch,"Waypoint: " + currentWaypoint,-400,180);
        }
    }    
    /**
     * Maps a particle id to its config name; -1 means no particles and gives "none".
     */
    private static String tileName(short id) { 
        String s = "none";                         if (id != -1) { s = ParticleSystem.configs.get(id).name; }  
        return s;
        
    }
    /**
     * Checks run in order: F comes before the done check, so it toggles even for a key marked
     * done. Then come R, T, the mode-0 brush keys, the Ctrl commands and the unmodified board and
     * layer keys; a branch that returns true skips the rest.
     */
    @Override public final boolean onKeyUp(int keycode,SlotStates states) {
        // F toggles forcing the current layer
        if (keycode == Keys.F) { if (tileLayers.layerOverride == -1) { tileLayers.setLayerOverride(indexOfPreset()); } else { tileLayers.setLayerOverride(-1); } }

        if (states.isDone(keycode)) { return true; }
        // R toggles the relative brush and remembers where it starts
        if (keycode == Keys.R && mode == 0) {
            relativeBrush = !relativeBrush;
            PaintStroke stroke = strokeState;
            // Records the stroke origin: the current grid cell, the hovered tile and the row width
            // in tiles of the hovered frame's source sheet, which paintTile uses to turn vertical
            // movement into an id offset.
            GridSlice slice = tools.pairings.get(tools.frame);
            stroke.startX = gridWidth;
            stroke.startY = gridHeight;
            stroke.startTile = tools.hoverTile;
            stroke.across = slice.page.sourceFile.across;
        }
        // T switches between painting and the tile board
        if (keycode == Keys.T) { if (mode == 0) { mode = 1; } else { mode = 0; } return true; }
        if (mode == 0) {
            // DEL is Backspace
            if (keycode == Keys.DEL && states.isActive(Keys.CONTROL_LEFT) && paintMode) {
                Gdx.app.log("PAINT","Deleting all tiles in current preset");
                level2.enableTurbo();
                if (tileLayers.preset != null) {
                    Array<Short> presetTiles = new Array<>();
                    Iterator<PresetData> entries = tileLayers.preset.layers.iterator();
                    while (entries.hasNext()) {
                        for (PresetTile tile : entries.next().tiles) {
                            // contains with identity false compares by equals, so each id is
                            // listed once even though values are boxed.
                            if (!presetTiles.contains(Short.valueOf(tile.tileId), false)) { presetTiles.add(Short.valueOf(tile.tileId)); }
                        }
                    }
                    short[] ids = new short[presetTiles.size];
                    Iterator<Short> idIterator = presetTiles.iterator();
                    int count = 0;
                    while (idIterator.hasNext()) { ids[count] = idIterator.next(); count++; }
                    for (int layerIndex = 0; layerIndex < StageData.layerCount; layerIndex++) {
                        SwitchableTileMap map = (SwitchableTileMap) level2.getStageLayer(layerIndex);
                        for (int y=0; y<map.height; y++) {
                            for (int x=0; x<map.width; x++) {
                                short tile = map.getTile(x,y);
                                if (tile != -1) {
                                    for (int i=0; i<ids.length; i++) {
                                        if (tile == ids[i]) { map.setTile(x,y,(short)-1); break; }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Shift+B turns paint mode off. Otherwise the first press turns it on only when the
            // hovered tile has brush variants, and later presses step the variant forward, or back
            // with Ctrl. Whenever paint mode ends up off, the brush tiles are cleared.
            if (keycode == Keys.B) {
                if (states.isActive(Keys.SHIFT_LEFT)) { paintMode = false; }
                else if (paintMode == false) {
                    paintMode = true;
                    stopPaintIfEmpty();
                    if (paintMode) { tileLayers.rebuild(); }
                } else {
                    if (states.isActive(Keys.CONTROL_LEFT)) { cycleTile(-1); }
                    else { cycleTile(1); }
                }
                if (paintMode == false) { tileLayers.clearTiles(); }
            }
            if (keycode == Keys.P && paintMode) { tileLayers.swapTiles(tools.hoverTile); }
        }
        if (states.isActive(Keys.CONTROL_LEFT)) {
            // Ctrl+R collects scanCells flags for each packed source image in file order, so a
            // tile id indexes tp directly. Per cell, a layer-1 tile is cleared when the layer-2 or
            // layer-3 tile there is flagged. A layer-2 tile is cleared when the layer-3 tile is
            // flagged, except that a TOP or SIDE layer-2 tile stays when the layer-3 tile is also
            // TOP or SIDE.
            if (keycode == Keys.R) {
                Gdx.app.log("","removing hidden tiles...");
                level2.enableTurbo();
                AtlasPacker packer = textRenderer.tileSheetData;
                Array<Boolean> tp = new Array<>();
                TextureScanner ts = new TextureScanner();
                for (PackSource file : packer.settings.files) {
                    Gdx.app.log("","FP-" + file.sourceFilePath);
                    tp.addAll(ts.scanCells(file.sourceFilePath,file.width,file.height));
                }

                RunLengthTileMap platforms = (RunLengthTileMap) level2.getStageLayer(1);
                RunLengthTileMap level = (RunLengthTileMap) level2.getStageLayer(2);
                RunLengthTileMap buildings = (RunLengthTileMap) level2.getStageLayer(3);
                // All three layers are walked with layer 1's dimensions.
                int width = platforms.width;
                int height = platforms.height;
                int count = 0;
                for (int x=0; x<width; x++) {
                    for (int y=0; y<height; y++) {
                        short plat = platforms.getTile(x,y);
                        short mid = level.getTile(x,y);
                        short vis = buildings.getTile(x,y);
                        boolean midHidden = ((mid != -1 && tp.get(mid)) ? true : false);
                        boolean visHidden = ((vis != -1 && tp.get(vis)) ? true : false);
                        if (plat != -1 && (midHidden || visHidden)) { platforms.setTile(x,y,(short)-1); count++; }
                        if (mid != -1 && !PaintStroke.isEdgeTile(mid) && visHidden) { level.setTile(x,y,(short)-1); count++; }
                        if (mid != -1 && PaintStroke.isEdgeTile(mid) && visHidden && !PaintStroke.isEdgeTile(vis)) { level.setTile(x,y,(short)-1); count++; }
                    }
                }
                Gdx.app.log("","Hidden tiles deleted: " + count);
            }
            // Ctrl+C sets the level distance, the divisor of the dp readout, to the cursor x;
            // Ctrl+W places a spawn at the cursor x in gateState.
            if (keycode == Keys.C) { level2.setDistance(cursor.x); }
            if (keycode == Keys.W) { level2.stageData.gateState.placeSpawn(cursor.x); }
        }
        if (!states.isActive(Keys.CONTROL_LEFT)) {
            if (mode == 1) {
                if (keycode == Keys.Y) {
                    // Only overlay 1 goes to 0; any other value, 2 included, becomes 1.
                    if (tools.overlayMode == 1) { tools.overlayMode = 0; } else { tools.overlayMode = 1; }
                    return true;
                }
                // P advances the hovered tile's particle id through ParticleSystem.nextIndex and
                // writes it back into the tile source cell.
                if (keycode == Keys.P) {
                    if (tools.hoverIndex != -1) {
                        Cell cd = tools.tileSource.getCell(tools.hoverIndex);
                        short particle = cd.value;
                        particle = ParticleSystem.nextIndex(particle);
                        cd.value = particle;
                    }
                    return true;
                }
                if (keycode == Keys.LEFT_BRACKET) {
                    tools.previousFrame(); return true;
                }
                if (keycode == Keys.RIGHT_BRACKET) {
                    tools.nextFrame(); return true;
                }
            }
            // number keys 1 to 6 pick a layer
            if (keycode == Keys.NUM_1) {
                // Layer choices go through setPreset so a forced brush layer follows the new
                // layer.
                setPreset(context.layers.get(0));
                return true;
            } if (keycode == Keys.NUM_2) {
                setPreset(context.layers.get(1));
                return true;
            } if (keycode == Keys.NUM_3) {
                setPreset(context.layers.get(2));
                return true;
            } if (keycode == Keys.NUM_4) {
                setPreset(context.layers.get(3));
                return true;
            } if (keycode == Keys.NUM_5) {
                setPreset(context.layers.get(4));
                return true;
            } if (keycode == Keys.NUM_6) {
                setPreset(context.layers.get(5));
                return true;
            }
        }
        return false;
    }
    /**
     * Held L and R move the tile under the cursor to the adjacent layer of the context and leave
     * the old cell empty; empty cells (-1) are never moved.
     */
    @Override public final boolean onKeyHeld(int keycode,float delta,SlotStates states) {
        // L moves the tile one layer down
        if (keycode == Keys.L) {
            int layer = context.indexOf(currentPreset);
            short tile = currentPreset.map.getTile(gridWidth,gridHeight);
            // L only moves from layer 2 upward, so layer 1 is the lowest target.
            if (layer > 1 && tile != -1) {
                currentPreset.map.setTile(gridWidth,gridHeight,(short) -1);
                context.layers.get(layer - 1).map.setTile(gridWidth,gridHeight,tile);
            }
        }
        // R moves the tile one layer up
        if (keycode == Keys.R) {
            int layer = context.indexOf(currentPreset);
            short tile = currentPreset.map.getTile(gridWidth,gridHeight);
            // R moves up only from layers 0 to 3, so layer 4 is the highest target; when indexOf
            // gives -1 nothing moves.
            if (layer != -1 && layer < 4 && tile != -1) {
                currentPreset.map.setTile(gridWidth,gridHeight,(short) -1);
                context.layers.get(layer + 1).map.setTile(gridWidth,gridHeight,tile);
            }
        }
        return false;
    }
    private void stopPaintIfEmpty() {
        // Turns paint mode back off when getVariantCount reports no variants for the hovered tile.
        if (tileLayers.getVariantCount(tools.hoverTile) == 0) {
            paintMode = false;
        }
    }
    private void setPreset(TileRenderer preset) {
        currentPreset = preset;
        // With paint mode on and a layer forced, the override moves to the new layer and the brush
        // rebuilds.
        if (paintMode && tileLayers.layerOverride != -1) { tileLayers.setLayerOverride(indexOfPreset()); tileLayers.rebuild(); }
    }
    @Override public final void touchDown(InputEvent actor,float screenX,float screenY,int pointer,int button) {
        super.touchDown(actor,screenX,screenY,pointer,button);
        if (mode == 0) {
            // left Alt picks the tile under the cursor
            if (bridge.slots.isActive(Keys.ALT_LEFT)) {
                // Alt-click copies the current layer's tile under the cursor into the board's
                // hovered tile.
                tools.hoverTile = currentPreset.map.getTile(gridWidth,gridHeight);
            } else {
                if (button == 0) {
                    if (!paintMode) { paintTile(); }
                    else {
                        TilePresetBrush brush = tileLayers;
                        if (brush.preset != null) {
                            BrushPreset current = brush.preset;
                            Gdx.app.log("FreeTex","all tex:" + current.totalEntries() + " tiles:" + current.countTiles());
                            // a single tile drawn from three or more textures is not randomized
                            if (!(current.countTiles() <= 1 && current.totalEntries() >= 3)) {
                                // stampTemplate fills each layer view from the preset layer at the
                                // same index, so layerViews and preset.layers are paired by
                                // position.
                                int index = 0;
                                for (LayerView view : brush.layerViews) {
                                    TilePresetBrush.stampTemplate(view,brush.preset.layers.get(index));
                                    index++;
                                }
                            }
                        }
                        TilePresetBrush presets = tileLayers;
                        PathList overlay = level2.rewardTracker;
                        if (presets.preset != null) {
                            // The base layer's path overlay is appended to the level's reward
                            // tracker, shifted by the brush offset in tiles times the tile size:
                            // offsetX 4 and offsetY 2 on 16-pixel tiles place it at (64, 32).
                            // Flags are set on the source before appending and cleared on the
                            // tracker afterwards, then its points are sorted.
                            LayerView layer = presets.layerViews.get(PresetTool.baseLayer);
                            PresetData preset = presets.preset.layers.get(PresetTool.baseLayer);
                            float cellSize = layer.map.getTileWidth();
                            float yFlip = layer.map.getTileHeight();
                            Vector2 pos = new Vector2();
                            pos.set(cellSize * layer.offsetX,yFlip * layer.offsetY);
                            PathList pathing = preset.overlay;
                            pathing.setAllFlags();
                            overlay.appendFrom(pathing,pos);
                            overlay.clearFlags();
                            overlay.sortPoints();
                        }
                        tileLayers.emitTiles(level2.stageData.spawnData);
                    }
                }
            }
            // Button 1 erases whether or not Alt is held.
            if (button == 1) { setTile((short)-1); }
        }
    }
    @Override public final void touchUp(InputEvent actor,float screenX,float screenY,int pointer,int button) {
        super.touchUp(actor,screenX,screenY,pointer,button);
        // Uses the raw pointer position from Gdx.input, and only mode 1 acts on it, by the board's
        // overlay mode.
        int x = Gdx.input.getX();
        int y = Gdx.input.getY();
        if (mode == 1) {
            // Overlay 0 picks the tile under the pointer, refreshes the brush for it and returns
            // to painting, dropping paint mode when the tile has no variants.
            if (tools.overlayMode == 0) {
                tools.updateHoverTile(x,y);
                tileLayers.refreshCurrent(tools.hoverTile);
                mode = 0;
                stopPaintIfEmpty();
                if (paintMode == false) { tileLayers.clearTiles(); }
            } else if (tools.overlayMode == 1) {
                tools.rotateTileAt(x,y);
            } else if (tools.overlayMode == 2) {
                // Overlay 2 edits pairings: the right button sets the source, the left toggles a
                // pairing.
                if (button == 1) {
                    tools.setPairingSourceAt(x,y);
                } else if (button == 0) {
                    tools.togglePairingAt(x,y);
                }
            }
        }
    }
    @Override public final TileRenderer getLayer() { return currentPreset; }
    /**
     * Position of currentPreset in context.layers by identity, or -1 if absent; used as the forced
     * layer index.
     */
    private int indexOfPreset() {
        int index = -1;
        int p = 0;
        for (TileRenderer preset : context.layers) { if (preset == currentPreset) { index = p; break; } p++; }
        return index;
    }
    /**
     * In mode 1 a positive count goes to the previous frame and a negative one to the next; zero,
     * or mode 0, is not consumed.
     */
    @Override public final boolean onScroll(int count) {
        if (mode == 1) {
            if (count > 0) { tools.previousFrame(); return true; }
            if (count < 0) { tools.nextFrame(); return true; }
        }
        return false;
    }
    private void paintTile() {
        if (relativeBrush) {
            PaintStroke stroke = strokeState;
            TileMap map = currentPreset.map;
            int currentX = gridWidth;
            int currentY = gridHeight;
            // Start tile plus columns moved minus rows moved times the sheet row width; ids
            // outside 0 to tileCount - 1 fall back to 0. Example: start tile 50 at (10,5), across
            // 16, cursor at (12,6): 50 + 2 - 16 = 36.
            short next = (short)(stroke.startTile + currentX - stroke.startX - ((currentY - stroke.startY) * stroke.across));
            if (next < 0 || next >= stroke.tileCount) { next = (short)0; }
            map.setTile(currentX,currentY,next);
        } else {
            setTile(tools.hoverTile);
        }
    }
    /**
     * Steps the hovered tile's variant by dir and reapplies it to the brush.
     */
    private void cycleTile(int dir) { tileLayers.shiftIndex(tools.hoverTile,dir); tileLayers.refreshCurrent(tools.hoverTile); }
    private void setTile(short tile) { currentPreset.map.setTile(gridWidth,gridHeight,tile); }
    @Override public final PainterType getScreenId() { return PainterType.MapPainter; }
    /**
     * Resets variant cursors that point past their tile's variant count to 0, drops a current
     * preset no longer in the preset list, and returns the board to overlay 0.
     */
    @Override public final void onShow() {
        TilePresetBrush presets = tileLayers;
        presets.cursors.keySet();
        // Iterates over a copy of the key set because entries are rewritten inside the loop.
        for (Short tile : new ArrayList<>(presets.cursors.keySet())) {
            if (presets.cursors.get(tile).intValue() >= presets.getVariantCount(tile.shortValue())) {
                presets.cursors.put(tile,0);
            }
        }
        BrushPresetList presetList = presets.presets;
        BrushPreset current = presets.preset;
        if (!presetList.presets.contains(current)) {
            presets.setPreset((BrushPreset) null);
        }
        tools.overlayMode = 0;
    }
}
