/*
 * A body that moves toward (originX, originY) along a scripted path and arrives as lifeTimer
 * counts down to 0. While it moves it trails smoke puffs, and at the end it breaks into four
 * pieces. update counts down the timer, plays a sound and spawns flames once the timer drops below
 * 1.5, and emits the smoke. onUpdate recomputes the position and the tail angle from the remaining
 * time. The overlay draws a pulsing frame and a tail frame that fades over the last 0.25 seconds.
 * Nothing is drawn once it is dying.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.unit.Actor;

public final class SmokeEmitter extends MovingEnemy {
  private float angle;
  public float originX;
  public float originY;
  public float velocityX;
  public float velocityY;
  /**
   * Seconds left. Position is computed from this value, so the emitter reaches the origin when it
   * hits 0.
   */
  public float lifeTimer;
  public float spin;
  private float spawnTimer = 0;
  private boolean hasPlayedSound = false;
  private boolean hasStarted = false;
  private static float minSpawnInterval = 0.015f;
  private static float maxSpawnInterval = 0.02f;

  public SmokeEmitter(GameWorld world) {
    super(world);
    this.sightRange = 165f;
  }

  @Override
  public final void applyTint(Batch spriteBatch) {
    spriteBatch.setColor(Color.WHITE);
  }

  @Override
  public final void configure() {
    super.configure();
  }

  @Override
  public final void onUpdate(float dt) {
    // x moves linearly. At lifeTimer 1 it is velocityX units from originX.
    this.position.x = this.originX + this.velocityX * this.lifeTimer;
    float smoke = this.lifeTimer;
    if (smoke > 1.0f) {
      smoke = 1.0f;
    }
    if (smoke < 1.0f) {
      // smoke is clamped to 1 and eased when below 1, so the extra y term follows an eased curve
      // in the last second.
      smoke = 1.0f - Easing.easeOutSine(1.0f - smoke);
    }
    // At lifeTimer 2, smoke is 1, so y = originY + velocityY × (0.75 × 2 + 0.5) = originY + 2 ×
    // velocityY.
    this.position.y = this.originY + this.velocityY * this.lifeTimer * 0.75f + this.velocityY * smoke * 0.5f;

    // The extra tilt applies only while smoke is below 1, which is the last second.
    float newAngle = smoke < 1.0f ? (1.0f - smoke) * this.velocityY * 0.6f : 0.0f;
    // Radians to degrees.
    this.angle = (float) Math.atan2(newAngle + this.velocityY, this.velocityX) * MathUtils.radiansToDegrees;
  }

  @Override
  public final void update(float dt) {
    super.update(dt);
    
    // hasStarted latches, so the sound plays only once, the first time lifeTimer drops below 1.5.
    if (this.lifeTimer < 1.5f && !this.hasStarted) {
      this.hasStarted = true;
      this.level.getSounds().meteor.scheduleNext();
    }
    this.lifeTimer -= dt;
    // Burst into pieces once the timer has run out.
    if (this.lifeTimer <= 0f && !this.dying) {
      this.die();
      for (int i = 0; i < 4; i++) {
        Particle particle = this.level.particles.spawn(ParticleSystem.meteorPieceDef, 0);
        particle.setLifetime(2f);
        tmpVectorB.set(400.0f, 0.0f);
        tmpVectorB.setAngle(MathUtils.random(50, 130));
        particle.setVelocity(tmpVectorB);
        particle.frame = MathUtils.random(4);
        particle.spin = MathUtils.random(-200, 200);
        particle.setPosition(this.position);
        particle.x += particle.velocityX * 5 / 60;
        particle.y += particle.velocityY * 5 / 60;
      }
    }

    // A separate latch, so flames spawn once, 40 units above the origin.
    if (!this.hasPlayedSound && this.lifeTimer < 1.5f) {
      this.spawnFlames(this.originX, this.originY + 40f, 1.5f, 1.2f);
      this.hasPlayedSound = true;
    }
    this.rotation += this.spin * dt;
    if (!this.dying) {
      this.spawnTimer -= dt;
      // When the timer expires, two puffs are emitted. Each one sets spawnTimer to a new interval
      // of 0.015 to 0.02 s, so the last value wins.
      if (this.spawnTimer <= 0.0f) {

        for (int i = 0; i < 2; i++) {

          float interval = minSpawnInterval;
          float maxInterval = maxSpawnInterval;

          this.spawnTimer = interval = MathUtils.random(interval, maxInterval);
          Particle particle = this.level.particles.spawn(ParticleSystem.babySmokeDef, 5);
          particle.setLifetime(0.75f);
          particle.setPosition(this.position);
          particle.setScale(0.75f);
          tmpVectorB.set(MathUtils.random(-100, 100), MathUtils.random(-100, 100));
          particle.setVelocity(tmpVectorB);
          tmpVectorB.set(MathUtils.random(-30, 30), MathUtils.random(-30, 30));
          particle.x = particle.x + tmpVectorB.x;
          particle.y = particle.y + tmpVectorB.y;

          // random(2) includes 2, which gives three grey shades.
          int g = MathUtils.random(2);
          if (g == 0) {
            particle.tint.set(0.2f, 0.2f, 0.2f, 1.0f);
          } else if (g == 1) {
            particle.tint.set(0.4f, 0.4f, 0.4f, 1.0f);
          } else if (g == 2) {
            particle.tint.set(0.7f, 0.7f, 0.7f, 1.0f);
          }

        }
      }
    }
  }

  @Override
  public final boolean hasEffect() {
    return !this.dying;
  }

  @Override
  public final void drawAt(Batch spriteBatch, float cx, float cy) {
    // The region is placed 42 units left of and 40 units below the given point.
    float left = cx - 42.0f;
    float bottom = cy - 40.0f;
    if (!this.isDetached()) {
      TextureAtlas.AtlasRegion region = this.currentFrame();
      this.applyTint(spriteBatch);
      SpriteDrawing.drawPackedSized(spriteBatch, region, left, bottom, 42.0f, 40.0f, 1f, 1f, this.rotation);
    }
  }

  @Override
  public final void drawOverlayAt(SpriteBatch spriteBatch, float cx, float cy) {
    float left = cx - 42.0f;
    float bottom = cy - 40.0f;
    float fade = Easing.pulseSine((float) this.elapsed * 1.0f);
    spriteBatch.setColor(1.0f, 1.0f, 1.0f, fade);
    SpriteDrawing.drawPackedSized(spriteBatch, this.getFrame(1), left, bottom, 42.0f, 40.0f, 1f, 1f, this.rotation);
    // The tail alpha fades linearly over the last 0.25 s. For example, lifeTimer 0.1 gives 0.4.
    float fadel = this.lifeTimer < 0.25f ? this.lifeTimer / 0.25f : 1.0f;
    spriteBatch.setColor(1.0f, 1.0f, 1.0f, fadel);
    // The wider 56-unit region is shifted 14 left and turned by the angle from onUpdate, not
    // by rotation.
    SpriteDrawing.drawPackedSized(spriteBatch, this.getFrame(2), left - 14.0f, bottom, 56.0f, 40.0f, 1f, 1f, this.angle);
  }

  @Override
  public final float getDrawSize() {
    return 6f;
  }

  /**
   * Builds nothing. It only returns the ground point that findGroundSimple finds near the unit,
   * using 2.5 and 40.
   */
  public static Vector2 createSmokeEmitter(Actor unit, GameWorld level) {
    return level.units.findGroundSimple(unit, 2.5f, 40);
  }

  @Override
  public final void drawFrames(SpriteBatch spriteBatch, Array<TextureAtlas.AtlasRegion> projectileTextures) {
    if (!this.dying)
      super.drawFrames(spriteBatch, projectileTextures);
  }

  @Override
  public final float getScale() {
    return 1.5f;
  }
}
