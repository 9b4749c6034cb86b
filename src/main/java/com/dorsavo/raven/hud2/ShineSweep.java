/*
 * Holds ten reusable streak slots, plus the shared region, travel spread and duration that
 * ResourceButton uses to animate and draw them.
 */
package com.dorsavo.raven.hud2;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ShineSweep {
	float spread = 50;
	float duration = 1;
	Array<Streak> streaks = new Array<Streak>();
	TextureAtlas.AtlasRegion region;
	
	public ShineSweep(TextureAtlas.AtlasRegion image) {
		region = image;
		for (int i=0;i<10;i++) streaks.add(new Streak());
	}
	
	final class Streak {
		boolean active;
		float elapsed;
	}
}
