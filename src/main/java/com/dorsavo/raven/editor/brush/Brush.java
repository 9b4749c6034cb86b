/*
 * Holds a named list of texture indices that are painted together, and a type code taken from
 * three constants that sets how the brush is labelled and outlined.
 */
package com.dorsavo.raven.editor.brush;

public final class Brush {
	
	public String name;
	public short[] textures;
	public int defaultType = Brush.FULL_BRUSH;
	
	public static final int FULL_BRUSH = 0;
	public static final int TWEAKED_SINGLE = 1;
	public static final int PURE_DEFAULT = 2;
	
	public final String details() {
		String d = "";
		
		// Any other type value leaves the label empty; PURE_DEFAULT reads textures[0], so that
		// case needs at least one texture.
		if(defaultType == Brush.FULL_BRUSH)
			d = "FULL BRUSH";
		else if(defaultType == Brush.TWEAKED_SINGLE)
			d = "TWEAKED SINGLE";
		else if(defaultType == Brush.PURE_DEFAULT)
			d = "PURE DEFAULT (" + textures[0] + ")";
		
		return d;
	}

	public final short getFirstTexture() {
		// An empty list yields -1 instead of an index exception.
		return textures.length == 0 ? -1 : textures[0];
	}
}
