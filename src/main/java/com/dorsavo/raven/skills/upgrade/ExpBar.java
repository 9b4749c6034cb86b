/*
 * Assembles the experience bar from three stacked images, a back plate, a clipped fill and a front
 * overlay, added in that order and sized to the back plate. The inherited draw clips the fill
 * between the pads set here, and a centred "capped" label starts hidden until setExpCapped shows
 * it.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.packing.ClippedSprite;
import com.dorsavo.raven.alternating.UiAssets;

public final class ExpBar extends ExpBarBase {
	private Label	cappedLabel;

	public ExpBar(UiAssets game) {
		TextureAtlas.AtlasRegion backBack = game.findSprite("ui/progress/expBarBack");
		TextureAtlas.AtlasRegion backFront = game.findSprite("ui/progress/expBarYellow");
		TextureAtlas.AtlasRegion checker = game.findSprite("ui/progress/expBarFront");

		bar = new ClippedSprite(backFront);

		Image backImage = new Image(new SpriteDrawable(new Sprite(backBack)));
		container = new Image(new SpriteDrawable(bar));
		Image frontImage = new Image(new SpriteDrawable(new Sprite(checker)));

		this.setWidth(backImage.getWidth());
		this.setHeight(backImage.getHeight());
		this.addActor(backImage);
		this.addActor(container);
		this.addActor(frontImage);

		// The pads keep the bar ends out of the fill range: with a 200-wide container and
		// smoothing 0.5, the clip spans 16 to (200 - 16 - 12) * 0.5 + 16 = 102.
		leftPad = 16;
		rightPad = 12;

		cappedLabel = new Label("capped", new Label.LabelStyle(game.smallFont, Color.WHITE));
		cappedLabel.setPosition(this.getWidth() * 0.5f - cappedLabel.getWidth() * 0.5f, 5);
		this.addActor(cappedLabel);

		setExpCapped(false);
	}

	public final void setExpCapped(boolean capped) {
		cappedLabel.setVisible(capped);
	}
}
