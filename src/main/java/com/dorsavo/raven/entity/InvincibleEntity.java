/*
 * Puts a damage filter in front of HoverEntity. Glancing hits are scaled and set a 0.5 timer, and
 * isInvincible2 reports true while the timer is positive. drawBatch draws a white flash over the
 * body during the first half of that window, and update counts the timer down.
 */
package com.dorsavo.raven.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.anim.Mesh;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Projectile;
import com.dorsavo.raven.unit.Input;

/**
 * Glancing hits reduce the damage and open a brief invincibility window with a fading flash.
 */
public abstract class InvincibleEntity extends HoverEntity {

	private float invincibleTimer = 0f;

	public InvincibleEntity (GameWorld world) {
		super(world);
	}

	@Override
	public final void takeDamage (float amount, Input mov, Projectile throwable, Mesh.Vertex vertex) {
		// mov is dereferenced at once, so it must not be null.
		if (mov.glancing) {
			// Scales amount to 0.2 of itself; e.g. 50 becomes 10.
			amount = 200f * (amount / 1000f);
			this.invincibleTimer = 0.5f;
		}
		super.takeDamage(amount, mov, throwable, vertex);
	}

	@Override
	public final boolean isInvincible2 () {
		return this.invincibleTimer > 0;
	}

	@Override
	public final void drawBatch (Batch sb) {
		super.drawBatch(sb);
		if (this.invincibleTimer > 0) {
			if (this.invincibleTimer > 0.25f) {
				// Alpha falls linearly, for example 0.75 at 0.5, 0.375 at 0.375 and 0 at 0.25.
				sb.setColor(1, 1, 1, (this.invincibleTimer - 0.25f) / 0.25f * 0.75f);
				this.drawAt(sb, this.position.x, this.position.y);
			}
		}
	}

	@Override
	public void update (float d) {
		super.update(d);
		// The timer can go slightly below 0; every check treats that as expired.
		if (this.invincibleTimer > 0) this.invincibleTimer -= d;
	}
}
