/*
 * A lantern prop that, when its health runs out, flashes the screen, spawns the overlay effect,
 * plays its break sound and then wobbles through AnimatedProp. Its visible body is frame 2 of the
 * frames it is given, drawn at scale 2 with the wobble rotation. It is always drawn in white,
 * because getBatchColor returns white.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.unit.Input;

public final class Lantern extends AnimatedProp {
	private static Vector2 tempVector = new Vector2();

	public Lantern(GameWorld world) {
		super(world);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.LANTERN;
	}

	@Override
	protected final void onCollide(Input otherInput) {
		// This runs from AnimatedProp.onDeath each time the health runs out, before activated is set.
		this.game.buffManager.flash(1f, 1f, 0.25F, 0.35F);
		this.game.actionPlanner.overlay.spawn(otherInput, this);
		this.getCenter(tempVector);
	}

	@Override
	public final float getJumpBonus() {
		return 200.0f;
	}

	@Override
	public final Color getBatchColor() {
		return Color.WHITE;
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
		
		this.getCenter(tempVector);
		batch.setColor(this.getBatchColor());
		TextureAtlas.AtlasRegion frame = frames.get(2);
		float fw = frame.originalWidth;
		float fh = frame.originalHeight;
		// The frame's lower-left corner is offset by half its size from the prop's centre, so the
		// unscaled frame would sit centred there. Scale 2 and the wobble rotation are passed
		// along.
		SpriteDrawing.drawPackedSized(batch, frame, tempVector.x - fw * 0.5f, tempVector.y - fh * 0.5f, fw * 0.5f,
				fh * 1.2f, 2.0f, 2.0f, this.rotation);
	}

	@Override
	public final boolean isInvincible() {
		return true;
	}

	@Override
	protected final void onDeath(Input input) {
		super.onDeath(input);
		this.game.getSounds().lanternBreak.scheduleNext();
	}
}
