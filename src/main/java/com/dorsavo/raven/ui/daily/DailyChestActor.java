package com.dorsavo.raven.ui.daily;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * A treasure chest whose base pulses in brightness.
 *
 */
public final class DailyChestActor extends Group
{
	private float angle;
	private Image chestBase;
	
	/**
	 * Creates a treasure chest.
	 */
	public DailyChestActor(UiAssets assets)
	{
		chestBase = new Image(assets.findSprite("ui/daily/bigDailyChestBase"));
		addActor(chestBase);
		
		Image chestPapers = new Image(assets.findSprite("ui/daily/bigDailyChest"));
		addActor(chestPapers);
		
		setSize(chestBase.getWidth(), chestBase.getHeight() - 30);
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		// The angle advances 100 units per second. At a delta of 0.016 that is 1.6 per frame, so
		// one 0 to 360 cycle takes about 3.6 seconds.
		angle += delta * 100;
		// It wraps to 0 rather than subtracting 360, so whatever ran past 360 is dropped.
		if (angle > 360)
			angle = 0;
		
		// alpha oscillates between 0.25 and 1 with the angle
		float alpha = 0.25f + 0.375f * (MathUtils.sinDeg(angle) + 1);
		chestBase.setColor(1, 1, 1, alpha);
	}
}
