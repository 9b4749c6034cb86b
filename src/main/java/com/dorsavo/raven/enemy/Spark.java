/*
 * Models a burning spark that spins down, falls under 35% of world gravity, puffs smoke and
 * bounces off solid tiles. update drives spin, lifetime and smoke. When elapsed reaches duration
 * (3 s), or on deactivate or onHit, state becomes 2, which turns on the extra damping in onUpdate.
 * The spark is removed 1 s after duration. draw renders a plain pass and then a flickering orange
 * overlay.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Input;

public final class Spark extends Projectile {

	/**
	 * These scratch vectors are static and shared by every Spark, so each use overwrites them and
	 * no value survives between calls.
	 */
	private static Vector2 tempA = new Vector2(), tempB = new Vector2();
	
	/**
	 * State is 1 while live and 2 once timed out or deactivated.
	 */
	private byte state = 1;
	
	public float spin;
	private float duration = 3f;
	public float phase;
	
	private float emitTimer = 0f;
	
	private static Color tint = new Color(1f, 0.75f, 0.5f, 1f);
	private GameWorld game;

	private TileProbe probe;

	private static float minEmit = 0.025f;
	private static float maxEmit = 0.035f;
	
	
	public Spark(GameWorld game) {
		super(game.cameraBounds);
		this.game = game;
		
		this.hitBox.setPosition(16f, 12f);
		this.probe = new TileProbe(16f, 24f, game.tileWalker);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		//Spin
		this.phase += dt * 3f;
		this.rotation += this.spin * dt;
		// Spin decays at 25% per second, so a spin of 400 first loses about 100 per second.
		this.spin -= this.spin * dt * 0.25f;
		if (elapsed >= duration) { 
			this.state = 2;
			this.active = false;
		}
		// State 2 begins at elapsed 3 s and removal follows at 4 s.
		if (elapsed >= duration + 1f) this.remove();
		
		//Create smoke particles
		this.emitTimer -= dt;
		
		if (this.active && this.emitTimer <= 0f) {
			this.getCenter(tempA);
			
			float size = 0.5f;
			
			// The loop body runs once, for i = 0.
			for (int i = 0; i <= 0; i++) {

				// Each puff resets the timer to 0.025–0.035 s, giving roughly 30 to 40 puffs per
				// second while active.
				this.emitTimer = MathUtils.random(minEmit, maxEmit);
				
				Particle p = this.game.particles.spawn(ParticleSystem.babySmokeDef, 0);
				p.setLifetime(0.35f);
				p.setPosition(tempA);
				p.setScale(size);
				tempB.set(this.velocity);
				// Smoke starts with the spark's current velocity.
				p.setVelocity(tempB);
				
				// MathUtils.random(2) returns 0, 1 or 2, so each of the three greys is equally
				// likely.
				switch (MathUtils.random(2)) {

				case 0:
					p.tint.set(0.2f, 0.2f, 0.2f, 1f);
					break;

				case 1:
					p.tint.set(0.4f, 0.4f, 0.4f, 1f);
					break;

				case 2:
					p.tint.set(0.7f, 0.7f, 0.7f, 1f);
					break;
				}
			}
		}
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		// A deactivated spark keeps a small fixed velocity.x, which onUpdate then damps in state
		// 2.
		this.velocity.x = 1f;
		this.state = 2;
	}
	
	@Override
	public final void onUpdate(float dt) {
		if (this.state == 2) {
			this.velocity.x -= this.velocity.x * dt * 0.1f;
			this.velocity.y -= this.velocity.y * dt * 0.15f;
		}
		this.velocity.y += this.world.gravity * dt * 0.35f;
		
		tempA.set(this.position);
		tempA.add(this.velocity.x * dt, this.velocity.y * dt);
		
		this.probe.trace(this.position.x, this.position.y, tempA.x, tempA.y);
		if (this.probe.hit && this.probe.isSolid()) {
			// A solid hit reverses velocity.y at 35% strength, but the spark still moves to the
			// traced end point this step.
			this.velocity.y = -this.velocity.y * 0.35f;  
		}
		
		this.position.set(tempA);
	}
	
	@Override
	public final void onHit(Actor owner, Vertex vertex, Input input) {
		super.onHit(owner, vertex, input);
		
		// The hit point is the owner's position offset by the vertex position.
		tempA.set(owner.position);
		tempA.add(vertex.position);
		
		tempB.set(owner.velocity);
		
		float lifetime = MathUtils.random(0.25f, 0.35f);
		
		Particle p = this.game.particles.spawn(ParticleSystem.flameBallDef, 3).setLifetime(lifetime);
		p.opacity = 1f;
		p.frame = 0;
		p.spin = MathUtils.random(-800, 800); 
		
		// The flame keeps 75% of the owner's velocity and faces along it.
		p.velocityX = tempB.x * 0.75f;
		p.velocityY = tempB.y * 0.75f;
		
		p.rotation = tempB.angle();
		p.x = tempA.x;
		p.y = tempA.y;
		p.opacity = 1f;
		
		this.deactivate();
	}
	
	@Override
	public final void draw(SpriteBatch spriteBatch) {
		// frameIndex is truncated, used plus 5 for the overlay pass, then restored to the
		// truncated value.
		int scale = (int) this.frameIndex;
		
		tint.set(Color.WHITE);
		super.draw(spriteBatch);
		
		this.frameIndex = scale + 5;
		tint.set(1f, 0.75f, 0.5f, this.flicker());
		spriteBatch.setColor(tint);
		super.draw(spriteBatch);
		
		spriteBatch.setColor(Color.WHITE);
		this.frameIndex = scale;
	}
	
	@Override
	public final void applyTint(Batch spriteBatch) {
		spriteBatch.setColor(tint);
	}
	
	private float flicker() {
		// Returns 0 to 0.65, with phase rising 3 per second for three cycles a second. At phase
		// 0.25 the sine is 1, giving 0.65.
		return (MathUtils.sin(this.phase * MathUtils.PI2) + 1f) * 0.5f * 0.65f;
	}
	
	@Override
	public final boolean shouldCollide() {
		return false;
	}

	@Override
	public final TextureAtlas.AtlasRegion selectFrame(Array<TextureAtlas.AtlasRegion> arr) {
		// Always uses atlas region 4, whatever the array holds.
		return arr.get(4);
	}

	@Override
	public final float getDrawSize() {
		return 2f;
	}
	
	private static final Color scratchColor = new Color();
	
	@Override
	public final Color getTint() {
		
		scratchColor.set(Spark.tint);
		// Alpha ranges from 0.3 to 0.3 + 0.5 * 0.65 = 0.625.
		scratchColor.a = 0.3f + 0.5f * flicker();
		
		return scratchColor;
	}
	
	@Override
	public final boolean isBlockable() {
		return true;
	}
}
