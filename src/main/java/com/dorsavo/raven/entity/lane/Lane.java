package com.dorsavo.raven.entity.lane;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.spatial.SpatialCollection;
import com.dorsavo.raven.entity2.DepthComparator;
import com.dorsavo.raven.entity2.TexSprite;
import com.dorsavo.raven.stream.Chunk;

/**
 * A single lane holding its sprites.
 */
public final class Lane {
  /**
   * Static, so this one list is shared by every lane of every LaneSet.
   */
  public static Array<TexSprite> allEnemies = new Array<>();

  public int             index;
  public EnemyPool       owner;
  public Array<TexSprite> enemies;
  public DepthComparator position = new DepthComparator();
  public SpatialCollection<TexSprite> target;
  public Chunk          tile;
  public float          radius;
  public int            count    = 0;
  public float          speed;
  public int            capacity;
  public float          progress = 0;

  public Lane(int index, EnemyPool owner) {
    this.index   = index;

    this.owner   = owner;
    // A new lane starts empty, with count and progress at zero.
    this.enemies = new Array<>();
  }

  /**
   * Whether the sprite's x position is beyond this lane's progress plus its radius.
   */
  public final boolean hasPassed(TexSprite actor) {
    // Strict comparison on the x coordinate: with progress 10 and radius 2, only x above 12 has
    // passed.
    return actor.position.x > progress + radius;
  }
}
