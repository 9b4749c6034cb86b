package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * A padlock sprite with its animation state.
 *
 */
public final class PadlockView
{
	float startX;
	
	float startY;
	
	float offsetX;
	
	float offsetY;
	
	float targetX;
	
	float targetY;
	
	/**
	 * Only the region is set in the constructor; all position fields start at zero.
	 */
	boolean opened = false;
	
	/**
	 * The padlock sprite.
	 */
	TextureAtlas.AtlasRegion padlockRegion;
	
	/**
	 * Creates a padlock view.
	 */
	public PadlockView(UiAssets assets)
	{
		padlockRegion = assets.findSprite("ui/daily/padlock");
	}
}
