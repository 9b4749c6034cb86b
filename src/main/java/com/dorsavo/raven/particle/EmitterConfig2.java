package com.dorsavo.raven.particle;

import com.badlogic.gdx.math.m;

public class EmitterConfig2
{
	public String name;
	public ParticleDef spriteSource;
	public m offset;

	/**
	 * Configs built without a label get the name "unnamed".
	 */
	public EmitterConfig2()
	{
		name = "unnamed";
		offset = new m();
	}

	public EmitterConfig2(String label)
	{
		this.name = label;
		offset = new m();
	}
}
