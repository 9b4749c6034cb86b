package com.dorsavo.raven.alternating;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class MultiplierTable extends com.badlogic.gdx.f.a.b.a {
	private Label multiplierLabel;
	private Label.LabelStyle labelStyle;
	private com.badlogic.gdx.f.a.b.d table;

	public MultiplierTable(com.badlogic.gdx.f.a.b.a.a_2 context, com.badlogic.gdx.f.a.b.d table, BitmapFont font) {
		super(context);
		labelStyle = new Label.LabelStyle(font, Color.c);

		this.table = table;
	}

	// Lays out the optional icon, the multiplier label and the content
	public final MultiplierTable populate(com.badlogic.gdx.f.a.b_2 shopIcon) {
		// Placeholder text until setMultiplier runs. Calling setMultiplier before populate fails
		// on the null label.
		multiplierLabel = new Label("10x", labelStyle);
		if (shopIcon != null) {
			e(shopIcon).g().c(5).f(10).l();
		} else {
			e(null).g().c(5).f(10).l();
		}
		e(multiplierLabel).i();
		e(table).i().c(20).e(10);
		return this;
	}

	public final MultiplierTable setMultiplier(int value) {
		// A value of 3 shows as "3x".
		multiplierLabel.a(value + "x");
		return this;
	}
}
