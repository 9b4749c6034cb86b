/*
 * Builds effects from sprites found through the held UiAssets; the parachute plays once at 16
 * frames per second.
 */
package com.dorsavo.raven.entity.effect;

import com.dorsavo.raven.alternating.UiAssets;

public final class ParachuteFactory {
	public UiAssets game;
	
	public ParachuteFactory(UiAssets game) {
		this.game = game;
	}
	
	public final RotatedEffect createParachute() {
		RotatedEffect effect =  new RotatedEffect(40, 50, 40, 3, game.findSprites("units/parachute"));
		effect.disableLooping();
		effect.frameRate = 16;
		return effect;
	}
}
