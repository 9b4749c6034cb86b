/*
 * Plain data describing one kind of particle's look and behaviour. ParticleSystem fills these in
 * its static block and reads them while updating: animMode picks a scale curve, startFrame picks
 * the motion mode, width damps velocity and height damps spin. ParticleRenderer reads additive to
 * choose a blend pass.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public final class ParticleDef
{
	public Array<TextureAtlas.AtlasRegion> regions;
	public int baseFrame, startFrame = 0;
	public float width, height, lifetime, startDelay;
	public short drawOrder = 0;
	public float wobble = 0f, gravity = 0f;
	public byte animMode = 0;
	public float loopSpeed = 20f;
	/**
	 * Each def gets its own Color instance, so tinting one def never changes another.
	 */
	public Color colorTint = new Color(1, 1, 1, 1);
	public boolean additive = false, animatesFrames = false, loopsAnim = false, rotates = false, trails = false,
			trailsUnowned = false, fadesIn = false, clampsSize = true, stickyOwner = false, followsOwner = false;
	public float drag = 0.3f;
	public int framesPerSide = 2;
	public float scrollRate = 1f;
	public float swayX = 1f, swayY = 4f;
	public float spread = 190f;
	public float jitter = 0.01f;
	public String label;

	/**
	 * Adds the truncated offset to baseFrame; e.g. baseFrame 2 and offset 1.7 fetch region 3. Both
	 * constructors leave regions null, so it must be assigned first.
	 */
	public TextureAtlas.AtlasRegion regionAt(float frameOffset)
	{
		return regions.get(baseFrame + (int) frameOffset);
	}

	public ParticleDef()
	{
		this("", 0, 0, 0, 0);
	}

	public ParticleDef(String label, float wid, float hgt, float life, float delay)
	{
		this.label = label;
		this.regions = null;
		this.baseFrame = 0;
		this.width = wid;
		this.height = hgt;
		this.lifetime = life;
		this.startDelay = delay;
	}
}
