/*
 * One platform piece: name, block type and sheet position come from JSON, while the transient
 * index and row width are not serialized and are computed by PlatformSet.
 */
package com.dorsavo.raven.grid;

public final class TileInfo {

	public String name;
	public int type;
	public int sheet;
	public int xOffset;
	public int yOffset;
	public transient int tileIndex;
	public transient int sheetStride;
}
