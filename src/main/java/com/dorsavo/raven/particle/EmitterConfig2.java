/*
 * Holds a named emitter setup: a label ("unnamed" by default), a ParticleDef to draw from, and its
 * own offset vector.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.math.Vector2;

public class EmitterConfig2
{
	public String name;
	public ParticleDef spriteSource;
	public Vector2 offset;

	public EmitterConfig2()
	{
		name = "unnamed";
		offset = new Vector2();
	}

	public EmitterConfig2(String label)
	{
		this.name = label;
		offset = new Vector2();
	}
}
