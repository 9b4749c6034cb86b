/*
 * A spinning shot with two states: state 1 while flying, and state 2 after it is deflected through
 * deactivate or after bounceTime seconds have passed. In state 2, onUpdate adds gravity and drag.
 * update handles the timeout and removes the shot one second after bounceTime, and draw picks the
 * sprite frame from the state.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.CameraBounds;

public final class BouncingProjectile extends Spinner {
  protected float spinSpeed;
  protected byte state = 1;
  protected float bounceTime = 3.0f;

  public BouncingProjectile(CameraBounds context) {
    super(context);
    this.hitBox.setPosition(24.0f, 24.0f);
  }

  @Override
  public final void update(float dt) {
    super.update(dt);

    // The active check makes this run only once. It switches the shot to the falling state and
    // keeps 90% of its spin. With bounceTime 3, removal follows at elapsed 4.
    if (this.elapsed >= this.bounceTime && this.active) {
      this.state = 2;
      this.active = false;
      this.spinSpeed *= 0.9f;
    }

    if (this.elapsed >= this.bounceTime + 1.0f) {
      this.remove();
    }
  }

  @Override
  public final void reset() {
    super.reset();
    this.spinSpeed = 700.0f;
  }

  @Override
  public final void deactivate() {
    super.deactivate();

    // Leftward shots are turned around and keep 65% of their speed, so -200 becomes 130. Other
    // shots keep 35% and go the same way. The spin then reverses at 60% strength.
    if (this.velocity.x < 0.0f) {
      this.velocity.x *= -0.65f;
    } else {
      this.velocity.x *= 0.35f;
    }

    this.state = 2;
    this.spinSpeed *= -0.6f;
  }

  @Override
  public final void onUpdate(float dt) {
    // After bouncing off, fall under gravity with drag on speed and spin.
    if (this.state == 2) {

      // Drag scales with dt. At dt 0.016, x speed loses 0.16% and y speed loses 0.24% after
      // gravity is added.
      this.velocity.x -= this.velocity.x * dt * 0.1f;
      this.velocity.y += this.world.gravity * dt;
      this.velocity.y -= this.velocity.y * dt * 0.15f;

      this.spinSpeed -= this.spinSpeed * dt * 0.05f;
    }
    this.rotation += this.spinSpeed * dt;

    this.position.x += this.velocity.x * dt;
    this.position.y += this.velocity.y * dt;
  }

  @Override
  public final void draw(SpriteBatch spriteBatch) {
    if (!this.isDetached()) {
      if (this.state == 1) {
        this.frameIndex = 1.0f;
      } else if (this.state == 2) {
        this.frameIndex = 0.0f;
      }
      this.applyTint(spriteBatch);
      // When world.enabled is set, frame 2 replaces the state frame and the tint becomes white at
      // the fade alpha.
      if (this.world.enabled) {
        this.frameIndex = 2.0f;
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, this.getFadeAlpha());
      }
      SpriteDrawing.drawPackedSized(spriteBatch, this.currentFrame(), this.position.x, this.position.y, 24.0f, 24.0f, 1f,
          1f, this.rotation);
      this.drawAt(spriteBatch, 24.0f, 24.0f, 3);
    }
  }
}
