/*
 * Draws a texture as a horizontally scrolling background by shifting the sprite's U texture
 * coordinates, viewed through its own tile-sized orthographic camera. Each draw sets U, moves the
 * camera vertically, puts the camera's matrix on the batch and sets blending, so it replaces the
 * caller's projection and blending state.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class TiledBackground
{
  public float     scroll   = 0.0f;
  private Vector2  position = new Vector2(0f, 0f);
  public boolean   reversed = false;
  public float     maxValue = 0.0f;
  public float     minValue = 00.0f;
  public float     limit    = 0.0f;

  private int       tileWidth;
  private int       tileHeight;
  private Texture   texture;
  public Sprite     sprite;
  private Camera    mesh;

  public TiledBackground(Texture texture, float width, float height, int tileWidth, int tileHeight)
  {
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;

    this.texture = texture;
    // Repeat wrapping on U lets coordinates past 1 tile the texture horizontally, while vertical
    // clamping stops it from wrapping.
    texture.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
    sprite = new Sprite(texture, texture.getWidth(), texture.getHeight());
    sprite.setSize(width, height);
    sprite.setOrigin(0, 0);
    // Integer division truncates: a tile width of 33 gives -16, not -16.5.
    sprite.setPosition(-tileWidth / 2, -tileHeight / 2);

    // The camera's view is one tile wide and high in world units, centered on its position.
    mesh = new OrthographicCamera(tileWidth, tileHeight);
  }

  public void draw(SpriteBatch batch)
  {
    // The U range always spans exactly 1, so scroll 0.25 shows 0.25 to 1.25, wrapping back to the
    // start of the texture.
    sprite.setU(scroll);
    sprite.setU2(scroll + 1.0f);
    // clamp the camera height between minValue and the smaller of maxValue and limit
    mesh.position.set(0.0f, Math.max(Math.min(maxValue, limit), minValue), 1.0f);
    mesh.update();

    batch.setProjectionMatrix(mesh.combined);
    // When reversed is false, blending is switched off and the sprite is drawn opaque.
    if (reversed) {
      batch.enableBlending();
    } else {
      batch.disableBlending();
    }
    sprite.draw(batch);
  }

  public void setScroll(float scroll)
  {
    this.scroll = scroll;
  }

  public void setMaxValue(float maxValue)
  {
    this.maxValue = maxValue;
  }

  public Sprite getSprite()
  {
    return sprite;
  }
}
