package com.dorsavo.raven.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.anim.Marker;
import com.dorsavo.anim.Mesh;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.TileProbe;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.bird.HoverController;

/**
 * Banner that swings while alive, then hands control to the rope; while carried it follows the
 * carrier, and once dropped it falls, lands and may spin.
 */
public class WarBanner extends Entity implements Listener{	
	/**
	 * Shared scratch values. Any call can overwrite them, and getPivotOffset returns tempOffset
	 * itself, so use the result before the next call.
	 */
	protected static Vector2 tempVector = new Vector2(), tempOffset = new Vector2();
	private static Color activeColor = new Color(0.2f, 0.2f, 1, 1), inactiveColor = new Color(0.5f, 0.5f, 1, 0.4f);
	private static Vector2 ropeOffset = new Vector2(-15, 0);
	
	protected HoverController rope;
	private TileProbe ground;
	public Actor carrier;
	private float swingEnergy, swingVelocity;
	protected float speedFactor = 1, verticalSpeed = 0;
	protected boolean dropped = false;
	
	private Input spawnTarget = new Input();
	
	/**Whether the banner is currently swinging around,*/
	private boolean swinging = true;
	
	private Vector2 bannerPos = new Vector2(), bannerVel = new Vector2();
	private float bannerAngle = 0, bannerSpin = 0;
	
	private float particleTimer = 2;
	
	private boolean landed = true;
	
	public WarBanner(GameWorld world) {
		super(world);
	}

	protected int frameIndex() {
		return 1;
	}
	
	protected float bannerHeight() {
		return 63;
	}
	
	@Override
	public final float getHeight() {
		return bannerHeight();
	}
	
	@Override
	public final float getHitHeight() {
		// A swinging banner uses a much smaller hit height (10) than a settled one (81).
		return swinging ? 10 : 81;
	}
	
	@Override
	public void init() {
		super.init();
		rope = new HoverController(this, game.tileWalker, 80);
		rope.ballistics = this;
		rope.setFrames(0, -1, 4, 5);
		rope.turnProgress = 1;
		rope.scale = 0.3f;
		rope.setRadius(70);
		ground = new TileProbe(4, 0, game.tileWalker);
		
		Gdx.app.log("", "creating war banner");
	}

	@Override
	public final void update(float delta) {
		super.update(delta);
		
		frameIndex = swingEnergy == 0 ? 0 : 1;
		
		if(swinging) {
			// Swinging ends only when not alive and the swing is near its 7.9999 cap or no longer
			// rising. The rope then starts from the target stored in onDeath.
			if(swinging && !isAlive() && (swingEnergy >= 7.5f || swingVelocity <= 0)) {
				//leave the swinging state
				swinging = false;
				// Both axes move by the same 28.4, in opposite directions.
				position.x += 28.4f;
				position.y -= 28.4f;
				super.onDeath(spawnTarget);
				rope.start(spawnTarget);
			}
		}else {
			frameIndex = rope.frame;
		}
		
		//spawn particles
		particleTimer += delta;
		
		// At most one particle every 0.45 s while alive. The timer starts at 2, so the first alive
		// update emits at once.
		if(particleTimer > 0.45f && isAlive()) {
			Particle p = game.particles.spawn(ParticleSystem.lightDef, 3);
			p.setLifetime(0.5f);
			p.opacity = 1;
			p.bucket = 5;
			p.setPosition(tempVector);
			p.target = this;
			p.setPosition(40, 80);
			p.setScale(0.15f);
			p.tint.set(0.4f, 0.4f, 1, 1);
			particleTimer = 0;
		}
	}
	
	@Override
	public final void draw(SpriteBatch batch) {
		batch.setColor(getBatchColor());
		
		TextureAtlas.AtlasRegion frame = getOverlayTexture(0, frameIndex());
		SpriteDrawing.drawPackedSized(batch, frame, bannerPos.x, bannerPos.y, frame.originalWidth * 0.5f, 2, 1, 1, bannerAngle);
		
		super.draw(batch);
	}
	
	/** Handle physics for the banner */
	@Override
	public final void onUpdate(float delta) {
		super.onUpdate(delta);
		
		if(swinging) {
			//swing back and forth
			swingEnergy += swingVelocity * delta;
			// A constant 350 per second pulls the swing back, plus 0.15 per second damping.
			swingVelocity -= 350 * delta;
			swingVelocity -= swingVelocity*delta * 0.15f;
			
			// swingEnergy stays within 0..7.9999, and velocity is zeroed at rest so it cannot
			// build up below zero.
			if(swingEnergy < 0)swingEnergy = 0;
			if(swingVelocity < 0 && swingEnergy <= 0)swingVelocity = 0;
			if(swingEnergy >= 7.9999f)swingEnergy = 7.9999f;
			
			// At the 7.9999 cap this gives a rotation of about -64.
			rotation = -swingEnergy * 8;
		}else {
			rope.update(delta);
			rotation = rope.bobOffset - 90;
		}
		
		if(isAlive()&&carrier!=null) {
			// Clearing landed lets the fall resume as soon as the carrier is gone.
			landed = false;
			
			//follow the first collision part of the carrier
			tempVector.set(carrier.position);
			tempVector.add(((Marker)carrier.getCollisionParts().get(0)).position);
			velocity.set(carrier.velocity);
			
			tempVector.set(tempVector);
			tempVector.add(-4 , -18);
			applyPosition(tempVector);
		}
		
		//drop the banner when the carrier goes down
		if(carrier!=null) if(!carrier.isAlive() || !isAlive()) {
			bannerVel.set(carrier.velocity).scl(0.85f);
			carrier = null;
			bannerSpin = MathUtils.random(-100,100);
		}
		if(carrier == null) {
			//fall if not landed
			if(!landed) {
				// Gravity plus 0.15 per second drag, applied to y only.
				bannerVel.y += game.cameraBounds.gravity * delta;
				bannerVel.y -= bannerVel.y * delta * 0.15f;
				
				// The trace runs from the pre-step position to the new one, so a fast fall cannot
				// skip past the ground.
				tempVector.set(bannerPos);
				bannerPos.x += bannerVel.x * delta;
				bannerPos.y += bannerVel.y * delta;
				ground.trace(tempVector.x, tempVector.y, bannerPos.x, bannerPos.y);
				if(ground.hit) {
					landed = true;
					Gdx.app.log("Landed","landed");
					
					// A live banner rests 4 below the next row's y, others 2.
					if(isAlive())bannerPos.y = ground.getNextRowY()-4;
					else bannerPos.y = ground.getNextRowY()-2;
				}
			}
			
			//spin around
			if(!isAlive())if(bannerSpin != 0) {
				bannerAngle += bannerSpin * delta;
				bannerSpin += 5*(bannerSpin>0?1:-1);
				// The angle is held within ±92.
				if(bannerAngle > 92)bannerAngle = 92;
				if(bannerAngle < -92)bannerAngle = -92;
			}
			
			//keep the entity at the banner's position
			if(isAlive()) {
				applyPosition(bannerPos);
			}
		}
	}
	
	/**
	 * Keeps bannerPos and the entity position in step; the entity position is derived from the
	 * point and getPivotOffset.
	 */
	private void applyPosition(Vector2 point) {
		tempVector.set(point);
		bannerPos.set(tempVector);
		tempVector.sub(getPivotOffset());
		position.set(tempVector);
	}
	
	@Override
	public final void moveByVector(Vector2 vector) {
		super.moveByVector(vector);
		bannerPos.set(vector).add(getPivotOffset());
	}
	
	protected Vector2 getPivotOffset() {
		TextureRegion frame = getFrame(frameIndex());
		// Example: a frame 100 high gives 51 and -76.
		return tempOffset.set(51, -frame.getRegionHeight() + 24);
	}
	
	@Override
	protected final void onDeath(Input target) {
		// Stores the target for the later rope start. Velocity is added rather than reset, so
		// repeated deaths stack.
		spawnTarget.copyFrom(target);
		spawnTarget.glancing = false;
		spawnTarget.tracksTarget = true;
		
		swinging = true;
		
		swingVelocity+=180;
	}
	
	@Override
	public final void takeDamage(float amount, Input root, Projectile attacker, Mesh.Vertex hit) {
		super.takeDamage(amount, root, attacker, hit);
		
		// Added once per call and not scaled by amount.
		swingVelocity += getWindForce();
		AttackEffects.playChain(game, attacker, root, this);
	}
	
	protected float getWindForce() {
		return 50;
	}
	
	@Override
	public final void onLand(float speed, float mass) {
		//strong impacts pass their strength on to the game
		if(verticalSpeed == 0)return;
		if(verticalSpeed * speed < -1200) {
			// Example: speed -1000 and verticalSpeed 3 give a product of -3000, and strength = 300
			// * 1.2 * 2 = 720.
			float strength = ((-speed-700) * 1.2f) * (((verticalSpeed-1) * 0.5f) + 1);
			game.shakeScreen(strength);
		}
	}
	
	@Override
	public EntityType getEntityType() {
		return EntityType.WAR_BANNER;
	}
	
	@Override
	public final Color getBatchColor() {
		return isAlive() ? activeColor : inactiveColor;
	}
	
	@Override
	public final Vector2 getOffset() {
		return ropeOffset;
	}
}
