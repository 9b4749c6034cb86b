/*
 * Edits platform cells on one of several Autotiler boards with mouse and keyboard. The left button
 * (or touch button 0) paints a square brush and autotiles around it, the right button erases the
 * current layer's links, and keys switch boards, clear or refresh cells and frames, set promotion,
 * pick a new layer index and resize the brush. The inherited gridWidth and gridHeight act as the
 * cursor cell throughout, with negatives meaning off the grid. board and selectedPlatform must be
 * set before draw, update or any input, since those paths dereference them unchecked.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.input.SlotStates;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.editor.PainterType;
import com.dorsavo.raven.editor.ShadowOverlay;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

/**
 * Editor painter for placing platform cells and their autotiled links.
 *
 * Keys switch between three boards; the brush covers up to 4x4 cells.
 */
public final class PlatformEditor extends ShadowOverlay {
    /**
     * Must be set before a scroll reaches onScroll, which asks it for the next platform.
     */
    public PlatformSet platformSelector;

    /**
     * Maps a link index to the tint color used in draw.
     */
    public ColorPalette indexSprites;
    public TileInfo selectedPlatform;
    /**
     * Boards selectable with keys 1 to 3; board is the one every edit and draw acts on.
     */
    public Array<Autotiler> boards;
    public Autotiler board;
    public int gridX;
    public int gridY;
    int cellCol;
    int cellRow;
    /**
     * While true, update refreshes the current board every frame.
     */
    public boolean updatePending = false;
    public UiAssets font;
    /**
     * Side length of the square brush in cells; onKeyUp keeps it within 1..4.
     */
    private int brushSize = 1;
    private Level session;

    public static final int LAYER_COUNT = 3;
    /**
     * A second stack type, separate from the LayerStack passed to the superclass and kept in
     * context.
     */
    public com.dorsavo.raven.layers.LayerStack layerStack;

    public PlatformEditor(Viewport ctx, Grid grid, UiAssets font, int gridX, int gridY, int width, int height,
            LayerStack layerStack, Level session, com.dorsavo.raven.layers.LayerStack stack) {
        super(ctx, grid, layerStack);
        this.font = font;
        this.gridX = gridX;
        this.gridY = gridY;
        this.cellCol = width;
        this.cellRow = height;
        this.context = layerStack;
        this.session = session;
        this.layerStack = stack;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // The selected platform is shown from region tileIndex + 3, with tile 61 drawn over it in
        // the color of the board's current layer; that color stays set through the text draws and
        // is reset to white at the end so later draws are untinted.
        batch.draw(context.camera.getRegion(selectedPlatform.tileIndex + 3), 330.0F, 180.0F, 64.0F, 64.0F);

        batch.setColor(indexSprites.colorAt(board.layer));
        batch.draw(context.camera.getRegion(61), 330.0F, 180.0F, 50.0F, 50.0F);
        font.emptyFont.draw(batch, "sz:" + brushSize, 330.0F, 180.0F);

        font.emptyFont.draw(batch, selectedPlatform.name, 360.0F, 165.0F, 0.0F, 16, false);
        batch.setColor(Color.WHITE);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (updatePending) {
            board.update();
        }
    }

    @Override
    public PainterType getScreenId() {
        return PainterType.PlatformPainter;
    }

    @Override
    public void drawOverlay(SpriteBatch batch, TintStack tints) {
        // The board's renderer draws inside its own begin and end pair, and the batch is closed
        // before the inherited overlay draws on top.
        batch.begin();
        board.pathState.draw(batch);
        batch.end();
        super.drawOverlay(batch, tints);
    }

    @Override
    public void onShow() {
        session.enableTurbo();
    }

    // region Board Linking

    @Override
    public TileRenderer getLayer() {
        return board.pathState;
    }

    @Override
    public boolean onScroll(int amount) {
        // Every board gets the new platform, not only the current one; returns false, reporting
        // the scroll as unhandled.
        selectedPlatform = platformSelector.getNextPlatformIndex(amount, selectedPlatform);
        for (Autotiler b : boards) {
            b.setTileInfo(selectedPlatform);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keycode, SlotStates states) {
        // Number keys 1 to 3 select boards 0 to 2 and return at once; no later key handling runs
        // for them.
        if (keycode == Keys.NUM_1) {
            switchBoard(0);
            return true;
        } else if (keycode == Keys.NUM_2) {
            switchBoard(1);
            return true;
        } else if (keycode == Keys.NUM_3) {
            switchBoard(2);
            return true;
        }

        // With left Shift held B clears the cursor cell; otherwise it refreshes it. F
        // does the same for the frame.
        if (keycode == Keys.B) {
            if (states.isActive(Keys.SHIFT_LEFT)) {
                board.clearCell(gridWidth, gridHeight);
            } else {
                board.refreshCell(gridWidth, gridHeight);
            }
        }

        if (keycode == Keys.F) {
            if (states.isActive(Keys.SHIFT_LEFT)) {
                board.clearFrame(gridWidth, gridHeight);
            } else {
                board.refreshFrame(gridWidth, gridHeight);
            }
        }

        // Shift with Z clears the promoted flag of the cursor cell and Z alone sets it; an
        // off-grid cursor or an empty cell is ignored.
        if (keycode == Keys.Z) {
            if (states.isActive(Keys.SHIFT_LEFT)) {
                if (gridWidth >= 0 && gridHeight >= 0) {
                    Cell cell = (Cell) board.listener.getCell(gridWidth, gridHeight);
                    if (cell != null) {
                        cell.promoted = false;
                    }
                }
            } else {
                if (gridWidth >= 0 && gridHeight >= 0) {
                    Cell cell = (Cell) board.listener.getCell(gridWidth, gridHeight);
                    if (cell != null) {
                        cell.promoted = true;
                        Gdx.app.log("Promoting", "prom");
                    }
                }
            }
        }

        if (keycode == Keys.N) {
            // moves to a layer index above every index in use
            Autotiler target = board;
            // Example: if the highest link index on the board is 2, nextLayer becomes 3, so a
            // current layer of 1 moves to 3 while a layer of 5 moves to 6; with no links at all
            // nextLayer is 0, so any layer of 0 or more just rises by one.
            int nextLayer = -1;
            for (int col = 0; col < target.mapWidth; col++) {
                for (int row = 0; row < target.mapHeight; row++) {
                    Cell cell = (Cell) target.listener.getCell(col, row);
                    nextLayer = cell != null && cell.maxLinkId() > nextLayer ? cell.maxLinkId() : nextLayer;
                }
            }
            nextLayer++;
            target.layer = target.layer >= nextLayer ? target.layer + 1 : nextLayer;
        }

        // MINUS and EQUALS shrink and grow the brush, clamped to 1..4.
        if (keycode == Keys.MINUS) {
            brushSize--;
            if (brushSize <= 0) {
                brushSize = 1;
            }
        }
        if (keycode == Keys.EQUALS) {
            brushSize++;
            if (brushSize > 4) {
                brushSize = 4;
            }
        }

        // Returns false even after B, F, Z, N, MINUS or EQUALS acted, unlike the number keys.
        return false;
    }

    @Override
    public boolean onKeyHeld(int keycode, float delta, SlotStates states) {
        // Repeats the clear or refresh of F and B while held, and returns true only for
        // those two keys.
        if (keycode == Keys.F) {
            if (states.isActive(Keys.SHIFT_LEFT)) {
                board.clearFrame(gridWidth, gridHeight);
            } else {
                board.refreshFrame(gridWidth, gridHeight);
            }
        } else if (keycode == Keys.B) {
            if (states.isActive(Keys.SHIFT_LEFT)) {
                board.clearCell(gridWidth, gridHeight);
            } else {
                board.refreshCell(gridWidth, gridHeight);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Index must exist in boards. The new board is updated and given the selected platform, as
     * onScroll does for every board.
     */
    public void switchBoard(int index) {
        this.board = boards.get(index);
        this.board.update();
        board.setTileInfo(selectedPlatform);
    }

    @Override
    public void onLeftDown() {
        paintCell();
    }

    @Override
    public void onRightDown() {
        eraseCells();
    }

    @Override
    public void touchDown(InputEvent event, float touchX, float touchY, int pointer, int button) {
        super.touchDown(event, touchX, touchY, pointer, button);
        if (button == 0) {
            // With left Alt held, button 0 cycles the link index instead of painting.
            if (bridge.slots.isActive(Keys.ALT_LEFT)) {
                // cycles to the next link index of the cell under the cursor
                Autotiler target = board;
                Cell cell = (Cell) target.listener.getCell(gridWidth, gridHeight);
                if (cell != null) {
                    int layer = target.layer;
                    int nextLayer;
                    // Finds the first link whose index equals the current layer and takes the link
                    // after it, wrapping to the first. Example: indices [2, 5, 7] take layer 5 to
                    // 7 and 7 to 2; a layer absent from the cell leaves position at the list size,
                    // so it also wraps to 2.
                    if (cell.links != null && cell.links.size() != 0) {
                        Iterator<Cell.Link> iterator = cell.links.iterator();
                        int position = 0;
                        while (iterator.hasNext() && iterator.next().index != layer) {
                            position++;
                        }
                        int following = position + 1;
                        if (following >= cell.links.size()) {
                            nextLayer = cell.links.get(0).index;
                        } else {
                            nextLayer = cell.links.get(following).index;
                        }
                    } else {
                        // A cell without links leaves the layer as it is.
                        nextLayer = -1;
                    }
                    if (nextLayer != -1) {
                        target.layer = nextLayer;
                    }
                }
            } else {
                paintCell();
            }
        }
        if (button == 1) {
            eraseCells();
        }
    }

    @Override
    public void touchUp(InputEvent event, float touchX, float touchY, int pointer, int button) {
        super.touchUp(event, touchX, touchY, pointer, button);
    }

    private void paintCell() {
        // An off-grid cursor paints nothing at all.
        if (gridWidth < 0 || gridHeight < 0) {
            return;
        }
        Autotiler target = board;
        int originX = gridWidth;
        int originY = gridHeight;
        int sz = brushSize;
        // The brush grows toward higher x and lower y: size 2 at (5, 3) marks (5, 3), (5, 2), (6,
        // 3) and (6, 2) with tile 1, skipping cells with a negative coordinate.
        for (int i = 0; i < sz; i++) {
            for (int j = 0; j < sz; j++) {
                int cellX = originX + i;
                int cellY = originY - j;
                if (cellX < 0 || cellY < 0) {
                    continue;
                }
                target.listener.setTile(cellX, cellY, (short) 1);
            }
        }
        int targetLayer = target.layer;
        // A new Object has only its identity, so this stamp differs from that of every earlier
        // paint and from afterStamp below.
        Object stamp = new Object();
        // Each of the three objects is ticked, then started and stopped around one phase, and
        // logged at the end: spreading the frame, spreading tiles, and autotiling.
        target.upperLeft.tick();
        target.visitMeta.tick();
        target.applyMeta.tick();

        target.upperLeft.start();
        // cellsA and cellsB are shared on the board, so each is emptied before a phase collects
        // into it.
        target.cellsA.clear();

        target.spreadFrame(originX, originY, stamp, targetLayer, target.cellsA);
        Cell pivot = Autotiler.pickTopCell(target.cellsA);
        target.upperLeft.stop();

        int originX2 = pivot.gridX;
        // Moves from the pivot's row down to the bottom row of a tile whose top row it is; cacheA
        // gets tile coordinates and cacheB the offset inside the tile. Example: pivot (9, 10) with
        // 4x4 tiles gives origin (9, 7), cacheA (2, 1) and cacheB (1, 3).
        int originY2 = pivot.gridY - target.tileHeight + 1;
        target.cacheA.setPosition(originX2 / target.tileWidth, originY2 / target.tileHeight);
        target.cacheB.setPosition(originX2 % target.tileWidth, originY2 % target.tileHeight);
        Object afterStamp = new Object();
        target.cellsB.clear();
        target.visitMeta.start();

        target.spreadTile(target.cacheA.x, target.cacheA.y, afterStamp, stamp, targetLayer, target.cellsB);
        target.visitMeta.stop();
        target.applyMeta.start();
        // Every cell gathered by spreadTile is autotiled for the same layer with both stamps.
        for (GridCell fc : target.cellsB) {
            target.autotileCell(fc, afterStamp, stamp, targetLayer);
        }
        target.applyMeta.stop();

        Gdx.app.log("", "" + target.upperLeft);
        Gdx.app.log("", "" + target.visitMeta);
        Gdx.app.log("", "" + target.applyMeta);
    }

    private void eraseCells() {
        Autotiler target = board;
        int originX = gridWidth;
        int originY = gridHeight;
        int sz = brushSize;
        for (int i = 0; i < sz; i++) {
            for (int j = 0; j < sz; j++) {
                int cellX = originX + i;
                int cellY = originY - j;
                if (cellX < 0 || cellY < 0) {
                    continue;
                }
                Cell target_cell = target.cellAt(cellX, cellY);
                if (target_cell == null) {
                    continue;
                }

                // After clearCellLinks, links on the current layer are dropped from the cell and
                // its tile stack is rebuilt through the board's renderer.
                target.clearCellLinks(target_cell);
                int targetLayer = target.layer;
                if (target_cell.links != null) {
                    // Link has no equals override, so removeAll matches by identity and removes
                    // exactly the collected links, even when two links share an index and tile.
                    Cell.scratchLinks.clear();
                    for (Cell.Link l : target_cell.links) {
                        if (l.index == targetLayer) {
                            Cell.scratchLinks.add(l);
                        }
                    }
                    target_cell.links.removeAll(Cell.scratchLinks);
                }
                target.renderer.updateLinks(target_cell);
            }
        }
    }

}
