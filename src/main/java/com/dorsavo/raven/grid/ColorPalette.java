/*
 * Holds 250 random opaque colours generated from a fixed seed, so every run gets the same list;
 * colorAt wraps the index, so 260 gives colour 10.
 */
package com.dorsavo.raven.grid;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public final class ColorPalette {

	private int count;
	private Array<Color> colors;

	public ColorPalette() {
		this.count = 250;
		this.colors = new Array<>();
		Random random = new Random(162152L);

		int i = 0;
		while (i < this.count) {
			this.colors.add(new Color(random.nextFloat(), random.nextFloat(), random.nextFloat(), 1.0F));
			i++;
		}
	}

	public final Color colorAt(int index) {
		return (Color) this.colors.get(index % this.count);
	}
}
