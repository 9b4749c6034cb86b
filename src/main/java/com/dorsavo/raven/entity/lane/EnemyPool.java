package com.dorsavo.raven.entity.lane;

import com.badlogic.gdx.utils.Pool;
import com.dorsavo.raven.entity2.TexSprite;

/**
 * Pool of sprites shared by the lanes.
 */
public final class EnemyPool extends Pool<TexSprite> {
  @Override
  protected final TexSprite newObject() {
    return new TexSprite();
  }

  public EnemyPool() {
    // Initial capacity only; the pool grows past 20 free sprites.
    super(20);
  }
}
