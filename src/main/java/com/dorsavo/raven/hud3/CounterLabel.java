package com.dorsavo.raven.hud3;

import com.dorsavo.raven.alternating.UiAssets;

public final class CounterLabel extends com.badlogic.gdx.f.a.e {
	private com.badlogic.gdx.f.a.b.d	icon;
	private com.badlogic.gdx.f.a.b.e	label;
	private int				offsetX, offsetY, labelY;

	/**
	 * The big option picks the larger patch, the medium font and larger offsets. Otherwise the
	 * small set is used.
	 */
	public CounterLabel(UiAssets assets, boolean big) {
		super();
		if (big) {
			offsetX = 222;
			offsetY = 106;
			labelY = 62;
			icon = new com.badlogic.gdx.f.a.b.d(new com.badlogic.gdx.f.a.c.j(assets.wingsBigPatch));
			icon.a(0, 30);
			label = new com.badlogic.gdx.f.a.b.e("", new com.badlogic.gdx.f.a.b.e.a(assets.mediumFont, com.badlogic.gdx.graphics.b_2.c));
		} else {
			offsetX = 130;
			offsetY = 64;
			labelY = 49;
			icon = new com.badlogic.gdx.f.a.b.d(new com.badlogic.gdx.f.a.c.j(assets.wingsSmallPatch));
			icon.a(0, 30);
			label = new com.badlogic.gdx.f.a.b.e("", new com.badlogic.gdx.f.a.b.e.a(assets.smallFont, com.badlogic.gdx.graphics.b_2.c));
		}
		label.a(1);
		c(icon);
		c(label);
	}

	private void setText(String value) {
		label.a(value);
		float w = label.p();
		// The icon tracks the text: a w of 40 gives 262 by 106 in the big layout.
		icon.d(w + offsetX, offsetY);
		d(icon.f(), icon.j_3);
		label.a(f() * .5f, labelY);
	}

	public final void setCount(int count) {
		// Zero is shown as blanks rather than a digit.
		if (count == 0)
			setText("   ");
		else
			setText(String.valueOf(count));
	}

}
