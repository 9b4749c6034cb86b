/*
 * Lets a caller change a Color in place; TintStack passes each color it receives through apply.
 */
package com.dorsavo.tint;

import com.badlogic.gdx.graphics.Color;

public interface ColorSetter {
	void apply(Color color);
}
