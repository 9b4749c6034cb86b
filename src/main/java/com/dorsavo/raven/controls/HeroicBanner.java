/*
 * Plain banner state. GameHud.reset binds its regions, orbit and stoneSet, and GameHud.update and
 * draw animate it from elapsed.
 */
package com.dorsavo.raven.controls;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.worldmap.level.stone.StoneOrbit;

public final class HeroicBanner
{
	public TextureAtlas.AtlasRegion topRegion, shineRegion;
	public boolean visible = true;
	GameWorld stoneSet;
	public float elapsed = 0;
	int stoneCountShown = 0;
	public StoneOrbit glowEffect = new StoneOrbit(0.175f);
}
