/*
 * Animates a tutorial hand sprite while active. act fades the image in over 0.1 s, slides it up
 * 100 units into place over 0.25 s, and steps through HandFrames.FRAME_CYCLE at 20 entries per
 * second. It pauses on the middle entry, where it starts the armor widget's glow once. After one
 * second of idleTime, it fades out over 0.25 s and deactivates itself.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.controls.HandFrames;
import com.dorsavo.raven.hud2.ResourcePanel;

/**Tutorial hand that slides in, plays its tap animation and fades out**/
public final class TutorialHand extends Group {
	public boolean					active = false;
	public float					frameIndex = 0f;
	private Array<TextureAtlas.AtlasRegion>		frames;
	private TextureRegionDrawable						sprite;
	public	Image				image;

	public TutorialHand(UiAssets assets, ResourcePanel rp) {
		super();
		this.game = rp;
		frames = assets.findSprites("ui/hud/hand");
		sprite = new TextureRegionDrawable(frames.get(0));
		image = new Image(sprite);
		image.setVisible(false);
		addActor(image);
	}

	/**
	 * These timers and flags are public and act never resets them, so a caller replaying the
	 * animation must zero them before setting active.
	 */
	public float			elapsed = 0;
	public boolean			fadingOut = false;
	public float			tapTime = 0;
	public boolean			tapped = false;
	public float			idleTime = 0;
	public float			alpha = 0f;
	public ResourcePanel	game;

	@Override
	public void act(float delta) {
		super.act(delta);
		// Capping delta at 0.1 s keeps one long frame from skipping the fade-in or the tap pause.
		if (delta > 0.1f)
			delta = 0.1f;
		if (this.active) {
			idleTime += delta;
			if (idleTime > 1f)
				fadingOut = true;
			if (this.fadingOut)
				alpha -= delta / 0.25f;
			else
				alpha += delta / 0.1f;
			if (this.alpha < 0) {
				alpha = 0;
				active = false;
				image.setVisible(false);
			}
			if (alpha > 1)
				alpha = 1f;
			image.setColor(1, 1, 1, this.alpha);
			elapsed += delta;

			float t = elapsed / 0.25f;
			if (t > 1)
				t = 1;
			float r = Easing.easeInSine(t);
			image.setPosition(0, -100 * (1 - r));

			// hold on the middle frame for a moment and trigger the flash once
			if ((int) (frameIndex) == HandFrames.FRAME_CYCLE.length / 2 && tapTime < 0.45f) {
				tapTime += delta;
				if (!tapped) {
					tapped = true;
					game.armorWidget.glow.startFade();
				}
			} else
				frameIndex += 20f * delta;
			// Past the end, the index is clamped to the last entry, so the hand rests on its final
			// frame instead of looping.
			while (frameIndex >= HandFrames.FRAME_CYCLE.length)
				frameIndex = HandFrames.FRAME_CYCLE.length - 1;
			setFrame((int) frameIndex);

		}
	}

	public void setFrame(int index) {
		int frame = HandFrames.FRAME_CYCLE[index];
		sprite.setRegion(frames.get(frame));

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
