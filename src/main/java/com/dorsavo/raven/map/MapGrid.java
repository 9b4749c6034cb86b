package com.dorsavo.raven.map;

/**
 * Type of GameWorld.mapGrid. Nothing in the game reads or writes that field, so this class has no
 * members.
 */
public final class MapGrid {
}
