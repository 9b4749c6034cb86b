package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;

public final class TrailRenderer {
	private Vector2 tmp = new Vector2();
	public Array<TextureAtlas.AtlasRegion> frames;
	public float minDistance = 10f;
	public float maxDistance = 250f;
	public Color color = new Color(1f, 1f, 1f, 1f);
	public boolean shadowed = true;
	
	public final void draw(Batch batch, Vector2 a, Vector2 b, boolean flip) {
		float distance = tmp.set(a).sub(b).len();
		float rot = 180f + tmp.angle();
		
		// Out-of-range distances draw nothing, so a trail only shows between 10 and 250.
		if(distance < minDistance || distance > maxDistance)
			return;
		
		// Takes the first frame whose originalWidth exceeds the distance, else the last; frames must
		// be in ascending originalWidth for the closest fit.
		TextureAtlas.AtlasRegion frame = frames.get(frames.size - 1);
		for(TextureAtlas.AtlasRegion each : frames)
			if(each.originalWidth > distance) {
				frame = each;
				break;
			}
		
		// Stretches the frame to span the distance, e.g. distance 120 on a frame 100 wide gives
		// 1.2.
		float scale = distance / frame.originalWidth;
		
		if(flip)
			frame.flip(false, true);
		batch.setColor(color);
		if(shadowed)
			SpriteDrawing.beginAdditive(batch);
		SpriteDrawing.drawPackedSized(batch, frame, a.x, a.y-frame.originalHeight*0.5f,
				0f, frame.originalHeight*0.5f, scale, 1f, rot);
		if(shadowed)
			SpriteDrawing.endAdditive(batch);
		batch.setColor(Color.WHITE);
		// Undoes the flip, so the frame is left as it was found.
		if(flip)
			frame.flip(false, true);
	}
}
