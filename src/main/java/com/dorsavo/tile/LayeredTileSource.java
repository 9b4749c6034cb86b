/*
 * Fans every tile write out to a list of TileMaps while answering reads, sizes and origin queries
 * from a single primary map. setPrimary also places the primary in the sources list, so it
 * receives writes too. Until setPrimary is called, primary is null and any read throws
 * NullPointerException.
 */
package com.dorsavo.tile;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes go to all sources, but tiles are read from only one, the primary
 */
public final class LayeredTileSource implements TileMap {
    public TileMap primary;
    public List<TileMap> sources = new ArrayList<TileMap>();

    /**
     * Drops the previous primary from sources, so it stops receiving writes, and adds the new one
     * if absent; passing the current primary does nothing.
     */
    public final void setPrimary(TileMap source) {
        if (source != this.primary) {
            final TileMap old = this.primary;
            this.primary = source;
            if (old == this.primary) throw new IllegalArgumentException("you cannot remove the primary tilesource");
            this.sources.remove(old);
            addSource(source);
        }
    }

    public final void addSource(TileMap source) {
        // Duplicates, compared with equals, are skipped so no map receives the same write twice.
        if (!this.sources.contains(source)) this.sources.add(source);
    }

    @Override
    public final void setTile(final int xIndex, final int yIndex, final short type) {
        // Writes reach the sources in insertion order.
        for (final TileMap source : this.sources)
            source.setTile(xIndex, yIndex, type);
    }

    @Override
    public final short getTile(final int xIndex, final int yIndex) {
        return this.primary.getTile(xIndex, yIndex);
    }

    @Override
    public final int getTileWidth() {
        return this.primary.getTileWidth();
    }

    @Override
    public final int getTileHeight() {
        return this.primary.getTileHeight();
    }

    @Override
    public final Vector2 getOrigin() {
        return this.primary.getOrigin();
    }

    @Override
    public final int getCellX() {
        return this.primary.getCellX();
    }

    @Override
    public final int getCellY() {
        return this.primary.getCellY();
    }

    @Override
    public final void locate(final float x, final float y) {
        this.primary.locate(x, y);
    }

    @Override
    public final short getTileAt(final float worldLoc_x, final float worldLoc_y) {
        return this.primary.getTileAt(worldLoc_x, worldLoc_y);
    }

    @Override
    public final void setOriginFrom(final TileMap other) {
        this.primary.setOriginFrom(other);
    }
}
