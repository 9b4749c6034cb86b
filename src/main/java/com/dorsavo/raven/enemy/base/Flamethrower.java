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
		this.angle += 400f * delta;
		// flameSprite is created in init, so init must run before the first update.
		this.flameSprite.update(delta);
		// across is a shared scratch vector: it first holds the flame offset, then the direction
		// used for rotation.
		across.a(30f, 0f);
		across.e(this.angle);
		across.c(this.hitBox.getWidth(), this.hitBox.getHeight());
		flameSprite.setOffset(across.d, across.e);
		across.a(15f, 0f);
		across.e(this.angle + 90f);
		float tipX = across.d;
		float tipY = across.e;
		tipX += this.velocity.x;
		tipY += this.velocity.y;
		across.a(tipX, tipY);
		float rotation = across.d();
		rotation += 90f;
		flameSprite.setRotation(rotation);
	}

	@Override
	public final void init(final ParachuteFactory parachuteFactory) {
		this.flameSprite = new RotatedEffect(0f, 0f, 15f, 10f, parachuteFactory.atlas.a("projectiles/flame"));
		this.flameSprite.attach(this);
	}

	@Override
	public final void drawAt(final Batch batch, final float globalX, final float globalY) {
		batch.setColor(1f, 1f, 1f, 1f);
		this.flameSprite.draw(batch);
		// The flame is drawn first with a white tint, so the body draws over it.
		super.drawAt(batch, globalX, globalY);
	}
}
