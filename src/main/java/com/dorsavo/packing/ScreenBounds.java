/*
 * Converts the screen's corners into world coordinates through either a camera or a viewport, then
 * tests points against the resulting rectangle. update must run again after the camera or viewport
 * moves or the window resizes, because min and max keep the last results and every containment
 * check reads them.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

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
  private Viewport viewport;

  public ScreenBounds(Camera camera)
  {
    this.camera = camera;
  }

  /**
   * Each constructor sets only one source; update checks the camera first, and if both are null it
   * does nothing and min and max stay at zero.
   */
  public ScreenBounds(Viewport viewport)
  {
    this.viewport = viewport;
  }

  public void update()
  {
    if (camera != null) {
      // Screen y points down, so (0, height) is the lower-left screen corner; with a y-up camera
      // it unprojects to min, and (width, 0) unprojects to max.
      topLeft.set(0, Gdx.graphics.getHeight(), 0);
      bottomRight.set(Gdx.graphics.getWidth(), 0, 0);
      camera.unproject(topLeft);
      camera.unproject(bottomRight);
      min.set(topLeft.x, topLeft.y);
      max.set(bottomRight.x, bottomRight.y);
    } else if (viewport != null) {
      // The corners come from the viewport's own screen rectangle rather than the whole window.
      topLeft.set(0 + viewport.getScreenX(), viewport.getScreenY() + viewport.getScreenHeight(), 0);
      bottomRight.set(viewport.getScreenX() + viewport.getScreenWidth(), viewport.getScreenY(), 0);
      viewport.unproject(topLeft);
      viewport.unproject(bottomRight);
      min.set(topLeft.x, topLeft.y);
      max.set(bottomRight.x, bottomRight.y);
    }
  }

  public boolean containsPoint(Vector2 point, float margin)
  {
    return containsWithMargin(point.x, point.y, margin);
  }

  public boolean isXVisible(float x)
  {
    // Uses a fixed slack of 20 world units with strict bounds: for min.x=0 and max.x=100, x must
    // lie strictly between -20 and 120.
    return (x > (min.x - 20) && x < (max.x + 20));
  }

  public boolean containsWithMargin(float x, float y, float margin)
  {
    // A positive margin widens the rectangle and a negative one shrinks it; points exactly on an
    // edge count as outside.
    return (x > min.x - margin
      && x < max.x + margin
      && y > min.y - margin
      && y < max.y + margin);
  }
}
