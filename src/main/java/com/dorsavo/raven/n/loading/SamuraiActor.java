/*
 * Shows a bobbing samurai over a saga image. Once LoadingOverlay sets flashing and flashTime, it
 * draws additive strike glows behind the figure and a fading highlight over the saga image. act
 * advances the bob, the flash countdown and the pulse angle that draw reads.
 */
package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.LoadingAssets;

public final class SamuraiActor extends Group {
    /** samurai-ish */
	private Image samuraiImage;
	Image sagaImage;
	
	private TextureAtlas.AtlasRegion strikeRegion;
	private TextureAtlas.AtlasRegion sagaAlphaRegion;
	private float time;
	
	boolean flashing = false;
	float flashTime;
	private float angle;
	private float alpha;

	public SamuraiActor(LoadingAssets assets){
		strikeRegion = assets.findLoadingSprite("strike");

		samuraiImage = new Image(assets.findLoadingSprite("samurai"));
		sagaImage = new Image(assets.findLoadingSprite("saga"));
		sagaAlphaRegion = assets.findLoadingSprite("sagaAlpha");
		// The saga image sits 10px below the group origin, centred under the samurai and nudged
		// 25px right. It starts fully transparent until the overlay makes it opaque.
		sagaImage.setPosition(25f + (samuraiImage.getWidth() - sagaImage.getWidth()) * .5f, -sagaImage.getHeight() - 10);
		sagaImage.setColor(1, 1, 1, 0);
		
		// The height spans the samurai, the 10px gap and the saga image.
		setSize(samuraiImage.getWidth(), samuraiImage.getHeight() + 10f + sagaImage.getHeight());
		
		addActor(samuraiImage);
		addActor(sagaImage);
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		
		time += delta;
		// The bob ranges over y -15 to -5, with a period of about 1.05 s (2π/6).
		samuraiImage.setPosition(0, -10 + MathUtils.sin(time*6) * 5);
		
		if (flashing) {
			flashTime -= delta;
			if (flashTime < 0) {
				flashTime = 0;
			}
			// The pulse angle advances 200 degrees a second and wraps, so alpha swings between 0.5
			// and 1.
			angle += 200 * delta;
			while (angle > 360) angle -= 360;
			alpha = .5f + (1 + MathUtils.sinDeg(angle)) * .25f;
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (flashing) {
			// The strike glow is centred horizontally, 21px above the top edge of the saga image.
			float saberUpY = getY() + sagaImage.getY() + sagaImage.getHeight() + 5 + 16f; 
			SpriteDrawing.beginAdditive(batch);
			
			batch.setColor(1, 1, 1, alpha);
			SpriteDrawing.drawPackedCentered(batch, strikeRegion, getX() + getWidth() * .5f, saberUpY, 1f, 1.5f, 90);
			
			// The larger second burst fades with flashTime, so with the overlay's 0.5 start it
			// lasts half a second.
			if (flashTime > 0) {
				batch.setColor(1, 1, 1, flashTime);
				SpriteDrawing.drawPackedCentered(batch, strikeRegion, getX() + getWidth() * .5f, saberUpY, 2f, 3.0f, 90);
			}
			// Resetting the colour to white before leaving additive mode keeps the children and
			// later draws untinted.
			batch.setColor(1, 1, 1, 1);
			SpriteDrawing.endAdditive(batch);
		}

		// Children are drawn between the two additive passes, so the strike glow sits behind them
		// and the saga highlight lies on top.
		super.draw(batch, parentAlpha);

		// glow over the saga image while the flash fades
		if (flashing) {
			SpriteDrawing.beginAdditive(batch);
			if (flashTime > 0) {
				// Alpha flashTime*2 starts at 1 for a 0.5 s flash and reaches 0 along with it.
				batch.setColor(1, 1, 1, flashTime * 2);
				SpriteDrawing.drawPackedScaled(batch, sagaAlphaRegion, getX() +sagaImage.getX(), getY() +sagaImage.getY(), 1, 1, 0);
			}
			batch.setColor(1, 1, 1, 1);
			SpriteDrawing.endAdditive(batch);
		}
	}
}
