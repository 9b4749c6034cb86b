/*
 * Reads the brush list from a JSON file with libGDX Json, then addDefaultBrushes appends one
 * single-texture brush for each texture config index that has an atlas region.
 */
package com.dorsavo.raven.editor.brush;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.raven.alternating.UiAssets;

import java.util.List;

public class BrushConfig {
	
	public List<Brush> brushes;
	
	public static BrushConfig load(String path) {
		String data = Gdx.files.internal(path).readString();
		Json json = new Json();
		BrushConfig config = json.fromJson(BrushConfig.class, data);
		return config;
	}

	public static void addDefaultBrushes(UiAssets context, List<Brush> brushes) {
		int min = context.textureConfig.getMinConfIndex();
		int max = context.textureConfig.getMaxConfIndex();
		// The range includes max; negative indices become PURE_DEFAULT brushes and the rest
		// TWEAKED_SINGLE, so index -3 gives a PURE_DEFAULT brush whose only texture is -3.
		for(int i=min;i<=max;i++) {
			if(context.textureConfig.getConfig(i).atlasRegion != null) {
				Brush b = new Brush();
				b.name = context.textureConfig.getConfName(i);
				b.textures = new short[1];
				b.textures[0] = (short) i;
				b.defaultType = i < 0 ? Brush.PURE_DEFAULT : Brush.TWEAKED_SINGLE;
				brushes.add(b);
			}
		}
	}

}
