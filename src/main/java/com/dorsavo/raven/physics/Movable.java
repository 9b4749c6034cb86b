package com.dorsavo.raven.physics;

import com.badlogic.gdx.math.m;

/**
 * Position access for objects the physics code can move.
 */
public interface Movable
{
	public m getVector();

	public void setX( float x );

	public void addX( float x );

	public void addY( float y );

	public void moveX( float x );

	public void moveY( float y );
}
