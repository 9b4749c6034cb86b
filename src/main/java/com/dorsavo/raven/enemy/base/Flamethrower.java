/*
 * A MovingEnemy that spins at 400 degrees per second and carries a flame effect around it. Each
 * update puts the flame 30 units out along the rotation from the hitbox position, then turns it to
 * the direction of a 15-unit perpendicular vector plus the current velocity, plus 90 degrees.
 * drawAt draws the flame first so the body is drawn over it.
 */
package com.dorsavo.raven.enemy.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.entity.effect.RotatedEffect;

public final class Flamethrower extends MovingEnemy {
	private RotatedEffect flameSprite;

	public Flamethrower(GameWorld level){
		super(level);
	}

	@Override
	public final void update(final float delta) {
		super.update(delta);
		this.rotation += 400f * delta;
		// flameSprite is created in setFactory, so setFactory must run before the first update.
		this.flameSprite.update(delta);
		tmpVectorA.set(30f, 0f);
		tmpVectorA.rotate(this.rotation);
		tmpVectorA.add(this.hitBox.getX(), this.hitBox.getY());
		flameSprite.setOffset(tmpVectorA.x, tmpVectorA.y);
		tmpVectorA.set(15f, 0f);
		tmpVectorA.rotate(this.rotation + 90f);
		float tipX = tmpVectorA.x;
		float tipY = tmpVectorA.y;
		tipX += this.velocity.x;
		tipY += this.velocity.y;
		tmpVectorA.set(tipX, tipY);
		// angle() gives degrees from the x axis: at rotation 0 with no velocity the tip is (0,
		// 15), angle 90, so the flame is set to 180.
		float rotation = tmpVectorA.angle();
		rotation += 90f;
		flameSprite.setRotation(rotation);
	}

	@Override
	public final void setFactory(final ParachuteFactory parachuteFactory) {
		this.flameSprite = new RotatedEffect(0f, 0f, 15f, 10f, parachuteFactory.game.findSprites("projectiles/flame"));
		this.flameSprite.attach(this);
	}

	@Override
	public final void drawAt(final Batch batch, final float globalX, final float globalY) {
		batch.setColor(1f, 1f, 1f, 1f);
		this.flameSprite.draw(batch);
		super.drawAt(batch, globalX, globalY);
	}
}
