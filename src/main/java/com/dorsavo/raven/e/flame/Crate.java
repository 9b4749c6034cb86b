/*
 * A stackable crate that takes part in chain support and can drop a coin bonus. Each move re-rolls
 * inRange from the moved x against the shared pushState. While inRange holds, takeDamage launches
 * a CupBonus and the dead frame is 3 instead of 1. When its health runs out, Prop launches it and
 * the chains are re-resolved. While the crate is alive and unsupported, onUpdate drops it along a
 * traced path until the rope hits.
 */
package com.dorsavo.raven.e.flame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.bonus.BonusManager;
import com.dorsavo.raven.bonus.CupBonus;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.PushState;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.particle.effect.AttackEffects;
import com.dorsavo.raven.unit.Input;

public final class Crate extends Prop implements ChainOwner {
	private static final Color tint2 = new Color(Color.WHITE);
	private ChainLinker chain;
	private boolean inRange;

	public Crate(GameWorld world) {
		super(world);
	}

	@Override
	public final void init() {
		super.init();
		this.chain = new ChainLinker(this, this.game);
	}

	@Override
	public final EntityType getEntityType() {
		return EntityType.CRATE;
	}

	@Override
	public final void moveByVector(Vector2 v) {
		super.moveByVector(v);
		PushState pushState = this.game.pushState;
		float x = v.x;
		
		// inRange is recomputed on every move from the moved x and pushState. When it is true,
		// pushState.velocity takes that x, and frameIndex becomes 2, or 4 while cameraBounds is enabled.
		this.inRange = !(x > pushState.force - 3200.0F)
				&& !(x < pushState.velocity + 3200.0F)
				&& MathUtils.randomBoolean(pushState.decay);
		
		if (this.inRange) {
			pushState.velocity = x;
			this.frameIndex = 2.0F;
			if (this.game.cameraBounds.enabled) {
				this.frameIndex = 4.0F;
			}
		}
	}

	@Override
	public final void takeDamage(float amount, Input input, Projectile otherSprite, Vertex otherPoint) {
		super.takeDamage(amount, input, otherSprite, otherPoint);
		// Each hit while inRange holds spawns another bonus, because takeDamage does not clear the
		// flag.
		if (this.inRange) {
			BonusManager manager = this.game.abilityManager;
			CupBonus bonus = new CupBonus(manager.game, manager.assets);
			manager.game.getSounds().coinCollect.scheduleNext();
			bonus.frames = manager.coinFrames;
			manager.launchBonus(bonus, this, 0.95f);
			bonus.active = true;
			bonus.scale = -500.0F;
			manager.game.eventLog.add(bonus);
		}
	}

	@Override
	protected final void onCollide(Input otherInput) {
		AttackEffects.playAura(this.game, otherInput, this);
	}

	@Override
	protected final void onDeath(Input input) {
		super.onDeath(input);
		// Chains are re-resolved when this crate's health runs out, because crates resting on it may
		// lose support.
		ChainLinker.resolveChains(this.game);
		this.game.getSounds().crateSmash.scheduleNext();
	}

	@Override
	protected final void onIdle() {
		if (!this.isAlive()) {
			this.frameIndex = this.inRange ? 3.0F : 1.0F;
		}
	}

	@Override
	public final boolean isInvincible() {
		return true;
	}

	@Override
	public final void draw(SpriteBatch batch) {
		final float progress = this.getProgress();
		if (progress != 0.0F) {
			// The crate is drawn full white only when it is inRange and cameraBounds is enabled.
			// Otherwise it uses the light tint, with alpha fading by getProgress.
			if (this.inRange && this.game.cameraBounds.enabled) {
				batch.setColor(Color.WHITE);
			} else {
				Color env = this.world.lightTint;
				batch.setColor(env.r, env.g, env.b, progress);
			}

			SpriteDrawing.drawPackedAt(batch, this.currentFrame(), this.position.x, this.position.y, this.rotation);
		}
	}

	@Override
	public final void drawFrames(SpriteBatch batch, Array<TextureAtlas.AtlasRegion> frames) {
	}

	@Override
	public final void onUpdate(float delta) {
		super.onUpdate(delta);
		if (this.isAlive()) {
			ChainLinker c = this.chain;
			if (!c.active) {
				float dt = delta;
				// dt is capped at 1/30 s so a long frame cannot trace far past the ground. A 0.1 s
				// frame moves as if 0.033 s had passed.
				if (delta > 0.033333335f) {
					dt = 0.033333335f;
				}

				Vector2 p = c.body.position;
				Vector2 v = c.body.velocity;
				ChainLinker.tempPoint.x = p.x + v.x * dt;
				ChainLinker.tempPoint.y = p.y + v.y * dt;
				c.rope.trace(p.x, p.y, ChainLinker.tempPoint.x, ChainLinker.tempPoint.y);
				if (c.rope.hit) {
					// On a hit the crate snaps to the next row's y plus anchorOffset and becomes
					// supported again. x still advances by the traced velocity.
					ChainLinker.tempPoint.y = c.rope.getNextRowY() + c.anchorOffset;
					c.active = true;
				} else {
					v.y += c.body.world.gravity * dt;
					// Gravity is added first, then 15% per second of the vertical speed is removed
					// as drag, and then the world clamps the velocity vector.
					v.y -= v.y * dt * 0.15F;
					c.body.world.clampPosition(v);
				}

				// The position is set in both branches, so a landing crate ends at the snapped
				// point rather than the traced one.
				p.set(ChainLinker.tempPoint);
			}
		}
	}

	@Override
	public final ChainLinker getChain() {
		return this.chain;
	}
}
