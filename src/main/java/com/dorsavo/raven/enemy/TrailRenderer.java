package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.packing.SpriteDrawing;

public final class TrailRenderer {
	private m tmp = new m();
	public a_2<l.a> frames;
	public float minDistance = 10f;
	public float maxDistance = 250f;
	public b_2 color = new b_2(1f, 1f, 1f, 1f);
	public boolean shadowed = true;
	
	public final void draw(a batch, m a, m b, boolean flip) {
		float distance = tmp.a(a).b(b).a();
		float rot = 180f + tmp.d();
		
		// Out-of-range distances draw nothing, so a trail only shows between 10 and 250.
		if(distance < minDistance || distance > maxDistance)
			return;
		
		// Takes the first frame whose g exceeds the distance, else the last; frames must be in
		// ascending g for the closest fit.
		l.a frame = frames.a(frames.b - 1);
		for(l.a each : frames)
			if(each.g > distance) {
				frame = each;
				break;
			}
		
		// Stretches the frame to span the distance, e.g. distance 120 on a frame with g 100 gives
		// 1.2.
		float scale = distance / frame.g;
		
		if(flip)
			frame.a(false, true);
		batch.a(color);
		if(shadowed)
			SpriteDrawing.beginAdditive(batch);
		SpriteDrawing.drawPackedSized(batch, frame, a.d, a.e-frame.h*0.5f,
				0f, frame.h*0.5f, scale, 1f, rot);
		if(shadowed)
			SpriteDrawing.endAdditive(batch);
		batch.a(b_2.c);
		// Undoes the flip, so the frame is left as it was found.
		if(flip)
			frame.a(false, true);
	}
}
