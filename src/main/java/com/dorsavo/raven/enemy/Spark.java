package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Vertex;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Cell;
import com.dorsavo.raven.unit.Input;

/**
 * Short-lived spinning projectile that trails smoke, bounces off solid cells and bursts into a
 * flame particle when bounced.
 */
public final class Spark extends Projectile {

	/**
	 * Static scratch vectors are shared by every Spark. Their values must not be held across a
	 * call into another Spark.
	 */
	private static Vector2 tempA = new Vector2(), tempB = new Vector2();
	
	private byte state = 1;
	
	public float spin;
	private float duration = 3f;
	public float phase;
	
	private float emitTimer = 0f;
	
	private static Color tint = new Color(1f, 0.75f, 0.5f, 1f);
	private GameWorld game;

	private Cell probe;

	private static float minEmit = 0.025f;
	private static float maxEmit = 0.035f;
	
	
	public Spark(GameWorld game) {
		super(game.cameraBounds);
		this.game = game;
		
		this.hitBox.setSize(16f, 12f);
		this.probe = new Cell(16f, 24f, game.viewport);
	}
	
	@Override
	public final void update(float dt) {
		super.update(dt);
		
		//Spin
		this.phase += dt * 3f;
		this.rotation += this.spin * dt;
		this.spin -= this.spin * dt * 0.25f;
		// At age ≥ duration it goes inactive and damped (state 2), and it is removed one second
		// later.
		if (age >= duration) { 
			this.state = 2;
			this.active = false;
		}
		if (age >= duration + 1f) this.remove();
		
		//Create smoke particles
		this.emitTimer -= dt;
		
		if (this.active && this.emitTimer <= 0f) {
			this.getPosition(tempA);
			
			float size = 0.5f;
			
			for (int i = 0; i <= 0; i++) {

				// Next emission comes after a random 0.025–0.035 s.
				this.emitTimer = MathUtils.a(minEmit, maxEmit);
				
				Particle p = this.game.projectileTypes.spawn(ParticleSystem.babySmokeDef, 0);
				p.setLifetime(0.35f);
				p.setPosition(tempA);
				p.setScale(size);
				tempB.a(this.velocity);
				p.setVelocity(tempB);
				
				switch (MathUtils.a(2)) {

				case 0:
					p.tint.a(0.2f, 0.2f, 0.2f, 1f);
					break;

				case 1:
					p.tint.a(0.4f, 0.4f, 0.4f, 1f);
					break;

				case 2:
					p.tint.a(0.7f, 0.7f, 0.7f, 1f);
					break;
				}
			}
		}
	}
	
	@Override
	public final void deactivate() {
		super.deactivate();
		// A deactivated spark keeps a small fixed velocity.d, which integrate then damps in state
		// 2.
		this.velocity.d = 1f;
		this.state = 2;
	}
	
	@Override
	public final void integrate(float dt) {
		if (this.state == 2) {
			this.velocity.d -= this.velocity.d * dt * 0.1f;
			this.velocity.e -= this.velocity.e * dt * 0.15f;
		}
		this.velocity.e += this.steering.strength * dt * 0.35f;
		
		tempA.a(this.position);
		// tempA holds the tentative next position. The probe traces the segment from the current
		// position to it.
		tempA.c(this.velocity.d * dt, this.velocity.e * dt);
		
		this.probe.trace(this.position.d, this.position.e, tempA.d, tempA.e);
		if (this.probe.hit && this.probe.isSolid()) {
			// A solid hit reverses velocity.e at 35% strength, but the spark still moves to the
			// traced end point this step.
			this.velocity.e = -this.velocity.e * 0.35f;  
		}
		
		this.position.a(tempA);
	}
	
	@Override
	public final void bounce(Actor owner, Vertex vertex, Input input) {
		super.bounce(owner, vertex, input);
		
		tempA.a(owner.position);
		// The flame spawns at the owner's position offset by the vertex position, moving at 75% of
		// the owner's velocity.
		tempA.c(vertex.position);
		
		tempB.a(owner.velocity);
		
		float lifetime = MathUtils.a(0.25f, 0.35f);
		
		Particle p = this.game.projectileTypes.spawn(ParticleSystem.flameBallDef, 3).setLifetime(lifetime);
		p.opacity = 1f;
		p.frame = 0;
		p.spin = MathUtils.a(-800, 800); 
		
		p.velocityX = tempB.d * 0.75f;
		p.velocityY = tempB.e * 0.75f;
		
		p.rotation = tempB.d();
		p.x = tempA.d;
		p.y = tempA.e;
		p.opacity = 1f;
		
		this.deactivate();
	}
	
	@Override
	public final void render(k spriteBatch) {
		int scale = (int) this.scale;
		
		tint.a(Color.c);
		super.render(spriteBatch);
		
		// Second pass is enlarged by 5 and tinted with the flicker alpha. scale and batch colour
		// are restored afterwards.
		this.scale = scale + 5;
		tint.K = this.flicker();
		spriteBatch.a(tint);
		super.render(spriteBatch);
		
		spriteBatch.a(Color.c);
		this.scale = scale;
	}
	
	@Override
	protected final void renderSprite(a spriteBatch) {
		spriteBatch.a(tint);
	}
	
	private float flicker() {
		// phase advances 3 per second, and the 2π factor makes the argument advance three full
		// turns per second.
		return (MathUtils.a(this.phase * 6.2831855f) + 1f) * 0.5f * 0.65f;
	}
	
	@Override
	public final boolean shouldCollide() {
		return false;
	}

	@Override
	protected final l.a pickFrame(Array<l.a> arr) {
		return arr.a(4);
	}

	@Override
	protected final float getRadius() {
		return 2f;
	}
	
	/**
	 * One shared instance that getTint overwrites on every call. Callers must copy it if they need
	 * to keep it.
	 */
	private static final Color scratchColor = new Color();
	
	@Override
	public final Color getTint() {
		
		scratchColor.a(this.baseColor);
		scratchColor.K = 0.3f + 0.5f * flicker();
		
		return scratchColor;
	}
	
	@Override
	public final boolean isBlockable() {
		return true;
	}
}
