/*
 * Damped spring whose value CameraController adds to the camera's y. step runs eight
 * explicit-Euler substeps of dt with stiffness 16 and damping 2. stepWithListener instead adds
 * 0.24*dt to velocity and schedules the TimedTask after a delay clamped to between 0.05 and 1.
 */
package com.dorsavo.raven.physics;

import com.dorsavo.raven.alternating.TimedTask;

public final class Spring
{
	private final static float	kRecoil			= 16.0f;

	private final static int	kForces			= 8;

	private final static int	kLiftPadding	= 700;


	public float			value;

	private float			velocity;


	public final void reset()
	{
		value = 0;
		velocity = 0;
	}

	public final void step( float dt )
	{
		float spring_f;

		for( int i = 0; i < kForces; i++ )
		{
			value += velocity * dt;	// Explicit Euler

			spring_f = -kRecoil * value; // F = -kx

			velocity += spring_f * dt;

			velocity -= velocity * 2.0f * dt; // Damping force
		}
	}

	public final void stepWithListener( float dt, TimedTask listener )
	{
		float x;

		if( listener != null )
		{
			// Worked: dt 900 gives 0.1 + 200/500 = 0.5, and dt 700 or less gives 0.1 or below,
			// which clamps to 0.05.
			x = 0.1f + ((dt - kLiftPadding) / 500f);

			if( x > 1 ) x = 1;
			if( x < 0.05f ) x = 0.05f;

			listener.scheduleAfter( x );
		}

		velocity += 0.24f * dt;
	}


}
