package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.math.m;
import com.badlogic.gdx.utils.a_2;
import com.dorsavo.anim.Cursor;
import com.dorsavo.anim.Vertex;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Position;
import com.dorsavo.raven.unit.Sprite;

/**
 * Pooled shot. updateFloatingTextures must restore every per-shot field, because instances are
 * reused.
 */
public class Projectile extends Sprite {
  protected int owner;
  public Position hitBox;
  protected boolean isRicochet;
  protected Cursor stuckTo;
  public boolean active;
  private static b_2 hitColor = new b_2(1.0f, 0.5f, 0.5f, 1.0f);
  /**
   * One shared list. getHitCircles refills it on every call, so callers must finish with it before
   * asking another projectile.
   */
  protected static final a_2<Position> hitList = new a_2<>();
  protected boolean reflected;
  protected float fadeDuration = 0.1f;
  protected int lifetime = 100;

  public Projectile(CameraBounds context) {
    super(context);
    this.layer = 7;
    this.hitBox = new Position(8.0f, 8.0f);
  }

  @Override
  public void updateFloatingTextures() {
    super.updateFloatingTextures();
    this.owner = 0;
    this.active = true;
    this.stuckTo = null;
    this.rotation = 0.0f;
    this.fadeDuration = 0.1f;
    this.lifetime = 100;
    this.isRicochet = false;
    this.reflected = false;
  }

  public final void clearTarget() {
    this.stuckTo = null;
  }

  public final void resetLaunch() {
    this.removed = false;
    this.active = true;
    // Starting elapsed at fadeDuration makes getFadeAlpha return 1 at once, with no fade-in.
    this.elapsed = this.fadeDuration;
  }

  @Override
  public void update(float dt) {
    super.update(dt);
  }

  public final void aimAt(float speed, float targetX, float targetY) {
    this.velocity.d = speed;
    this.velocity.e = 0.0f;
    // Offsets by the hit box so that getCenterX/getCenterY land on the target point.
    this.position.d = targetX - this.hitBox.updateFloatingTextures();
    this.position.e = targetY - this.hitBox.getHalfHeight();
  }

  public final void launchWithVelocity(float speed, float angle, float targetX, float targetY) {
    this.velocity.d = speed;
    this.velocity.e = 0.0f;
    // The horizontal speed is turned by angle.
    this.velocity.d(angle);
    this.position.d = targetX - this.hitBox.updateFloatingTextures();
    this.position.e = targetY - this.hitBox.getHalfHeight();
  }

  // Ballistic launch from the first point so that the second point is reached after the given time.
  public final void launchAtTarget(float targetX, float targetY, float dx, float dy, float yVelocity, float gravity) {
    // yVelocity is the flight time. Example: from (0,0) to (100,0) in 2 with gravity -10 gives
    // velocity (50, 10). A time of 0 divides by zero.
    this.velocity.d = (dx - targetX) / yVelocity;
    this.velocity.e = (dy - targetY) / yVelocity - 0.5f * gravity * yVelocity;
    this.position.d = targetX;
    this.position.e = targetY;
  }

  // Aims ahead of a moving target by its horizontal speed.
  public final void leadTarget(Actor target, float speed, float originX, float originY, float gravity) {
    target.copyPositionTo(tmpVectorB);
    tmpVectorB.b(originX, originY);
    float distance = tmpVectorB.a();
    tmpVectorB.c(speed);
    float projectileSpeedX = tmpVectorB.d;
    float targetSpeedX = target.velocity.d;
    target.copyPositionTo(tmpVectorB);
    // Shifts the aim point along x by the target's speed. The two x speeds must differ.
    tmpVectorB.d = tmpVectorB.d + distance / (targetSpeedX - projectileSpeedX) * targetSpeedX;
    float tx = tmpVectorB.d;
    float ty = tmpVectorB.e;
    tmpVectorB.b(originX, originY);
    // The flight time is recomputed from the distance to the shifted point.
    distance = tmpVectorB.a() / speed;
    this.launchAtTarget(originX, originY, tx, ty, distance, gravity);
  }

  @Override
  public void drawAt(a spriteBatch, float cx, float cy) {
    if (!this.isDetached()) {
      l.a region = this.currentFrame();
      this.applyTint(spriteBatch);
      // The region is shared through the texture list, so the flip is toggled back after drawing.
      if (this.dead) {
        region.a(true, false);
      }
      // A dead projectile is turned 180 only when canFlip allows it.
      float angle = this.rotation + (this.dead && this.canFlip() ? 180 : 0);
      SpriteDrawing.drawPackedSized(spriteBatch, region, cx, cy, this.hitBox.updateFloatingTextures(), this.hitBox.getHalfHeight(), 1f, 1f, angle);
      if (this.dead) {
        region.a(true, false);
      }
    }
  }

  protected boolean canFlip() {
    return false;
  }

  public boolean isLive() {
    return !this.isDetached() && !this.isStuck() && this.active;
  }

  @Override
  protected l.a selectRegion(a_2<l.a> regions) {
    return regions.a(4);
  }

  @Override
  protected float getRadius() {
    return 2.0f;
  }

  @Override
  public void render(k spriteBatch, a_2<l.a> projectileTextures) {
    if (this.isLive()) {
      super.render(spriteBatch, projectileTextures);
    }
  }

  @Override
  public b_2 getColor() {
    return hitColor;
  }

  public void applyTint(a spriteBatch) {
    float opacity = this.getFadeAlpha();
    b_2 color = this.world.color;
    spriteBatch.a(color.H, color.I, color.J, opacity);
  }

  public float getFadeAlpha() {
    // A linear fade-in, for example elapsed 0.05 of 0.1 gives 0.5.
    if (this.elapsed < this.fadeDuration) {
      return (float) (this.elapsed / this.fadeDuration);
    }
    return 1.0f;
  }

  public void onHit(Actor target, Vertex hitPoint, Input collector) {
  }

  public final float getCenterX() {
    return this.position.d + this.hitBox.updateFloatingTextures();
  }

  public final float getCenterY() {
    return this.position.e + this.hitBox.getHalfHeight();
  }

  public final a_2<Position> getHitCircles() {
    Projectile.hitList.d();
    Projectile.hitList.a(this.hitBox);
    return hitList;
  }

  @Override
  public final void setOwnerId(int ownerId) {
    this.owner = ownerId;
  }

  public final Cursor getStuckInfo() {
    return this.stuckTo;
  }

  public final boolean isStuck() {
    return this.stuckTo != null;
  }

  @Override
  public final boolean isFree() {
    return !this.isStuck();
  }

  public void setFactory(ParachuteFactory factory) {
  }

  @Override
  public final int getOwnerId() {
    return this.owner;
  }

  public boolean isBlockable() {
    return false;
  }

  public boolean isPiercing() {
    return false;
  }

  @Override
  public final void prepareBatch(a spriteBatch) {
  }

  public boolean shouldCollide() {
    return true;
  }

  public final boolean isReflected() {
    return this.reflected;
  }

  public final void setReflected() {
    this.reflected = true;
  }

  public final boolean isRicochet() {
    return this.isRicochet;
  }

  /**
   * Damage is the lifetime field: 100 by default, 200 for TimedProjectile.
   */
  public int getDamage() {
    return this.lifetime;
  }

  public void deactivate() {
    this.active = false;
  }

  /**
   * Shared scratch vectors. Any caller may overwrite them, so don't hold values across calls.
   */
  public static final m tmpVectorA = new m();
  public static final m tmpVectorB = new m();
}
