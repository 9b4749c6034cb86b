package com.dorsavo.raven.hud3;


import com.badlogic.gdx.math.MathUtils;
/**Represents value bouncing under gravity**/
public final class Bouncer {
	public float	position;
	float			velocity;
	float			minDelay = 0.1f;
	float			maxDelay = 0.4f;
	float			delay = 0;
	int				bouncesLeft;
	public float	restitution = 0.75f;
	public int		maxBounces = 3;
	public float	gravity = 600;
	public boolean	waiting = true;
	public boolean	enabled = true;

	{
		// The instance initializer draws a random first delay, so the first automatic launch is
		// not immediate.
		pickDelay();
		reset();
	}

	/**Reset to ground state**/
	public final void reset() {
		waiting = true;
		position = velocity = 0;
	}

	/**Advances the bounce, or counts down to the next automatic launch while waiting**/
	public final void update(float delta) {
		if (waiting) {
			if (enabled) {
				delay -= delta;
				if (delay <= 0) {
					pickDelay();
					launch(150, 0);
				}
			}
		} else {
			velocity -= gravity * delta;
			position += velocity * delta;
			// On a ground hit the speed is reversed and scaled by restitution. With defaults, 150
			// drops to about 112.5, then about 84.4.
			if (position < 0) {
				position = 0;
				velocity = -velocity * restitution;
				bouncesLeft--;
				// After maxBounces ground hits it goes back to waiting for a new random delay.
				if (bouncesLeft <= 0)
					waiting = true;
			}
		}

	}

	/**Starts bouncing with the given upward velocity from the given height**/
	public final void launch(float velocity, float height) {
		this.velocity = velocity;
		this.position = height;
		waiting = false;
		bouncesLeft = maxBounces;
	}

	private void pickDelay() {
		this.delay = MathUtils.randomTriangular(minDelay, maxDelay);
	}

}
