package com.dorsavo.raven.grid;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.utils.a_2;

import java.util.Random;

/**
 * The fixed seed gives the same 250 opaque colours every run.
 */
public final class ColorPalette {

	private int count;
	private a_2<b_2> colors;

	public ColorPalette() {
		this.count = 250;
		this.colors = new a_2<>();
		Random random = new Random(162152L);

		int i = 0;
		while (i < this.count) {
			this.colors.a(new b_2(random.nextFloat(), random.nextFloat(), random.nextFloat(), 1.0F));
			i++;
		}
	}

	/**
	 * Index 260 wraps to the colour at 10.
	 */
	public final b_2 colorAt(int index) {
		return (b_2) this.colors.a(index % this.count);
	}
}
