/*
 * A coin reward star that cycles through its frames and scatters small yellow star particles while
 * alive. On collection it counts itself in the run stats and plays a sound. It keeps
 * FloatingBonus's movement and pickup rules and overrides only the hooks: update advances the
 * animation, updateExtra emits sparkles on a short random timer, getValue sets the pull distance
 * and onCollect records the pickup.
 */
package com.dorsavo.raven.bonus;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.particle.Particle;
import com.dorsavo.raven.particle.ParticleSystem;

public final class StarBonus extends FloatingBonus {
    private static float minSpawnDelay = 0.05f;
    private static float maxSpawnDelay = 0.07f;

    public StarBonus(GameWorld game) {
        super(game);
        body.setPosition(0, -8);
        frameIndex=0;
    }

    @Override
    public final void update(float delta) {
        super.update(delta);
        // Advances 40 frames per second and wraps into the frame count; with 8 frames, frameIndex
        // 7.5 plus a step of 1 gives 8.5, which wraps to 0.5.
        frameIndex+= 40 * delta;
        final int count = frames.size;
        while(frameIndex>=count){
            frameIndex-= count;
        }
    }

    @Override
    public final void drawFrames(SpriteBatch b, Array<TextureAtlas.AtlasRegion> mTextures) {
        b.setColor(getTint());
        final Vector2 offset = getOffset();
        // Drawn at scale 1.5 instead of the base class's 2.
        SpriteDrawing.drawCentered(b, mTextures.get(0), position.x + offset.x, position.y + offset.y, 1.5f, 1.5f);
    }

    @Override
    public final void onCollect(Player p) {
        game.currentStats.starsCollected++;
        game.getSounds().starCollect.scheduleNext();
    }

    @Override
    public final float getValue() {
        // Compared with the squared distance to the player in FloatingBonus.update, so the star
        // attaches within about 173 units, the square root of 30000.
        return 30000;
    }

    @Override
    protected final void updateExtra(float delta) {
        spawnTimer-=delta;
        // Every 0.05 to 0.07 seconds, two particles start 8 units from the center at a random
        // angle and move outward along that angle at 50 to 100 units per second.
        if (spawnTimer< 0){

            for(int i=0; i<2; i++){
                Particle p = game.particles.spawn(ParticleSystem.tinyStarDef,3).setLifetime(MathUtils.random(0.5f, 0.75f));
                p.bucket=1;
                p.tint.set(1,1,0.25f,1f);
                p.opacity = MathUtils.random(0.4f, 1f);
                p.rotation = MathUtils.random(360f);
                p.spin = MathUtils.random(0.5f,1f) * 600;
                //velocity and position setup
                final float angle = MathUtils.random(360);
                final float baseSpeed = 50;
                final float speed = MathUtils.random(baseSpeed*1,baseSpeed*2);
                final float xn = MathUtils.cosDeg(angle);
                final float yn = MathUtils.sinDeg(angle);
                float x= xn*speed;
                float y = yn*speed;
                p.setVelocity(x,y);
                p.setScale(MathUtils.random(0.5f,1.2f));
                tempVector.set(xn,yn);
                tempVector.scl(8f);
                tempVector.add(position);
                p.setPosition(tempVector);
            }



            spawnTimer = MathUtils.random(minSpawnDelay, maxSpawnDelay);
        }
    }
}
