package com.dorsavo.raven.editor;

import com.dorsavo.raven.physics.Constants;

/**
 * The two edge tile ids of the middle layers: the top edge and the side edge. They are the two
 * special ids of physics.Constants, which the tile sheet removes so that they are never drawn.
 * PaintStroke.isEdgeTile tests against them when hidden tiles are removed.
 */
public final class TileType {
	public static final short TOP = Constants.FIRST;
	public static final short SIDE = Constants.SECOND;
}
