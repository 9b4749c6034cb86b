package com.dorsavo.raven.ui.daily;

import com.dorsavo.raven.alternating.UiAssets;

/**
 * A treasure chest whose base pulses in brightness.
 *
 */
public final class DailyChestActor extends com.badlogic.gdx.f.a.e
{
	private float angle;
	private com.badlogic.gdx.f.a.b.d chestBase;
	
	/**
	 * Creates a treasure chest.
	 */
	public DailyChestActor(UiAssets assets)
	{
		chestBase = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/daily/bigDailyChestBase"));
		c(chestBase);
		
		com.badlogic.gdx.f.a.b.d chestPapers = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/daily/bigDailyChest"));
		c(chestPapers);
		
		d(chestBase.f(), chestBase.j_3 - 30);
	}
	
	@Override
	public void a(float delta)
	{
		super.a(delta);
		
		// The angle advances 100 units per second. At a delta of 0.016 that is 1.6 per frame, so
		// one 0 to 360 cycle takes about 3.6 seconds.
		angle += delta * 100;
		// It wraps to 0 rather than subtracting 360, so whatever ran past 360 is dropped.
		if (angle > 360)
			angle = 0;
		
		// alpha oscillates between 0.25 and 1 with the angle
		float alpha = 0.25f + 0.375f * (com.badlogic.gdx.math.f.c(angle) + 1);
		chestBase.b(1, 1, 1, alpha);
	}
}
