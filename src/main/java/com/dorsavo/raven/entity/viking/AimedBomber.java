package com.dorsavo.raven.entity.viking;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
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
		// Only the collision part with id 1 can be hit.
		return part.id == 1;
	}

	@Override public final void draw(com.badlogic.gdx.graphics.g2d.a batch, float xOffset, float yOffset) {
		super.draw(batch, xOffset, yOffset);

		l.a bomb = getTexture(0, 0);

		// Collision parts 0 and 1 must both be Markers.
		m start = ((Marker) getCollisionParts().a(0)).position;
		m end = ((Marker) getCollisionParts().a(1)).position;

		// angle of the line between both collision markers, turned upright
		float leveledAngle = scratch.a(end).b(start).d() + 90;

		// The bomb is drawn at -10, -22 from marker 0.
		SpriteDrawing.drawPacked(batch, bomb, start.d + xOffset + -10, start.e + yOffset + -22, 1, 1,
			leveledAngle + rotation);

	}

	/**
	 * Shared by all instances; every draw overwrites it.
	 */
	private static final m scratch = new m();
}
