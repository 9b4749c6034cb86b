package com.dorsavo.raven.entity;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;

/***********************************************************
 *
 *
 * Viking variant of the war banner
 *
 */
public final class VikingBanner extends WarBanner {

	@Override
	protected final int frameIndex() {
		// Always uses frame 0.
		return 0;
	}

	@Override
	protected final float bannerHeight() {
		return 100f;
	}

	@Override
	protected final float getWindForce() {
		return 40f;
	}

	@Override
	protected final Vector2 getPivotOffset() {
		TextureRegion pic = this.getFrame(0);
		// x is fixed at 85; y depends on the height of region 0, less 12.
		return tempOffset.set(85, -pic.getRegionHeight() - 12);
	}

	public VikingBanner(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();
		// Set after super.init; matches bannerHeight() of 100.
		rope.setRadius(100);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.VIKING_BANNER;
	}

}
