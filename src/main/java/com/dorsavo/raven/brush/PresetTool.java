/*
 * Editor tool for building tile presets. In mode 0 the user marks cells on per-layer MarkerLayer
 * grids with clicks or a left-Shift box, and Enter saves the marked tiles, the path points and the
 * free textures around them into a new BrushPreset. In mode 1 a TileBoard selector picks the tile
 * id that presets are grouped under. TilePresetBrush previews the chosen preset at the cursor, and
 * key handlers cycle, reorder, delete and flag presets. layerGrids, context.layers and the brush's
 * views all share the same layer indices.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.input.SlotStates;
import com.dorsavo.tile.MarkerLayer;
import com.dorsavo.tile.TileMap;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.math.IntPoint;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.editor.ShadowOverlay;
import com.dorsavo.raven.editor.TileBoard;
import com.dorsavo.raven.entity2.FrameRemapper;
import com.dorsavo.raven.entity2.LayerRenderer;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.lighting.PathList;
import com.dorsavo.raven.physics.Constants;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tint.TintStack;

import java.util.ArrayList;
import java.util.List;

public final class PresetTool extends ShadowOverlay
{
    /**
     * A single static Vector2 reused to pass the base-layer offset into appendFrom. It is shared
     * by every instance.
     */
    private static Vector2 scratchRect;
    /**
     * Index of the grid whose cursor cell anchors saved path points and whose preset layer
     * receives them.
     */
    public static int baseLayer = 1;
    /**
     * The world layer renderer of the selected layer: getLayer returns it, draw prints its name
     * and paintTile checks its map.
     */
    private TileRenderer currentPreset = null;
    /**
     * When true, drawOverlay draws the brush preview. Picking a tile or pressing B sets it, and
     * painting or erasing clears it.
     */
    private boolean needsRefresh = false;
    private UiAssets hud;
    private TileBoard selector;
    private BrushPresetList presetList;
    private PathList renderer;
    private Level context2;
    /**
     * One marker grid per world layer, built from a copy of that layer's renderer, so index i here
     * matches context.layers index i.
     */
    private List<MarkerLayer> layerGrids;
    private TilePresetBrush brush;
    private MarkerLayer currentGrid;
    /**
     * 0 means marking and painting with the brush preview, 1 means the tile selector is shown.
     */
    private int mode;
    private PresetState pending;
    
    public PresetTool(final Viewport stage, final Grid physics, final UiAssets toolbarHost, final LayerStack context, final TileBoard tileSelector, final BrushPresetList presets, final PathList renderer, final Level context2, final LayerRenderer mapLayers) {
        super(stage, physics, context);
        this.hud = toolbarHost;
        this.context = context;
        this.selector = tileSelector;
        this.presetList = presets;
        this.renderer = renderer;
        this.context2 = context2;
        // The grids must be built before the brush and before pending, which both depend on the
        // same layer order.
        this.layerGrids = new ArrayList<MarkerLayer>();
        for (final TileRenderer tr : this.context.layers) {
            final MarkerLayer grid = new MarkerLayer();
            tr.copyTo(grid);
            this.layerGrids.add(grid);
        }
        this.brush = new TilePresetBrush(this.context, this.presetList, mapLayers, this.hud);
        // Marking starts on the main layer, and currentGrid and currentPreset always point at the
        // same index.
        this.currentGrid = this.layerGrids.get(StageData.mainLayerIndex);
        this.currentPreset = this.context.layers.get(StageData.mainLayerIndex);
        this.mode = 0;
        this.pending = new PresetState(context, this.layerGrids);
    }
    
    @Override
    public void update(final float dt) {
        super.update(dt);
        final PresetState ds = this.pending;
        final float px = this.cursor.x;
        final float py = this.cursor.y;
        // Grow the selection box from the point where it was last reset
        if (ds.dirty) {
            // Example with Rectangle.merge: reset at (100,50) as 1x1, then the cursor moves to
            // (40,80), which gives x 40, y 50, width 61, height 30.
            ds.bounds.set(px, py, 1.0f, 1.0f);
            ds.dirty = false;
        }
        else {
            ds.bounds.merge(px, py);
        }
        // The preview views and the queued free textures follow the cursor every frame.
        this.brush.updateLayerOffsets(this.cursor.x, this.cursor.y);
        this.selector.update(dt);
        // Map tiles are shown only while marking, not while the selector covers the screen.
        this.setShowTiles(this.mode == 0);
        for (final MarkerLayer grid : this.layerGrids) {
            grid.advancePulse(dt);
        }
    }
    
    @Override
    public void onLeftDown() {
        this.paintTile();
    }
    
    @Override
    public void onRightDown() {
        this.eraseTile();
    }
    
    @Override
    public void drawOverlay(final SpriteBatch batch, final TintStack palette) {
        // Mode 1 draws only the selector on top. Mode 0 draws the preview and then every layer's
        // markers with the camera transform.
        if (this.mode == 1) {
            this.selector.draw(batch);
        }
        if (this.mode == 0) {
            batch.setProjectionMatrix(this.view.getCamera().combined);
            // Begin and end wrap only the brush layers, since the marker grids do their own
            // drawing.
            if (this.needsRefresh) {
                batch.begin();
                this.brush.drawLayers(batch);
                batch.end();
            }
            for (final MarkerLayer grid : this.layerGrids) {
                grid.setTransform(this.view.getCamera().combined);
                grid.draw(batch);
            }
        }
        super.drawOverlay(batch, palette);
    }
    
    @Override
    public void draw(final SpriteBatch sprites) {
        // HUD text: the selected layer's name, the brush label for the hovered tile, the cursor
        // cell and the interchangeable flag of the current preset.
        final String layerName = this.context.layerNameOf(this.currentPreset);
        this.hud.emptyFont.draw(sprites, layerName, -400.0f, 240.0f);
        this.brush.drawLabel(sprites, this.hud.emptyFont, this.selector.hoverTile);
        // gridWidth and gridHeight are used as the cursor's column and row (see paintTile), so
        // this prints a cell, not a size.
        this.hud.emptyFont.draw(sprites, "(" + this.gridWidth + "," + this.gridHeight + ")", -300.0f, 240.0f);
        final BrushPreset currentPreset = this.brush.preset;
        if (currentPreset != null) {
            final String s = currentPreset.active ? "Interchangeable" : "";
            this.hud.emptyFont.draw(sprites, s, -400.0f, 200.0f);
        }
    }
    
    @Override
    public boolean onKeyDown(final int keycode) {
        boolean handled = false;
        // Pressing left Shift restarts the selection at the cursor on the next update. Releasing it
        // marks the cells.
        if (keycode == Keys.SHIFT_LEFT) {
            handled = true;
            this.pending.dirty = true;
        }
        return handled;
    }
    
    @Override
    public boolean onKeyUp(final int keycode, final SlotStates keyboard) {
        // When keyboard.isDone reports this key, the event is consumed and nothing else runs.
        if (keyboard.isDone(keycode)) {
            return true;
        }
        boolean handled = false;
        // Left Shift leaves handled false, so the remaining key checks still run.
        if (keycode == Keys.SHIFT_LEFT) {
            // Mark every cell inside the selection box on all layers, except ground tiles
            final PresetState ds = this.pending;
            int layerIndex = 0;
            // ds.world.layers and ds.layerGrids are walked by the same index, so their orders must
            // match.
            for (final TileRenderer tr : ds.world.layers) {
                final MarkerLayer dls = ds.layerGrids.get(layerIndex);
                // The box corners are turned into cells per layer, because each layer's map
                // converts world positions on its own. The ranges include both ends.
                tr.map.locate(ds.bounds.x, ds.bounds.y);
                final int minColumn = tr.map.getCellX();
                final int minRow = tr.map.getCellY();
                tr.map.locate(ds.bounds.x + ds.bounds.width, ds.bounds.y + ds.bounds.height);
                final int maxColumn = tr.map.getCellX();
                final int maxRow = tr.map.getCellY();
                int column = minColumn;
                while (column <= maxColumn) {
                    int row = minRow;
                    while (row <= maxRow) {
                        final TileMap tm = tr.map;
                        // Rows at or below StageData.bufferLayers that hold Constants.FIRST are
                        // left unmarked, the same rule that paintTile uses.
                        if (row <= StageData.bufferLayers && tm.getTile(column, row) == Constants.FIRST) {
                            Gdx.app.log("Discarding ground tile: ", column + "," + row);
                        }
                        else {
                            dls.mark(column, row);
                        }
                        ++row;
                    }
                    ++column;
                }
                ++layerIndex;
            }
        }
        // T only toggles the mode. No other key action runs on that event.
        if (keycode == Keys.T) {
            handled = true;
            if (this.mode == 0) {
                this.mode = 1;
            }
            else {
                this.mode = 0;
            }
        }
        else {
            if (this.mode == 0) {
                // P swaps the current variant with the one before it for the hovered tile id.
                if (keycode == Keys.P) {
                    this.brush.swapTiles(this.selector.hoverTile);
                }
                if (keycode == Keys.C) {
                    // C removes every marker on every layer without saving.
                    this.clearLayerTiles();
                }
                if (keycode == Keys.ENTER) {
                    // Holding left Ctrl while saving makes the preset interchangeable.
                    this.savePreset(keyboard.isActive(Keys.CONTROL_LEFT));
                }
                // B moves to the next variant, or with left Ctrl the previous one, and turns the
                // preview on.
                if (keycode == Keys.B) {
                    this.needsRefresh = true;
                    if (keyboard.isActive(Keys.CONTROL_LEFT)) {
                        this.shiftPreset(-1);
                    }
                    else {
                        this.shiftPreset(1);
                    }
                }
                // Removes the current preset from the list, rebuilds the lookup index and then
                // loads the next variant for the hovered tile.
                if (keycode == Keys.FORWARD_DEL) {
                    final BrushPresetList pl = this.presetList;
                    final BrushPreset removed = this.brush.preset;
                    pl.presets.remove(removed);
                    pl.rebuildIndex();
                    this.shiftPreset(1);
                }
                if (keycode == Keys.I) {
                    final BrushPreset currentPreset = this.brush.preset;
                    if (currentPreset != null) {
                        currentPreset.active = !currentPreset.active;
                    }
                }
            }
            if (this.mode == 1) {
                if (keycode == Keys.Y) {
                    final TileBoard selector = this.selector;
                    // overlayMode cycles 0, 1, 2, 0. The early returns in mode 1 keep these keys
                    // from also reaching the number-key checks.
                    ++selector.overlayMode;
                    this.selector.overlayMode %= 3;
                    return true;
                }
                if (keycode == Keys.LEFT_BRACKET) {
                    this.selector.previousFrame();
                    return true;
                }
                if (keycode == Keys.RIGHT_BRACKET) {
                    this.selector.nextFrame();
                    return true;
                }
            }
            // Number keys 1 to 6 select layers 0 to 5 in either mode.
            if (keycode == Keys.NUM_1) {
                handled = true;
                this.selectLayer(0);
            }
            if (keycode == Keys.NUM_2) {
                handled = true;
                this.selectLayer(1);
            }
            if (keycode == Keys.NUM_3) {
                handled = true;
                this.selectLayer(2);
            }
            if (keycode == Keys.NUM_4) {
                handled = true;
                this.selectLayer(3);
            }
            if (keycode == Keys.NUM_5) {
                handled = true;
                this.selectLayer(4);
            }
            if (keycode == Keys.NUM_6) {
                handled = true;
                this.selectLayer(5);
            }
        }
        return handled;
    }
    
    private void selectLayer(final int gridIndex) {
        // Both fields change together, so painting and the HUD name refer to the same layer.
        // gridIndex must be a valid index for both lists.
        this.currentPreset = this.context.layers.get(gridIndex);
        this.currentGrid = this.layerGrids.get(gridIndex);
    }
    
    private void shiftPreset(final int dir) {
        // The variant cursor is moved first, and then the preset at the new index is loaded into
        // the brush.
        this.brush.shiftIndex(this.selector.hoverTile, dir);
        final short hoverTile = this.selector.hoverTile;
        this.brush.refreshCurrent(hoverTile);
    }
    
    private void clearLayerTiles() {
        // Only the markers are cleared. The world tiles under them are not changed.
        for (final MarkerLayer grid : this.layerGrids) {
            grid.markers.clear();
        }
    }
    
    private void savePreset(final boolean interchangeable) {
        // Builds a preset with one PresetData per layer from the marked cells, each stored
        // relative to the cursor's cell on that layer.
        final int layerCount = this.context.layers.size();
        final BrushPreset preset = new BrushPreset(layerCount);
        preset.active = interchangeable;
        int totalTiles = 0;
        for (int i = 0; i < layerCount; ++i) {
            final MarkerLayer grid = this.layerGrids.get(i);
            final TileMap tm = this.context.layers.get(i).map;
            final PresetData data = new PresetData();
            final IntPoint src = this.layerSize(i);
            for (final Integer key : grid.markers.keySet()) {
                final int markerIndex = key;
                // Marker keys are row * rowStride + column. Example: rowStride 100 and key 1234
                // decode to column 34, row 12.
                final int col = markerIndex % grid.rowStride;
                final int row = markerIndex / grid.rowStride;
                final PresetTile pt = new PresetTile();
                // Example: with the cursor on cell (30,10), marked cell (34,12) is stored as dx 4,
                // dy 2.
                pt.dx = (short)(col - src.x);
                pt.dy = (short)(row - src.y);
                pt.tileId = tm.getTile(col, row);
                data.tiles.add(pt);
            }
            preset.layers.set(i, data);
            // Only non-empty tiles count, so a selection covering only empty cells is still
            // discarded below.
            totalTiles += data.countVisible();
        }
        // When nothing is saved, the markers are kept, because clearLayerTiles runs only on the
        // success branch.
        if (totalTiles != 0) {
            // Union of the marked area of every layer, in world coordinates
            Rectangle worldBounds = null;
            // layerBounds returns a fresh rectangle in layer-local pixels, and adding the grid
            // map's origin moves it into world space before merging. Layers with no markers give
            // null and are skipped.
            for (int layerCount2 = this.context.layers.size(), j = 0; j < layerCount2; ++j) {
                final Rectangle layerBounds = this.layerBounds(j);
                if (layerBounds != null) {
                    final MarkerLayer grid = this.layerGrids.get(j);
                    layerBounds.x += grid.map.getOrigin().x;
                    layerBounds.y += grid.map.getOrigin().y;
                    if (worldBounds != null) {
                        worldBounds.merge(layerBounds);
                    }
                    else {
                        worldBounds = layerBounds;
                    }
                }
            }
            if (worldBounds == null) {
                worldBounds = new Rectangle();
            }
            Gdx.app.log("WORLD BOUNDS WERE:", String.valueOf(worldBounds));
            final MarkerLayer basePl = this.layerGrids.get(PresetTool.baseLayer);
            // getCellX here returns the cell from the last locate on this map, which is the cursor
            // lookup made by layerSize in the first loop.
            final int baseX = basePl.map.getCellX();
            final int baseY = basePl.map.getCellY();
            final int tileW = basePl.map.getTileWidth();
            final int tileH = basePl.map.getTileHeight();
            // Path points inside the world box are removed from the renderer, and the renderer's
            // points are copied into the base layer overlay shifted by minus the base cell times
            // the tile size. Example: base cell (30,10) with 32-pixel tiles gives an offset of
            // (-960,-320).
            this.renderer.removePointsInRect(worldBounds.x, worldBounds.y, worldBounds.width, worldBounds.height);
            final int baseOffX = -baseX * tileW;
            final int baseOffY = -baseY * tileH;
            preset.layers.get(PresetTool.baseLayer).overlay.appendFrom(this.renderer, PresetTool.scratchRect.set(baseOffX, baseOffY));
            this.renderer.clearFlags();
            // Free textures are gathered in three groups: layer 0, layers 1 to 4 merged, and layer
            // 5. These boxes stay in layer-local pixels, with no origin added.
            final Rectangle groundBounds = this.layerBounds(0);
            // Layers 1 to 4 share one merged bounds box
            Rectangle fillerBounds = null;
            // Trace: while fillerBounds is null it takes lb2 as it is, even if lb2 is null. Once
            // it is set, a null lb2 keeps it and a non-null lb2 is merged into it.
            for (int m = 1; m <= 4; ++m) {
                Rectangle lb2 = this.layerBounds(m);
                Gdx.app.log("Preset", "BNDS " + m + "-" + lb2);
                if (fillerBounds != null) {
                    if (lb2 != null) {
                        fillerBounds.merge(lb2);
                    }
                    lb2 = fillerBounds;
                }
                fillerBounds = lb2;
            }
            Rectangle foregroundBounds = this.layerBounds(5);
            Gdx.app.log("Preset", "Far " + groundBounds);
            Gdx.app.log("Preset", "Mid " + fillerBounds);
            Gdx.app.log("Preset", "Fore " + foregroundBounds);
            int k2 = 0;
            // Tile-layer slots 0 and 1 use the ground box, 2 and 3 the filler box, and the rest
            // the foreground box. A null box means that slot gets no free textures.
            for (final PresetLayers pl2 : preset.tileLayers) {
                final int layerIndex = FrameRemapper.mapFrame(k2);
                // The cursor cell on the mapped layer, so the free textures are stored relative to
                // that cell, like the tiles.
                final IntPoint layerSize = this.layerSize(layerIndex);
                Rectangle boundsForLayer = null;
                if (k2 <= 1) {
                    boundsForLayer = groundBounds;
                }
                else if (k2 <= 3) {
                    boundsForLayer = fillerBounds;
                }
                else {
                    boundsForLayer = foregroundBounds;
                }
                if (boundsForLayer != null) {
                    Gdx.app.log("Preset", "Bounds for layer: " + k2 + " were:" + boundsForLayer);
                    pl2.addLayerTiles(boundsForLayer, this.context2.stageData.spawnData, k2, layerSize);
                }
                else {
                    Gdx.app.log("Preset", "Bounds for layer: " + k2 + " were null!");
                }
                ++k2;
            }
            Gdx.app.log("", "Adding preset:");
            // rebuildIndex must follow every change to presets, or lookups by tile id see the old
            // order.
            this.presetList.presets.add(preset);
            this.presetList.rebuildIndex();
            this.clearLayerTiles();
        }
        else {
            Gdx.app.log("PRESET", "Zero tiles on all layers, so discarding preset...");
        }
    }
    
    private Rectangle layerBounds(final int layer) {
        // The box covers only the top-left corner of each marked cell, so a single cell gives 0 by
        // 0. Example: cells (2,3) and (5,3) with 32-pixel tiles give x 64, y 96, width 96, height
        // 0. No markers gives null.
        final MarkerLayer source = this.layerGrids.get(layer);
        final int tileW = source.map.getTileWidth();
        final int tileH = source.map.getTileHeight();
        Rectangle bounds = null;
        for (final Integer key : source.markers.keySet()) {
            final int idx = key;
            final int col = idx % source.rowStride;
            final int row = idx / source.rowStride;
            final float minX = (float)(col * tileW);
            final float minY = (float)(row * tileH);
            if (bounds == null) {
                bounds = new Rectangle(minX, minY, 0.0f, 0.0f);
            }
            else {
                bounds.merge(minX, minY);
            }
        }
        Gdx.app.log("Preset", "Calcing for layer" + layer + " - " + bounds);
        return bounds;
    }
    
    private IntPoint layerSize(final int layer) {
        // Returns the cell under the cursor on the given layer's grid map, not a size, and leaves
        // that map located there.
        final IntPoint preset = new IntPoint();
        final MarkerLayer g = this.layerGrids.get(layer);
        g.map.locate(this.cursor.x, this.cursor.y);
        return preset.set(g.map.getCellX(), g.map.getCellY());
    }
    
    @Override
    public TileRenderer getLayer() {
        return this.currentPreset;
    }
    
    @Override
    public void touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchDown(event, x, y, pointer, button);
        // The base class runs first, and the button flags are then set here as well. Only mode 0
        // paints or erases at once.
        if (button == 0) {
            this.leftDown = true;
        }
        if (button == 1) {
            this.rightDown = true;
        }
        if (this.mode == 0) {
            if (button == 0) {
                this.paintTile();
            }
            if (button == 1) {
                this.eraseTile();
            }
        }
    }
    
    @Override
    public void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
        super.touchUp(event, x, y, pointer, button);
        final int mx = Gdx.input.getX();
        final int my = Gdx.input.getY();
        if (button == 0) {
            this.leftDown = false;
        }
        if (button == 1) {
            this.rightDown = false;
        }
        // In mode 1, overlayMode 0 picks the tile under the mouse, loads its current variant and
        // returns to marking with the preview on. overlayMode 1 rotates the tile there, and
        // overlayMode 2 does nothing on release.
        if (this.mode == 1) {
            if (this.selector.overlayMode == 0) {
                this.selector.updateHoverTile(mx, my);
                final TileBoard selector = this.selector;
                final short hoverTile = selector.hoverTile;
                this.brush.refreshCurrent(hoverTile);
                this.mode = 0;
                this.needsRefresh = true;
            }
            else if (this.selector.overlayMode == 1) {
                this.selector.rotateTileAt(mx, my);
            }
        }
    }
    
    private void paintTile() {
        // Marking hides the preview and removes the brush's queued free textures, so the new
        // selection is seen without the old preset drawn over it.
        this.needsRefresh = false;
        this.brush.clearTiles();
        final int ground = StageData.bufferLayers;
        final TileMap groundTiles = this.currentPreset.map;
        // Same ground rule as the Shift box: Constants.FIRST at rows up to bufferLayers is not
        // marked.
        if (this.gridHeight <= ground && groundTiles.getTile(this.gridWidth, this.gridHeight) == Constants.FIRST) {
            Gdx.app.log("Discarding ground tile: ", this.gridWidth + "," + this.gridHeight);
        }
        else {
            this.currentGrid.mark(this.gridWidth, this.gridHeight);
        }
    }
    
    private void eraseTile() {
        this.needsRefresh = false;
        this.brush.clearTiles();
        final MarkerLayer currentLayer = this.currentGrid;
        // The key comes from keyFor so it matches the row * rowStride + column keys that mark
        // stores.
        final Integer removeKey = currentLayer.keyFor(this.gridWidth, this.gridHeight);
        currentLayer.markers.remove(removeKey);
    }
    
    @Override
    public PainterType getScreenId() {
        return PainterType.PresetPainter;
    }
    
    @Override
    public void onShow() {
        // Each time the tool opens, the selector starts in tile-picking mode.
        this.selector.overlayMode = 0;
    }
    
    static {
        // Created once, when the class loads.
        PresetTool.scratchRect = new Vector2();
    }
}
