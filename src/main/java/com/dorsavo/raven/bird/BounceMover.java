package com.dorsavo.raven.bird;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.physics.Cell;
import com.dorsavo.raven.physics.Holder;
import com.dorsavo.raven.unit.Listener;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.raven.unit.TileProbe;

/**
 * Manage the position and velocity of a sprite that moves freely under gravity and bounces or slides when hitting terrain.
 */
public final class BounceMover {

	public Cell body;

	public boolean resting = false;

	public boolean dampedByVelocity = false;

	/**
	 * scales the gravity applied while not resting
	 */
	public float gravityScale   = 1;

	private float dragX, dragY;

	/**
	 * when true, downward movement into solid terrain is reflected
	 */
	public boolean bounces      = true;

	/**
	 * ground friction applied while resting
	 */
	public float frictionScale  = 1.25f;

	private Sprite owner;

	private GameWorld world;

	protected TileProbe  collider;

	public BounceMover(Sprite owner, GameWorld world) {
		this.owner = owner;
		this.world = world;
		this.collider = new TileProbe(0, 0, world.tileWalker);
	}

	public final void setPosition(float x, float y) {
		collider.setPosition(x, y);
	}

	public final void setDrag(float x, float y) {

		this.dragX = x;
		this.dragY = y;
	}

	public final Holder getContact() {

		return collider.map;
	}

	/**
	 * Applies gravity, sweeps the move against the terrain, handles bounces, resting and friction, then moves the owner by its velocity.
	 */
	public final void update(float timestep) {

		Vector2 velocity = owner.velocity;
		Vector2 position = owner.position;

		if (!resting) {
			// The world gravity (cameraBounds.gravity) is scaled by
			// gravityScale. It is not applied while resting.
			velocity.y += world.cameraBounds.gravity * timestep * gravityScale;
		}

		float px = position.x + (velocity.x * timestep);
		float py = position.y + (velocity.y * timestep);

		// sweep for collisions between the current and the next position
		collider.trace(position.x, position.y, px, py);

		boolean grounded = collider.hit && !collider.isSolid();
		boolean wallBound = collider.hit;
		boolean slopeBound = collider.hit && collider.isSolid();

		if (resting) {
			// A vertical speed above 50 breaks the rest even when terrain is still touched.
			boolean goingUp = velocity.y > 50;
			if (wallBound && !goingUp) {
				float xVel = velocity.x;

				float friction = frictionScale;
				if (dampedByVelocity) {
					if (xVel < 0) {
						xVel *= -1;
					}
					// the slower the object moves, the stronger the friction
					if (xVel < 25) {
						friction *= 16f;
					} else if (xVel < 50) {
						friction *= 8f;
					} else if (xVel < 75) {
						friction *= 4f;
					} else if (xVel < 100) {
						friction *= 2f;
					}
				}

				velocity.x -= friction * velocity.x * timestep;
				velocity.y = 0;

			} else {
				// Leaving rest drops the body that was being rested on.
				resting = false;
				body = null;
			}

		} else {

			if (dragX != 0) {
				velocity.x -= velocity.x * dragX * timestep;
			}

			if (dragY != 0) {
				velocity.y -= velocity.y * dragY * timestep;
			}

			// Positive vertical velocity into solid terrain is reversed and kept at 35%.
			if (bounces && slopeBound && velocity.y > 0) {
				velocity.y = -0.35f * velocity.y;

			} else if (grounded) {
				body = collider.tile;
				if (owner instanceof Listener) {
					((Listener) owner).onLand(velocity.y, collider.getNextRowY());
				}

				// Snap onto the contact surface before reflecting, so the sprite does not stay
				// inside terrain.
				position.y = collider.getNextRowY() - collider.getY();
				velocity.y *= -0.45f;
				velocity.x *= 0.7f;
				// Settles once the reflected speed is below 200. Hitting at -300 reflects to 135
				// and comes to rest.
				if (velocity.y < 200) {
					resting = true;
					position.y = collider.getNextRowY() - collider.getY() - 0.5f;
					velocity.y = 0;
				} else {
					body = null;
				}
			}
		}

		// The final move uses the velocity after bounces and friction, not the px/py that were
		// swept.
		position.x += velocity.x * timestep;
		position.y += velocity.y * timestep;
	}

}
