/*
 * Positions a camera from its own x and y, which the Movable calls change, plus two spring
 * offsets. updateSpring integrates the BodyState against the followed player's vertical velocity
 * in two half steps. It then places the camera at x and at y plus spring.x, clamped to at least
 * 270, plus the target Spring's value, and updates the camera. spring.node must be set before
 * updateSpring runs.
 */
package com.dorsavo.raven.physics;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;

public final class CameraController implements Movable
{
	public float					x;
	public float					y;

	private float							minX		= 270;
	private float							maxX		= Float.MAX_VALUE;

	private static final Vector2				tmpVector		= new Vector2();

	private Spring					target;
	public BodyState				spring;

	private Camera							camera;

	public CameraController(
		Camera camera,
		Spring target )
	{
		this.camera = camera;
		this.target = target;
		this.spring = new BodyState();
	}

	@Override
	public void setX( float x )
	{
		this.x = x;
	}

	@Override
	public void addX( float amount )
	{
		x += amount;
	}

	@Override
	public void addY( float amount )
	{
		y += amount;
	}

	@Override
	public void moveX( float dx )
	{
		addX( dx );
	}

	@Override
	public void moveY( float dy )
	{
		addY( dy );
	}

	@Override
	public Vector2 getVector()
	{
		// Returns one static vector shared by all instances and overwritten on every call.
		return tmpVector.set( camera.position.x, camera.position.y );
	}

	public final void updateSpring( float dt )
	{
		BodyState sp;
		float ax;
		final int steps = 2;
		
		sp = spring;
		
		// Halved because the loop runs two steps, so together they cover the frame's dt.
		dt /= 2;
		ax = sp.node.velocity.y;

		// Vertical velocity between -600 and 600 counts as zero, so small motion leaves the spring
		// at rest.
		if( ax < 600 && ax > -600 ) ax = 0;

		for( int i = 0; i < steps; i++ )
		{
			sp.speed = ax * 2;
			// speed is twice ax, clamped to between -200 and 0: ax -700 gives -1400, clamped to
			// -200, and any positive ax gives 0.
			if( sp.speed > 0 ) sp.speed = 0;
			else if( sp.speed < -200 ) sp.speed = -200;

			sp.y += (sp.speed - sp.x) * 0.2f;
			sp.y -= sp.y * dt * 17f;

			// Clamp
			if( sp.y > 500 ) sp.y = 500;
			if( sp.y < -500 ) sp.y = -500;

			sp.x += sp.y * dt;
		}

		float z = camera.position.z;
		float cx = x;
		float cy = y + spring.x;

		cy = clampX( cy );

		camera.position.set( cx, cy + target.value, z );
		camera.update();
	}
	
	public final float clampX( float value )
	{
		if( value < minX ) value = minX;
		else if( value > maxX ) value = maxX;
		
		return value;
	}
}
