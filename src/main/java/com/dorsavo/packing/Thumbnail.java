/*
 * Creates an offscreen RGB565 frame buffer and a sprite that shows its color texture. The sprite
 * is sized to the given width and height and centered on the origin, with a white clear color.
 */
package com.dorsavo.packing;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

public final class Thumbnail 
{
  public Color      clearColor = new Color();
  public FrameBuffer frameBuffer;
  public Sprite sprite = null;
  public boolean    ready = false;

  private Thumbnail(int width, int height, int fboWidth, int fboHeight)
  {
    clearColor.set(1.0f, 1.0f, 1.0f, 1.0f);
  
    frameBuffer = new FrameBuffer(Pixmap.Format.RGB565, fboWidth, fboHeight, false);
    // flip the region vertically
    TextureRegion region = new TextureRegion((Texture) frameBuffer.getColorBufferTexture());
    // The frame buffer's texture is stored bottom-up, so without this flip the sprite would appear
    // upside down.
    region.flip(false, true);
    sprite = new Sprite(region);
    sprite.setOrigin(0, 0);
    sprite.setSize(width, height);
    // Offsetting by half the size centers the sprite: a 64x32 thumbnail spans -32..32 and -16..16.
    sprite.setPosition(-width/2.0f, -height/2.0f);
  }

  public Thumbnail(int width, int height)
  {
    // The frame buffer gets the same size as the sprite, so each texel maps to one world unit.
    this(width, height, width, height);
  }
}
