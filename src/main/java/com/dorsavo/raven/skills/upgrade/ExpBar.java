package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.packing.ClippedSprite;
import com.dorsavo.raven.alternating.UiAssets;

public final class ExpBar extends ExpBarBase {
	private com.badlogic.gdx.f.a.b.e	cappedLabel;

	public ExpBar(UiAssets game) {
		com.badlogic.gdx.graphics.g2d.l.a backBack = game.findSprite("ui/progress/expBarBack");
		com.badlogic.gdx.graphics.g2d.l.a backFront = game.findSprite("ui/progress/expBarYellow");
		com.badlogic.gdx.graphics.g2d.l.a checker = game.findSprite("ui/progress/expBarFront");

		// The bar is built first because the container wraps it, and ExpBarBase's draw reads both
		// the bar and the container.
		bar = new ClippedSprite(backFront);

		com.badlogic.gdx.f.a.b.d backImage = new com.badlogic.gdx.f.a.b.d(new com.badlogic.gdx.f.a.c.m(new com.badlogic.gdx.graphics.g2d.j(backBack)));
		container = new com.badlogic.gdx.f.a.b.d(new com.badlogic.gdx.f.a.c.m(bar));
		com.badlogic.gdx.f.a.b.d frontImage = new com.badlogic.gdx.f.a.b.d(new com.badlogic.gdx.f.a.c.m(new com.badlogic.gdx.graphics.g2d.j(checker)));

		this.c(backImage.f());
		this.d(backImage.j);
		this.c(backImage);
		this.c(container);
		this.c(frontImage);

		// These pads bound the clip range in ExpBarBase, so the fill runs from 16 to base minus
		// 12.
		leftPad = 16;
		rightPad = 12;

		cappedLabel = new com.badlogic.gdx.f.a.b.e("capped", new com.badlogic.gdx.f.a.b.e.a(game.smallFont, Color.c));
		cappedLabel.a(this.f() * 0.5f - cappedLabel.f() * 0.5f, 5);
		this.c(cappedLabel);

		// The bar starts uncapped; setExpCapped only toggles the label.
		setExpCapped(false);
	}

	public final void setExpCapped(boolean capped) {
		cappedLabel.e = capped;
	}
}
