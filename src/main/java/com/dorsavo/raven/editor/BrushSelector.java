package com.dorsavo.raven.editor;

/**
 * The brush selector the map editor keeps a reference to (MapEditorScreen.brushSelector). The
 * editor reads nothing from it, so it carries no state of its own.
 */
public final class BrushSelector {
}
