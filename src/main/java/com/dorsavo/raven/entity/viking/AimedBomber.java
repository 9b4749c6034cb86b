/*
 * A double bomber that accepts hits only on collision part 1. It draws a bomb overlay turned to
 * follow the line between its first two collision markers.
 */
package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Marker;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;

public final class AimedBomber extends VikingDoubleBomber {

	public AimedBomber(GameWorld b) {
		super(b);
	}

	@Override public final boolean canCollide(Projectile projectile, Mesh.Vertex part) {
		return part.index == 1;
	}

	@Override public final void drawAt(Batch batch, float xOffset, float yOffset) {
		super.drawAt(batch, xOffset, yOffset);

		TextureAtlas.AtlasRegion bomb = getOverlayTexture(0, 0);

		Vector2 start = ((Marker) getCollisionParts().get(0)).position;
		Vector2 end = ((Marker) getCollisionParts().get(1)).position;

		// angle of the line between both collision markers, turned upright
		float leveledAngle = scratch.set(end).sub(start).angle() + 90;

		// The bomb is drawn 10 left of and 22 below the first marker. Markers at (0, 0) and (0,
		// 10) give an angle of 90 + 90 = 180, before the bomber's rotation is added.
		SpriteDrawing.drawPackedScaled(batch, bomb, start.x + xOffset + -10, start.y + yOffset + -22, 1, 1,
			leveledAngle + rotation);

	}

	private static final Vector2 scratch = new Vector2();
}
