/*
 * Position operations: read a Vector2, and set or shift x and y; CameraController implements them.
 */
package com.dorsavo.raven.physics;

import com.badlogic.gdx.math.Vector2;

public interface Movable
{
	public Vector2 getVector();

	public void setX( float x );

	public void addX( float x );

	public void addY( float y );

	public void moveX( float x );

	public void moveY( float y );
}
