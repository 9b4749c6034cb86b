package com.dorsavo.raven.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * A configuration for a particle emitter. Some of the parameters are randomized
 * when particles are emitted.
 * @see ParticleEmitter
 */
public final class EmitterConfig extends EmitterConfig2 {
	/** tints picked at random for each particle; the emitter's own tint is used if empty */
	public Array<Color> tints = new Array<>();

	/** minimum delay between bursts */
	public float minScale = 0.08f;
	/** maximum delay between bursts */
	public float maxScale = 0.08f;
	/** base particle spawn angle, in degrees */
	public float angle = 160;
	/** each spawned particle's angle varies by up to +/- this amount */
	public float angleSpread = 30;
	/** minimum number of particles to emit */
	public int minCount = 2;
	/** maximum number of particles to emit */
	public int maxCount = 5;
	/** minimum particle lifetime */
	public float minLife = 0.5f;
	/** maximum particle lifetime */
	public float maxLife = 0.8f;
	/** minimum particle speed */
	public float minSpeed = 100f;
	/** maximum particle speed */
	public float maxSpeed = 300f;
	/** minimum particle spin */
	public float minSpin = 600;
	/** maximum particle spin */
	public float maxSpin = 2400;
	/** spawned particle rotation */
	public float baseRotation = 0;
	/** if set to true, sprite animation frames are selected randomly */
	public boolean randomFrame = true;

	/** if set to true, {@link #tint} is blended in depending on the particle's direction */
	public boolean tintByAngle = false;

	/**
	 * Blend colour used only when tintByAngle is set. It is mid grey by default, and
	 * ParticleEmitter weights it by direction.
	 */
	public Color tint = new Color(0.5f,0.5f,0.5f,1);


	public EmitterConfig() {}
	
	/**
	 * Passes n up to EmitterConfig2. Every other field keeps the defaults above.
	 */
	public EmitterConfig(String n) {
	  super(n);
	}
}
