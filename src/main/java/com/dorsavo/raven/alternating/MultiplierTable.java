/*
 * A button laid out as one row: an icon cell (empty when no icon is given), a multiplier label and
 * the image passed in. populate builds the label and the row, and setMultiplier later rewrites the
 * label text, so populate must run first.
 */
package com.dorsavo.raven.alternating;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class MultiplierTable extends Button {
	private Label multiplierLabel;
	/**
	 * Built once from the given font in white, then used by the label that populate creates.
	 */
	private Label.LabelStyle labelStyle;
	private Image table;

	public MultiplierTable(Button.ButtonStyle context, Image table, BitmapFont font) {
		super(context);
		labelStyle = new Label.LabelStyle(font, Color.WHITE);

		this.table = table;
	}

	// Lays out the optional icon, the multiplier label and the content
	public final MultiplierTable populate(Actor shopIcon) {
		// The label only exists after populate, so calling setMultiplier earlier dereferences a
		// null field.
		multiplierLabel = new Label("10x", labelStyle);
		if (shopIcon != null) {
			add(shopIcon).left().padTop(5).padRight(10).expandY();
		} else {
			// An empty cell with the same padding keeps the label and the image in the same
			// columns whether or not an icon is supplied.
			add((Actor) null).left().padTop(5).padRight(10).expandY();
		}
		add(multiplierLabel).right();
		add(table).right().padTop(20).padBottom(10);
		return this;
	}

	public final MultiplierTable setMultiplier(int value) {
		// The text is the value followed by "x", so 3 shows as "3x" and 0 shows as "0x".
		multiplierLabel.setText(value + "x");
		return this;
	}
}
