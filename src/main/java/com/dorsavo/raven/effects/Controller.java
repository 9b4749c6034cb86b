package com.dorsavo.raven.effects;

import com.badlogic.gdx.math.Vector2;

/**
 * The player's commands, as the touch, keyboard and HUD input give them: jump, slide, throw a
 * shuriken at a point, use the special at a point, drink adrenaline.
 */
public interface Controller
{
	/**
	 * Sensor stores one, passed to its constructor, as its emitter field, and autocasts through it.
	 */
	void jumpPressed();
	void shoot(Vector2 target);
	void jumpReleased();
	void useSpecial(Vector2 point);
	void activateCharge();
	boolean canUseSpecial();
}
