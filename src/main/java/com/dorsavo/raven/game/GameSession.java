package com.dorsavo.raven.game;

/**
 * The game session the map editor keeps a reference to (MapEditorScreen.gameSession). The editor
 * reads nothing from it, so it carries no state of its own.
 */
public final class GameSession {
}
