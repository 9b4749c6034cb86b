/*
 * Groups a world, a MovingEnemy stored as renderLayer and running, looping and paused flags; it
 * holds no logic, so what these fields mean depends on the code that reads them.
 */
package com.dorsavo.raven.particle;

import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.base.MovingEnemy;

public final class ParticleContext {
    /**
     * One static vector shared by every context.
     */
    public static Vector2 SCRATCH_VECTOR = new Vector2();

    public boolean running = false;
    public boolean looping = false;
    public boolean paused;
    
    public GameWorld game;
    public MovingEnemy renderLayer;

    public ParticleContext(GameWorld game, MovingEnemy p){
        this.game = game;
        this.renderLayer = p;
    }
}
