/*
 * Reports each layer's origin x and y and its parallax factor by index.
 */
package com.dorsavo.raven;

public interface LayerSource {
	float getLayerX(int i);
	float getLayerY(int i);
	float getParallax(int i);
}
