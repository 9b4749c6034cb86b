/*
 * Base shot for the battle. It holds position, velocity, a hit box, an owner team, and a Cursor
 * once it is stuck to an actor. The launch helpers set velocity and place the shot. Collision code
 * reads getHitCircles, getTeam, displacement and active, then calls onHit or deactivate. Drawing
 * fades in over fadeDuration and is skipped once the shot is stuck. Subclasses change behaviour
 * through the overridable hooks such as canFlip, isBlockable, shouldCollide, onHit and getDamage.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Cursor;
import com.dorsavo.anim.Mesh.Vertex;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.raven.unit.Input;
import com.dorsavo.raven.unit.Position;
import com.dorsavo.raven.unit.Sprite;

/**
 * Pooled shot. reset must restore every per-shot field, because instances are
 * reused.
 */
public class Projectile extends Sprite {
  protected int owner;
  public Position hitBox;
  protected boolean isRicochet;
  /**
   * A non-null value means the shot is stuck to an actor. isStuck and isVisible are derived from
   * it.
   */
  protected Cursor stuckTo;
  public boolean active;
  private static Color hitColor = new Color(1.0f, 0.5f, 0.5f, 1.0f);
  protected static final Array<Position> hitList = new Array<>();
  protected boolean reflected;
  /**
   * The number of seconds over which getFadeAlpha rises from 0 to 1.
   */
  protected float fadeDuration = 0.1f;
  protected int damage = 100;

  public Projectile(CameraBounds context) {
    super(context);
    this.type = 7;
    this.hitBox = new Position(8.0f, 8.0f);
  }

  @Override
  public void reset() {
    super.reset();
    this.owner = 0;
    this.active = true;
    this.stuckTo = null;
    this.rotation = 0.0f;
    this.fadeDuration = 0.1f;
    this.damage = 100;
    this.isRicochet = false;
    this.reflected = false;
  }

  public final void clearTarget() {
    this.stuckTo = null;
  }

  /**
   * Setting elapsed to fadeDuration makes getFadeAlpha return 1 at once, which skips the fade-in.
   */
  public final void resetLaunch() {
    this.removed = false;
    this.active = true;
    this.elapsed = this.fadeDuration;
  }

  @Override
  public void update(float dt) {
    super.update(dt);
  }

  public final void aimAt(float speed, float targetX, float targetY) {
    // The velocity is purely horizontal, and the given point becomes the centre of the hit box.
    this.velocity.x = speed;
    this.velocity.y = 0.0f;
    this.position.x = targetX - this.hitBox.getHalfWidth();
    this.position.y = targetY - this.hitBox.getHalfHeight();
  }

  public final void launchWithVelocity(float speed, float angle, float targetX, float targetY) {
    this.velocity.x = speed;
    this.velocity.y = 0.0f;
    // setAngle keeps the length at speed and turns the vector to the given angle in degrees.
    this.velocity.setAngle(angle);
    this.position.x = targetX - this.hitBox.getHalfWidth();
    this.position.y = targetY - this.hitBox.getHalfHeight();
  }

  // Ballistic launch from the first point so that the second point is reached after the given time.
  public final void launchAtTarget(float targetX, float targetY, float dx, float dy, float yVelocity, float gravity) {
    // Here yVelocity is the flight time t. vx = dx/t and vy = dy/t - g·t/2, so that y0 + vy·t +
    // g·t²/2 lands on the target. For example, dy 0, t 2 and g -100 give vy 100. Position is the
    // first point itself, not centred.
    this.velocity.x = (dx - targetX) / yVelocity;
    this.velocity.y = (dy - targetY) / yVelocity - 0.5f * gravity * yVelocity;
    this.position.x = targetX;
    this.position.y = targetY;
  }

  // Aims ahead of a moving target by its horizontal speed.
  public final void leadTarget(Actor target, float speed, float originX, float originY, float gravity) {
    // The first pass measures the distance to the target centre and takes the x part of a
    // full-speed velocity toward it.
    target.getCenter(tmpVectorB);
    tmpVectorB.sub(originX, originY);
    float distance = tmpVectorB.len();
    tmpVectorB.setLength(speed);
    float projectileSpeedX = tmpVectorB.x;
    float targetSpeedX = target.velocity.x;
    target.getCenter(tmpVectorB);
    // Shifts the aim x by distance/(targetSpeedX - projectileSpeedX) × targetSpeedX. For example,
    // distance 300, shot x 200 and target -100 give 300/(-300) × -100 = +100.
    tmpVectorB.x = tmpVectorB.x + distance / (targetSpeedX - projectileSpeedX) * targetSpeedX;
    float tx = tmpVectorB.x;
    float ty = tmpVectorB.y;
    tmpVectorB.sub(originX, originY);
    // The flight time is the distance to the shifted point divided by speed. It is passed to
    // launchAtTarget.
    distance = tmpVectorB.len() / speed;
    this.launchAtTarget(originX, originY, tx, ty, distance, gravity);
  }

  @Override
  public void drawAt(Batch spriteBatch, float cx, float cy) {
    if (!this.isDetached()) {
      TextureAtlas.AtlasRegion region = this.currentFrame();
      this.applyTint(spriteBatch);
      // The flip is undone right after drawing, so the region is left as it was found.
      if (this.flipped) {
        region.flip(true, false);
      }
      // A flipped shot turns 180 degrees only when a subclass's canFlip returns true.
      float angle = this.rotation + (this.flipped && this.canFlip() ? 180 : 0);
      SpriteDrawing.drawPackedSized(spriteBatch, region, cx, cy, this.hitBox.getHalfWidth(), this.hitBox.getHalfHeight(), 1f, 1f, angle);
      if (this.flipped) {
        region.flip(true, false);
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
  public TextureAtlas.AtlasRegion selectFrame(Array<TextureAtlas.AtlasRegion> regions) {
    return regions.get(4);
  }

  @Override
  public float getDrawSize() {
    return 2.0f;
  }

  @Override
  public void drawFrames(SpriteBatch spriteBatch, Array<TextureAtlas.AtlasRegion> projectileTextures) {
    if (this.isLive()) {
      super.drawFrames(spriteBatch, projectileTextures);
    }
  }

  @Override
  public Color getTint() {
    return hitColor;
  }

  public void applyTint(Batch spriteBatch) {
    // The colour comes from world.lightTint, and only the alpha comes from the fade.
    float opacity = this.getFadeAlpha();
    Color color = this.world.lightTint;
    spriteBatch.setColor(color.r, color.g, color.b, opacity);
  }

  public float getFadeAlpha() {
    // The fade is linear. With fadeDuration 0.1, elapsed 0.05 gives alpha 0.5.
    if (this.elapsed < this.fadeDuration) {
      return (float) (this.elapsed / this.fadeDuration);
    }
    return 1.0f;
  }

  public void onHit(Actor target, Vertex hitPoint, Input collector) {
  }

  public final float getCenterX() {
    return this.position.x + this.hitBox.getHalfWidth();
  }

  public final float getCenterY() {
    return this.position.y + this.hitBox.getHalfHeight();
  }

  public final Array<Position> getHitCircles() {
    // Clears the shared static list and refills it with this shot's one hit box. The next call on
    // any Projectile overwrites the result, so callers must finish with it first.
    Projectile.hitList.clear();
    Projectile.hitList.add(this.hitBox);
    return hitList;
  }

  public final void setTeam(int ownerId) {
    this.owner = ownerId;
  }

  public final Cursor getStuckInfo() {
    return this.stuckTo;
  }

  public final boolean isStuck() {
    return this.stuckTo != null;
  }

  /**
   * Stuck shots are hidden, and the collision loop skips them too.
   */
  @Override
  public final boolean isVisible() {
    return !this.isStuck();
  }

  public void setFactory(ParachuteFactory factory) {
  }

  @Override
  public final int getTeam() {
    return this.owner;
  }

  public boolean isBlockable() {
    return false;
  }

  public boolean isPiercing() {
    return false;
  }

  @Override
  public final void drawBatch(Batch spriteBatch) {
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
   * The damage field: 100 by default, 200 for TimedProjectile.
   */
  public int getDamage() {
    return this.damage;
  }

  public void deactivate() {
    this.active = false;
  }

  public static final Vector2 tmpVectorA = new Vector2();
  public static final Vector2 tmpVectorB = new Vector2();
}
