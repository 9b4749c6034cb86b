/*
 * Holds a layer's world, visibility flag, emitter and tint. update does nothing here. The tint
 * starts white; clearBackground sets it to dark grey and applyTint copies the given colour into
 * it.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.core.GameWorld;

public class ParticleLayer
{
	protected EmitterConfig2 emitter;
	protected GameWorld world;
	protected boolean visible = false;
	protected Color tint = new Color(1f, 1f, 1f, 1f);

	public ParticleLayer(GameWorld world)
	{
		this.world = world;
	}

	public final void setVisible(boolean b)
	{
		this.visible = b;
	}

	public void update(float delta)
	{
		;
	}

	public final void setEmitter(EmitterConfig2 emitter2)
	{
		this.emitter = emitter2;
	}

	public final void clearBackground()
	{
		tint.set(0.3f, 0.3f, 0.3f, 1f);
	}

	public final void applyTint(Color color)
	{
		tint.set(color);
	}
}
