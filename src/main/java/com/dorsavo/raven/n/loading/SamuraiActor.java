package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.f;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.LoadingAssets;

public final class SamuraiActor extends com.badlogic.gdx.f.a.e {
    /** samurai-ish */
	private d samuraiImage;
	d sagaImage;
	
	private l.a strikeRegion;
	private l.a sagaAlphaRegion;
	private float time;
	
	boolean flashing = false;
	float flashTime;
	private float angle;
	private float alpha;

	public SamuraiActor(LoadingAssets assets){
		strikeRegion = assets.findLoadingSprite("strike");

		samuraiImage = new d(assets.findLoadingSprite("samurai"));
		sagaImage = new d(assets.findLoadingSprite("saga"));
		sagaAlphaRegion = assets.findLoadingSprite("sagaAlpha");
		sagaImage.a(25f + (samuraiImage.f() - sagaImage.f()) * .5f, -sagaImage.j_3 - 10);
		sagaImage.b(1, 1, 1, 0);
		
		d(samuraiImage.f(), samuraiImage.j_3 + 10f + sagaImage.j_3);
		
		c(samuraiImage);
		c(sagaImage);
	}
	
	@Override
	public void a(float delta){
		super.a(delta);
		
		time += delta;
		samuraiImage.a(0, -10 + f.a(time*6) * 5);
		
		if (flashing) {
			// flashTime counts down to 0 and stops there; LoadingOverlay starts it at 0.5.
			flashTime -= delta;
			if (flashTime < 0) {
				flashTime = 0;
			}
			// Kept within 0..360 by the wrap below.
			angle += 200 * delta;
			while (angle > 360) angle -= 360;
			alpha = .5f + (1 + f.c(angle)) * .25f;
		}
	}
	
	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		if (flashing) {
			// Anchored above the saga image: parent y + saga y + saga height + 21.
			float saberUpY = h_3 + sagaImage.h_3 + sagaImage.j_3 + 5 + 16f; 
			SpriteDrawing.beginAdditive(batch);
			
			batch.a(1, 1, 1, alpha);
			SpriteDrawing.drawPackedCentered(batch, strikeRegion, g_3 + f() * .5f, saberUpY, 1f, 1.5f, 90);
			
			// The larger 2x/3x strike fades out with flashTime.
			if (flashTime > 0) {
				batch.a(1, 1, 1, flashTime);
				SpriteDrawing.drawPackedCentered(batch, strikeRegion, g_3 + f() * .5f, saberUpY, 2f, 3.0f, 90);
			}
			// Colour is reset to opaque white so the children draw untinted.
			batch.a(1, 1, 1, 1);
			SpriteDrawing.endAdditive(batch);
		}

		super.a(batch, parentAlpha);

		// glow over the saga image while the flash fades
		if (flashing) {
			if (flashTime > 0) {
				// flashTime * 2 starts at 1 when flashTime is 0.5 and reaches 0 with it.
				batch.a(1, 1, 1, flashTime * 2);
				SpriteDrawing.drawPackedScaled(batch, sagaAlphaRegion, g_3 +sagaImage.g_3, h_3 +sagaImage.h_3, 1, 1, 0);
			}
			batch.a(1, 1, 1, 1);
			SpriteDrawing.endAdditive(batch);
		}
	}
}
