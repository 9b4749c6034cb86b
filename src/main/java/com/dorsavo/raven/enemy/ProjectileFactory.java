/*
 * Loads the projectile texture strips from UiAssets once and builds shots and effect objects that
 * use them. Each create method makes a new object, assigns its frames, and passes it through
 * initProjectile. initProjectile resets the per-shot fields and hands over the shared
 * ParachuteFactory. CollisionHandler also uses lightBurnTexture and initProjectile directly for
 * ricochet Faders. The world must be non-null, since its cameraBounds is read.
 */
package com.dorsavo.raven.enemy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.CameraBounds;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.effect.ParachuteFactory;
import com.dorsavo.raven.enemy.base.Flamethrower;
import com.dorsavo.raven.enemy.base.MovingEnemy;
import com.dorsavo.raven.enemy.base.Walker;

public final class ProjectileFactory {
  public GameWorld world;
  public CameraBounds gameContext;
  private Array<TextureAtlas.AtlasRegion> ninjaStarTexture;
  public Array<TextureAtlas.AtlasRegion> shurikenTexture;
  private Array<TextureAtlas.AtlasRegion> ravenTexture;
  public Array<TextureAtlas.AtlasRegion> ravenGTexture;
  public Array<TextureAtlas.AtlasRegion> electricBallTexture;
  public Array<TextureAtlas.AtlasRegion> boltTexture;
  /**
   * Package-private so that CollisionHandler can read it for ricochet marks.
   */
  Array<TextureAtlas.AtlasRegion> lightBurnTexture;
  public Array<TextureAtlas.AtlasRegion> explosiveStickTexture;
  private Array<TextureAtlas.AtlasRegion> explosivePotTexture;
  public Array<TextureAtlas.AtlasRegion> glaiveTexture;
  public Array<TextureAtlas.AtlasRegion> emberTexture;
  private ParachuteFactory particleFactory;
  public Array<TextureAtlas.AtlasRegion> throwingAxeTexture;
  public Array<TextureAtlas.AtlasRegion> witchCrystalTexture;
  public Array<TextureAtlas.AtlasRegion> arrowTexture;
  public Array<TextureAtlas.AtlasRegion> smokePartTexture;
  public Array<TextureAtlas.AtlasRegion> bellShatterTexture;
  public TextureAtlas.AtlasRegion tinyStarRegion;
  public Array<TextureAtlas.AtlasRegion> rocketTexture;
  public Array<TextureAtlas.AtlasRegion> meteorTexture;
  public Array<TextureAtlas.AtlasRegion> manaDebuffFlyTexture;
  public Array<TextureAtlas.AtlasRegion> skeletonBombTexture;

  public ProjectileFactory(GameWorld world, UiAssets assets) {
    // Null assets skip every lookup and leave all texture fields null. ParachuteFactory is still
    // built with the same assets argument.
    if (assets != null) {
      this.ninjaStarTexture = assets.findSprites("projectiles/ninjaStar");
      this.shurikenTexture = assets.findSprites("projectiles/shuriken");
      this.ravenTexture = assets.findSprites("projectiles/raven");
      this.ravenGTexture = assets.findSprites("projectiles/ravenG");
      this.electricBallTexture = assets.findSprites("projectiles/electricBall");
      this.boltTexture = assets.findSprites("projectiles/bolt");
      this.lightBurnTexture = assets.findSprites("projectiles/lightBurn");
      this.explosiveStickTexture = assets.findSprites("projectiles/explosiveStick");
      this.explosivePotTexture = assets.findSprites("projectiles/explosivePot");
      this.glaiveTexture = assets.findSprites("projectiles/glaive");
      this.emberTexture = assets.findSprites("projectiles/ember");
      this.throwingAxeTexture = assets.findSprites("projectiles/throwingAxe");
      this.witchCrystalTexture = assets.findSprites("projectiles/witchCrystal");
      this.arrowTexture = assets.findSprites("projectiles/arrow");
      this.smokePartTexture = assets.findSprites("projectiles/smokePart");
      this.bellShatterTexture = assets.findSprites("projectiles/bell-shatter/bellTower");
      // A single region fetched with findSprite, unlike the Array strips around it.
      this.tinyStarRegion = assets.findSprite("projectiles/tinyStar");
      this.rocketTexture = assets.findSprites("projectiles/rocket");
      this.meteorTexture = assets.findSprites("projectiles/meteor");
      this.manaDebuffFlyTexture = assets.findSprites("projectiles/manaDebuffFly");
      this.skeletonBombTexture = assets.findSprites("projectiles/skeletonBomb");
    }
    this.world = world;
    // Shots built from CameraBounds, such as Rocket and TimedProjectile, use this. The others take
    // the world.
    this.gameContext = world.cameraBounds;
    this.particleFactory = new ParachuteFactory(assets);
  }

  public final MovingEnemy createSmokeCloud() {
    // Walker and Flamethrower are built with the world and returned as MovingEnemy, yet they still
    // go through initProjectile.
    Walker cloud = new Walker(this.world);
    cloud.frames = this.smokePartTexture;
    this.initProjectile(cloud);
    return cloud;
  }

  public final MovingEnemy createExplosivePot() {
    Flamethrower pot = new Flamethrower(this.world);
    pot.frames = this.explosivePotTexture;
    // setFactory is called here and again inside initProjectile, both times with the same
    // ParachuteFactory.
    pot.setFactory(this.particleFactory);
    this.initProjectile(pot);
    return pot;
  }

  public final Rocket createNinjaStar() {
    Rocket star = new Rocket(this.gameContext);
    star.frames = this.ninjaStarTexture;
    this.initProjectile(star);
    return star;
  }

  public final TimedProjectile createTimedProjectile() {
    TimedProjectile star = new TimedProjectile(this.gameContext);
    // TimedProjectile is given no frames.
    star.frames = null;
    this.initProjectile(star);
    return star;
  }

  public final Dragon createRaven() {
    Dragon star = new Dragon(this.world);
    star.frames = this.ravenTexture;
    star.tinted = true;
    this.initProjectile(star);
    return star;
  }

  public final void initProjectile(Projectile projectile) {
    // reset runs before setFactory, so per-shot defaults are restored first and a subclass reset
    // cannot undo the factory set here. Base Projectile's setFactory does nothing.
    projectile.reset();
    projectile.setFactory(this.particleFactory);
  }
}
