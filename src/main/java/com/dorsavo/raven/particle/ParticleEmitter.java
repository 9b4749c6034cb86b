package com.dorsavo.raven.particle;

import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.unit.Sprite;

/**
 * An entity that spawns particle effects.
 */
public final class ParticleEmitter extends ParticleLayer {
	/** delay until spawning the next burst */
	public float spawnTimer;
	/** base spawn angle */
	public float baseAngle;
	/** layer that spawned particles are placed on */
	public int layer = 3;
	/** scale of spawned particles */
	public float scale = 1;

	private Sprite source;

	public ParticleEmitter(GameWorld game, Sprite sprite, EmitterConfig emitter) {
		super(game);
		this.emitter = emitter;
		this.source = sprite;
	}

	/** reset emitter's state */
	public final void reset() {
		// visible gates only the timed bursts in update. emit() still spawns a burst while hidden.
		this.visible = false;
		this.spawnTimer = 0;
		this.baseAngle  = 0;
	}

	@Override
    public final void update(float delta) {
        // The default path spawns at the source sprite's position plus config.offset.
        update(delta, false, 0, 0);
    }

    public final void update(float delta, boolean emitAtDifferentPosition, float emitX, float emitY) {
        if(visible){
            spawnTimer -= delta;
            if(spawnTimer <= 0){
                EmitterConfig config = (EmitterConfig)emitter;
                // The next delay is taken from config.minScale..maxScale, 0.08 each by default, so
                // about 12.5 bursts per second. One update spawns at most one burst, however large
                // delta is.
                spawnTimer = MathUtils.random(config.minScale, config.maxScale);
                spawnBurst(emitAtDifferentPosition, emitX, emitY);
            }
        }
    }

	/** emit a burst of particles */
	public final void emit() {
		spawnBurst(false, 0, 0);
	}

	private void spawnBurst(boolean emitAtDifferentPosition, float emitX, float emitY) {
		
        EmitterConfig config = (EmitterConfig)emitter;
        int numParticles = MathUtils.random(config.minCount, config.maxCount);

        for(int i=0; i<numParticles; i++){
            // compute this particle's angle
            float angle = baseAngle + config.angle + config.angleSpread*(MathUtils.random(0f, 2f)-1);
            float angleRad = (float)(angle*Math.PI/180.0);

            // compute particle's stats
            float speed = MathUtils.random(config.minSpeed, config.maxSpeed);
            float lifetime = MathUtils.random(config.minLife, config.maxLife);
            float rotSpeed = MathUtils.random(config.minSpin, config.maxSpin);

            float frame = 0;
            if (config.randomFrame){
                frame = MathUtils.random(0, config.spriteSource.regions.size - 0.01f);
            }

            // obtain a particle
            Particle p = world.particles.spawn(config.spriteSource, layer);

            if (config.tints.size!=0) {
                p.tint.set(config.tints.get(MathUtils.random(config.tints.size-1)));
            } else {
                p.tint.set(tint);
            }

            if (config.tintByAngle) {
                // Blend weight |cos(2 * angle)| * 0.7. It peaks at 0.7 along the axes and is 0 on
                // the diagonals: 90 degrees gives 0.7, 45 gives 0.
                float testAngle = Math.abs((float)Math.cos(2*angleRad) * 0.7f);

                p.tint.lerp(config.tint, testAngle);
            }

            p.scale = scale;

            // An explicit emit position replaces the source position, and config.offset is not
            // added to it.
            if (emitAtDifferentPosition) {
            	p.x = emitX;
            	p.y = emitY;
        	} else {
        		p.x = source.position.x + config.offset.x;
            	p.y = source.position.y + config.offset.y;	
        	}
            

            // compute particle's velocity
            p.velocityX = (float)Math.cos(angleRad)*speed;
            p.velocityY = (float)Math.sin(angleRad)*speed;

            // set up remaining particle stats
            p.lifeTotal = lifetime;
            // lifeLeft starts equal to lifeTotal so Particle.draw sees age 0 and starts any
            // fade-in from zero.
            p.lifeLeft = lifetime;
            p.rotation = config.baseRotation;
            p.spin = rotSpeed;
            p.frame = frame;
        }
	}
}
