/*
 * LevelButtonActor uses this as the drawable for its level icon, whose texture is rendered
 * offscreen each frame.
 */
package com.dorsavo.raven.worldmap.level;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

// Draws its region with premultiplied-alpha blending, then restores the default blend function.
public final class AdditiveBlendImage extends TextureRegionDrawable {

	@Override
	public final void draw(Batch batch, float x, float y, float width, float height) {
		// Changing the blend function makes the batch flush, so each draw costs a flush before and
		// after it; the restore sets standard alpha blending whatever the caller had set.
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.draw(getRegion(), x, y, width, height);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	@Override
	public final void draw(Batch batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
		batch.draw(getRegion(), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}
}
