package com.dorsavo.raven.tiles;

/**
 * The tile catalog the map editor keeps a reference to (MapEditorScreen.tileCatalog). The editor
 * reads nothing from it, so it carries no state of its own.
 */
public final class TileCatalog {
}
