package com.dorsavo.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.a_2;

public final class BodySystem {
	public static final a_2<Body> sharedBodies = new a_2<Body>();
	
	/**
	 * Acts only when the distance is below the summed radii. a and b get equal and opposite
	 * velocity changes.
	 */
	public static void collide(Body a, Body b) {
		scratch.a(a.x, a.y);
		scratch.b(b.x, b.y);
		float len = scratch.a();
		if(len < a.radius + b.radius) {
			float force = 10000;
			// The factor is 500 / (1 + len), e.g. 500 at len 0 and 50 at len 9.
			scratch.c().b(1 / (1+ len) * 0.05f * force);
			a.velocityX += scratch.d;
			a.velocityY += scratch.e;
			b.velocityX -= scratch.d;
			b.velocityY -= scratch.e;
		}
	}
	
	private static final Vector2 scratch = new Vector2(); 
	public a_2<Body> bodies = new a_2<Body>();
	
	public BodySystem() {
		for(int i = 0; i < 100; ++i)
			bodies.a(new Body());
	}
}
