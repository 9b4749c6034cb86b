package com.dorsavo.raven.carriage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;

public final class CarriageBaddy extends CarriageBase {

	/**
	 * Extension frame, 0 to just under 5
	 */
	public float extension;

	/** 0: standby
	 * 1: extend
	 * 2: hold
	 * 3: retract */
	public int phase = 0;
	public float holdDuration;
	public float holdElapsed = 0;

	public CarriageBaddy(GameWorld g) {
		super(g);
	}

	@Override
	public final void update(float dt) {
		super.update(dt);
		// Nothing in this class leaves standby, so phase must be set to 1 from outside to start
		// extending.
		if (phase == 1) {
			// At 15 frames per second, the 0 to 5 extension takes about a third of a second.
			extension += dt * 15f;
			if (extension >= 5f) {
				// Clamped just below 5 so that the (int) cast in drawAfter picks frame 4 at most.
				extension = 4.999f;
				phase = 2;
			}
		} else if (phase == 2) {
			holdElapsed += dt;
			if (holdElapsed > holdDuration) {
				phase = 3;
			}
		} else if (phase == 3) {
			extension -= dt * 15f;
			// Snaps back to 0 and returns to standby.
			if (extension < 0f) {
				extension = 0;
				phase = 0;
			}
		}
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CARRIAGE_BADDY;
	}

	@Override
	public final void drawAt(Batch b, float x, float y) {
		super.drawAt(b, x, y);
	}

	@Override
	public final void drawAfter(SpriteBatch b) {
		SpriteDrawing.drawPackedSized(b, getOverlayTexture(0, (int) extension), position.x, position.y, getWidth(), getHeight(), 1.0F, 1.0F, rotation);
	}

	@Override
	public final int getLayerAdditive() {
		return 5;
	}

}
