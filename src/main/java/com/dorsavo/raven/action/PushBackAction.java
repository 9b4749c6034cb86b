/*
 * Shifts upcoming spawns relative to the player's current x and then finishes at once. Phase 0
 * moves one spawn point, and phase 1 sets the level's time offset. Any other phase stays
 * unfinished.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.unit.Sprite;
import com.dorsavo.tint.TintStack;

public final class PushBackAction extends Action {
    public int phase;
    private Level context;
    
    public PushBackAction(Level context) {
        this.context = context;
    }
    
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        
        if(phase == 0) {
            Sprite player = context.engine.player;
            // The spawn points are walked in list order, and only the first one whose time is
            // beyond the player's x is moved.
            for (SpawnPoint spawnPoint : context.stageData.gateState.spawns) {
                if(spawnPoint.getTime() > player.position.x) {
                    // A spawn at 2000 with the player at 1500 gets 1400 - 500 = 900.
                    spawnPoint.setOffset(1400-(spawnPoint.getTime()-player.position.x) );
                    break;
                }
            }
            done = true;
        }else
        if(phase == 1) {
            // With a distance of 3000 and the player at 2500, this gives 500, so timeOffset
            // becomes 700.
            float time = context.getDistance()-context.engine.player.position.x;
            context.timeOffset = 1200 -time;
            done = true;
        }
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
