/*
 * Contract for sprite-bound visuals: attach sets the owner that update and draw use.
 */
package com.dorsavo.raven.entity.effect;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.raven.unit.Sprite;

public interface Effect {
	public void reset();
	public void update(float delta);
	public void draw(Batch batch);
	
	public void attach(Sprite entity);
	
	public boolean isActive();
}
