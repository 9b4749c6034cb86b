/*
 * Holds one atlas region's path plus integer size and position; region is marked transient, so
 * Java serialization skips it.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Atlas map entry.
 * 
 */
public final class AtlasEntry {
	public transient TextureRegion region;
	/** Filepath of the region. */
	public String path;
	public int w;
	public int h;
	public int x;
	public int y;
	
	public AtlasEntry() { 
	}
	
	public AtlasEntry(String path, int w, int h, int x, int y) {
		this.path = path;
		this.w = w;
		this.h = h;
		this.x = x;
		this.y = y;
	}
}
