/*
 * Keeps the preset chosen for each hovered tile id and shows it at the cursor. cursors maps a tile
 * id to a variant index in BrushPresetList. setPreset hands the preset's per-layer tiles to one
 * LayerView per world layer and queues copies of its free textures into mapLayers.
 * updateLayerOffsets moves both the views and those copies with the cursor every frame. emitTiles
 * and stampTemplate write the preset into real sprite slots and tile maps at the current offsets.
 * Tile-layer code assumes exactly six slots.
 */
package com.dorsavo.raven.brush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.tile.TileRenderer;
import com.dorsavo.raven.LayerStack;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.entity2.FrameRemapper;
import com.dorsavo.raven.entity2.LayerRenderer;
import com.dorsavo.raven.entity2.SpriteBank;
import com.dorsavo.raven.entity2.TexSprite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class TilePresetBrush {
    public BrushPreset preset;
    /**
     * Variant index per tile id, created as 0 on first use by ensureIndex.
     */
    public HashMap<Short, Integer> cursors;
    /**
     * Preview copies, in the same order rebuild adds them: slot 0 to 5, each slot's sprites in
     * turn.
     */
    private Array<TexSprite> brushTiles;
    /**
     * -1 puts each tile-layer slot on its own frame. Any other value sends every slot to that
     * frame.
     */
    public int layerOverride;
    public BrushPresetList presets;
    private LayerRenderer mapLayers;
    private UiAssets context;
    /**
     * One view per world layer, in world order, which matches the preset's layers list.
     */
    public List<LayerView> layerViews;

    public TilePresetBrush(final LayerStack world, final BrushPresetList presets, final LayerRenderer mapLayers, final UiAssets context) {
        this.cursors = new HashMap<Short, Integer>();
        this.brushTiles = new Array<TexSprite>();
        this.layerOverride = -1;
        this.presets = presets;
        this.mapLayers = mapLayers;
        this.context = context;
        this.layerViews = new ArrayList<LayerView>();
        for (final TileRenderer r : world.layers) {
            final LayerView lv = new LayerView();
            r.copyTo(lv);
            this.layerViews.add(lv);
        }
    }

    public void updateLayerOffsets(final float x, final float y) {
        // idx is not reset per slot: it walks brushTiles in the same order rebuild filled it, so
        // the list and the preset's sprites stay paired.
        int idx = 0;
        for (final LayerView lv : this.layerViews) {
            lv.map.locate(x, y);
            lv.offsetX = lv.map.getCellX();
            lv.offsetY = lv.map.getCellY();
        }
        if (this.preset != null) {
            final int layerCount = 6;
            for (int i = 0; i < layerCount; ++i) {
                final PresetLayers tx = this.preset.tileLayers.get(i);
                for (final TexSprite t : tx.tiles) {
                    if (this.brushTiles.size > idx) {
                        final TexSprite brushTile = this.brushTiles.get(idx);
                        final LayerView lv2 = this.layerViews.get(FrameRemapper.mapFrame(this.resolveLayer(i)));
                        final float tw = lv2.map.getTileWidth();
                        final float th = lv2.map.getTileHeight();
                        // Example: offset (10,4) with 32-pixel tiles and a stored position of
                        // (16,8) gives (336,136).
                        final float ox = tw * lv2.offsetX;
                        final float oy = th * lv2.offsetY;
                        brushTile.position.set(t.position);
                        brushTile.position.add(ox, oy);
                    }
                    ++idx;
                }
            }
        }
    }

    public int getVariantCount(final short type) {
        return this.presets.getPresetCount(type);
    }

    private int currentIndex(final short hoverTile) {
        // Reads the stored variant index, storing 0 first when the id has none.
        this.ensureIndex(hoverTile);
        return this.cursors.get(hoverTile);
    }

    public void refreshCurrent(final short hoverTile) {
        // Loads the variant that the cursor points at. getPreset decides what happens when the
        // index is out of range.
        this.ensureIndex(hoverTile);
        final int index = this.cursors.get(hoverTile);
        this.setPreset(this.presets.getPreset(hoverTile, index));
    }

    public void shiftIndex(final short hoverTile, final int dir) {
        this.ensureIndex(hoverTile);
        // Wraps both ways. With 3 variants, 0 minus 1 gives 2 and 2 plus 1 gives 0. With none, the
        // index stays 0.
        int index = this.cursors.get(hoverTile) + dir;
        final int count = this.presets.getPresetCount(hoverTile);
        while (index < 0) {
            index += Math.max(count, 1);
        }
        if (index >= count) {
            index = 0;
        }
        this.cursors.put(hoverTile, index);
    }

    private void ensureIndex(final short type) {
        if (!this.cursors.containsKey(type)) {
            this.cursors.put(type, 0);
        }
    }

    public void swapTiles(final short id) {
        // Swaps the current variant with the one before it in the global list, then moves the
        // cursor back one so it stays on the moved preset.
        final int index = this.currentIndex(id);
        final BrushPresetList pl = this.presets;
        final BrushPreset aPreset = pl.getPreset(id, index);
        final BrushPreset bPreset = pl.getPreset(id, index - 1);
        if (aPreset != null && bPreset != null) {
            final int ai = pl.indexOfPreset(aPreset);
            final int bi = pl.indexOfPreset(bPreset);
            // Positions come from the global list, since the per-id index differs from it.
            pl.presets.set(ai, bPreset);
            pl.presets.set(bi, aPreset);
        }
        pl.rebuildIndex();
        this.shiftIndex(id, -1);
        this.refreshCurrent(id);
    }

    public void setPreset(final BrushPreset preset) {
        // Must run before preset is replaced: clearTiles does nothing when preset is null, so the
        // old preset's queued sprites are removed only now.
        this.clearTiles();
        this.preset = preset;
        if (preset == null) {
            for (final LayerView lv : this.layerViews) {
                lv.template = null;
            }
        } else {
            int i = 0;
            for (final LayerView lv : this.layerViews) {
                // The views and preset.layers are matched by index.
                lv.template = preset.layers.get(i++);
            }
            this.rebuild();
        }
    }

    public void drawLayers(final SpriteBatch batch) {
        for (final LayerView lv : this.layerViews) {
            lv.draw(batch);
        }
    }

    public void rebuild() {
        // Clears first so repeated calls, for example from setLayerOverride, do not queue sprites
        // twice.
        this.clearTiles();
        if (this.preset != null) {
            final int layerCount = 6;
            for (int i = 0; i < layerCount; ++i) {
                final int frame = this.resolveLayer(i);
                final PresetLayers layer = this.preset.tileLayers.get(i);
                for (final TexSprite t : layer.tiles) {
                    final TexSprite ft = new TexSprite(t);
                    this.context.textureConfig.applyConfig(ft);
                    ((Array) this.mapLayers.getQueued().get(frame)).add(ft);
                    this.brushTiles.add(ft);
                }
            }
        }
    }

    public void clearTiles() {
        // The queued lists of frames 0 to 5 are emptied whole, not only the brush copies, and only
        // while a preset is set.
        if (this.preset != null) {
            this.brushTiles.clear();
            final int layerCount = 6;
            for (int i = 0; i < layerCount; ++i) {
                ((Array) this.mapLayers.getQueued().get(i)).clear();
            }
        }
    }

    private int resolveLayer(final int base) {
        return (this.layerOverride != -1) ? this.layerOverride : base;
    }

    public void emitTiles(final SpriteBank preset) {
        // Adds permanent copies of the preset's free textures to the sprite bank, each shifted by
        // the cursor cell on its mapped layer times that layer's tile size.
        if (this.preset != null) {
            final int layerCount = 6;
            for (int i = 0; i < layerCount; ++i) {
                final int frame = this.resolveLayer(i);
                final LayerView lv = this.layerViews.get(FrameRemapper.mapFrame(frame));
                final float tw = lv.map.getTileWidth();
                final float th = lv.map.getTileHeight();
                final PresetLayers layer = this.preset.tileLayers.get(i);
                final float ox = tw * lv.offsetX;
                final float oy = th * lv.offsetY;
                for (final TexSprite t : layer.tiles) {
                    final TexSprite ft = new TexSprite(t);
                    this.context.textureConfig.applyConfig(ft);
                    ft.position.add(ox, oy);
                    Gdx.app.log("Adding text to layer", String.valueOf(frame));
                    preset.getSlot(frame).add(ft);
                    Gdx.app.log("TilePresetBrush", "Added a free tex with offset: " + ox + "," + oy);
                }
            }
        }
    }

    // Writes the template's non-empty tiles into the layer at its current cell offset
    public static void stampTemplate(final LayerView lv, final PresetData template) {
        final List<PresetTile> tiles = template.tiles;
        for (final PresetTile tt : tiles) {
            final int c = tt.dx + lv.offsetX;
            final int r = tt.dy + lv.offsetY;
            final short tid = tt.tileId;
            // Empty cells (-1) are skipped, so the stamp never clears tiles already in the map.
            if (tid != -1) {
                lv.map.setTile(c, r, tid);
            }
        }
    }

    private int currentTileCount(final short hoverTile) {
        final int index = this.currentIndex(hoverTile);
        final BrushPreset preset = this.presets.getPreset(hoverTile, index);
        // A null preset from getPreset would fail here, so drawLabel calls this only when the
        // count is not zero.
        return preset.countTiles();
    }

    public void drawLabel(final SpriteBatch batch, final BitmapFont font, final short hoverTile) {
        // Example: hovered id 7, cursor 0 and 3 variants print "7: 1/3 - " followed by
        // LayerStack.layerName of the preset's countTiles.
        final int index = this.currentIndex(hoverTile) + 1;
        final int count = this.getVariantCount(hoverTile);
        String indexText = hoverTile + ": ";
        if (count != 0) {
            indexText = indexText + index + "/" + count + " - ";
            final int tileCount = this.currentTileCount(hoverTile);
            final String layerName = LayerStack.layerName(tileCount);
            indexText += layerName;
        } else {
            indexText += "none";
        }
        font.draw(batch, indexText, -400.0f, 220.0f);
    }

    public void setLayerOverride(final int overrideIndex) {
        // The queued preview is rebuilt at once so it matches the new frame choice.
        this.layerOverride = overrideIndex;
        this.rebuild();
    }
}
