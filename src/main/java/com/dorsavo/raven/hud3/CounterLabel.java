/*
 * Shows a number inside a nine-patch frame whose width follows the text. The constructor picks one
 * of two size presets and a font. setCount goes through setText, which resizes the frame and the
 * group after every change.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.dorsavo.raven.alternating.UiAssets;

public final class CounterLabel extends Group {
	private Image	icon;
	private Label	label;
	private int				offsetX, offsetY, labelY;

	public CounterLabel(UiAssets assets, boolean big) {
		super();
		if (big) {
			offsetX = 222;
			offsetY = 106;
			labelY = 62;
			icon = new Image(new NinePatchDrawable(assets.wingsBigPatch));
			icon.setPosition(0, 30);
			label = new Label("", new Label.LabelStyle(assets.mediumFont, Color.WHITE));
		} else {
			offsetX = 130;
			offsetY = 64;
			labelY = 49;
			icon = new Image(new NinePatchDrawable(assets.wingsSmallPatch));
			icon.setPosition(0, 30);
			label = new Label("", new Label.LabelStyle(assets.smallFont, Color.WHITE));
		}
		label.setAlignment(1);
		addActor(icon);
		addActor(label);
	}

	/**
	 * Frame width is the text width plus offsetX, and its height is offsetY. For the small preset,
	 * a text 40 wide gives a 170×64 frame and group, with the label placed at x=85, y=49.
	 */
	private void setText(String value) {
		label.setText(value);
		float w = label.getPrefWidth();
		icon.setSize(w + offsetX, offsetY);
		setSize(icon.getWidth(), icon.getHeight());
		label.setPosition(getWidth() * .5f, labelY);
	}

	public final void setCount(int count) {
		// Zero shows three spaces instead of a digit, so the frame still gets a text width.
		if (count == 0)
			setText("   ");
		else
			setText(String.valueOf(count));
	}

}
