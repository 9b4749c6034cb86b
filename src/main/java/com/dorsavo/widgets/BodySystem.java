/*
 * Pushes overlapping circular bodies apart; each instance preallocates 100 bodies.
 */
package com.dorsavo.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public final class BodySystem {
	public static final Array<Body> sharedBodies = new Array<Body>();
	
	/**
	 * Bodies 9 apart with radii 5 and 5 overlap. The push is 10000 * 0.05 / (1 + 9) = 50 in the
	 * direction from b to a; it is added to a's velocity and subtracted from b's.
	 */
	public static void collide(Body a, Body b) {
		scratch.set(a.x, a.y);
		scratch.sub(b.x, b.y);
		float len = scratch.len();
		if(len < a.radius + b.radius) {
			float force = 10000;
			scratch.nor().scl(1 / (1+ len) * 0.05f * force);
			a.velocityX += scratch.x;
			a.velocityY += scratch.y;
			b.velocityX -= scratch.x;
			b.velocityY -= scratch.y;
		}
	}
	
	private static final Vector2 scratch = new Vector2(); 
	public Array<Body> bodies = new Array<Body>();
	
	public BodySystem() {
		for(int i = 0; i < 100; ++i)
			bodies.add(new Body());
	}
}
