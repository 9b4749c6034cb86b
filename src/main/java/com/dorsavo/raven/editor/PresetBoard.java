package com.dorsavo.raven.editor;

/**
 * The preset board the map editor keeps a reference to (MapEditorScreen.tilePresets). The editor
 * reads nothing from it, so it carries no state of its own.
 */
public final class PresetBoard {
}
