/*
 * Pairs a bird sprite with a zero-offset tile probe; updateAim rotates the sprite from its
 * velocity.
 */
package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Sprite;

public final class ProbeTracker {
	public static final Vector2 tmpVec = new Vector2();
	
	public Sprite bird;
	public boolean active = false;
	
	private GameWorld context;
	public TileProbe probe;
	public float heightOffset;

	public ProbeTracker(Sprite bird, GameWorld context) {
		this.bird = bird;
		this.context = context;
		this.probe = new TileProbe(0, 0, context.tileWalker);
	}

	public final void updateAim() {
		this.tmpVec.set(this.bird.velocity);
		// Velocity (150, 300) becomes (0, 99), whose angle is 90 degrees, giving rotation 180.
		this.tmpVec.x -= 150f;
		this.tmpVec.y *= 0.33f;
		this.bird.rotation = this.tmpVec.angle() + 90f;
	}
}
