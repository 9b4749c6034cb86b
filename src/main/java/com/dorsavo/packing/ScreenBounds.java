package com.dorsavo.packing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.c.a;

/**
 * Calculates how big the screen is in world units.
 */
public final class ScreenBounds
{
  public Vector2 min          = new Vector2();
  public Vector2 max          = new Vector2();

  private Vector3 topLeft     = new Vector3();
  private Vector3 bottomRight = new Vector3();

  private Camera camera;
  private a viewport;

  public ScreenBounds(Camera camera)
  {
    this.camera = camera;
  }

  public ScreenBounds(a viewport)
  {
    this.viewport = viewport;
  }

  /**
   * Each constructor sets only one source. If both are null, min and max keep their last values,
   * which start at zero.
   */
  public void update()
  {
    if (camera != null) {
      topLeft.a(0, Gdx.b.b(), 0);
      bottomRight.a(Gdx.b.a(), 0, 0);
      camera.a(topLeft);
      camera.a(bottomRight);
      min.a(topLeft.a, topLeft.b);
      max.a(bottomRight.a, bottomRight.b);
    } else if (viewport != null) {
      topLeft.a(0 + viewport.d, viewport.e + viewport.g, 0);
      bottomRight.a(viewport.d + viewport.f, viewport.e, 0);
      viewport.a(topLeft);
      viewport.a(bottomRight);
      min.a(topLeft.a, topLeft.b);
      max.a(bottomRight.a, bottomRight.b);
    }
  }

  public boolean containsPoint(Vector2 point, float margin)
  {
    return containsWithMargin(point.d, point.e, margin);
  }

  public boolean isXVisible(float x)
  {
    // Only x is tested, with a fixed margin of 20 units on each side.
    return (x > (min.d - 20) && x < (max.d + 20));
  }

  /**
   * All comparisons are strict, so a point exactly on an edge plus margin is outside. A negative
   * margin shrinks the box.
   */
  public boolean containsWithMargin(float x, float y, float margin)
  {
    return (x > min.d - margin
      && x < max.d + margin
      && y > min.e - margin
      && y < max.e + margin);
  }
}
