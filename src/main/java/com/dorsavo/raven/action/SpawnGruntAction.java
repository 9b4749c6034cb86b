/*
 * Spawns a ninja enemy and drives it through a named marker in the layer. Modes 0, 4 and 5 spawn a
 * unit and anchor it under the key. Modes 1 to 3 later look up that same key, so a spawning action
 * with the same key must run first. Every handled mode finishes on its first act.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.enemy.Rocket;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.enemy.ninja.NinjaGrunt;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.tint.TintStack;

public final class SpawnGruntAction extends Action {
    private int angle;
    
    public int mode = 0;
    public float offset = 0f;
    
    private GameWorld game;
    private String key;
    private Layer group;
    
    
    public SpawnGruntAction(GameWorld game, Layer group, String key) {
        this.game = game;
        this.key = key;
        this.group = group;
    }
    
    
    @Override
    public final void act(float delta) {
        super.act(delta);

        // The spawning modes are the else branch. Any mode outside 0 to 5 matches no inner branch
        // and never sets done.
        if(mode != 0 && mode != 4 && mode != 5) {
            if(mode == 1) {
                ((NinjaGrunt) group.getMarker(key).visuals).setTopSpeed(angle,true);
                done = true;
            }else
            if(mode == 2) {
                ((NinjaGrunt) group.getMarker(key).visuals).disableTurning();
                done = true;

            }else
            if(mode == 3) {
                Gdx.app.log("", "POOR SHOT!");
                NinjaGrunt grunt = (NinjaGrunt) group.getMarker(key).visuals;

                // The star is created by the battle controller, but it only enters the world once
                // it is added to the event log below.
                Rocket rocket = game.battleController.createNinjaStar();
                rocket.ignitionTime = 0.75f;
                // A grunt at (500, 140) launches the star from (530, 180) with velocity (70, 0).
                // The star takes the grunt's team.
                rocket.launchWithVelocity(70f, 0f, grunt.position.x + 30f, grunt.position.y + 40f);
                rocket.setTeam(grunt.getTeam());

                game.eventLog.add(rocket);

                done = true;
            }
            
            
        }else{
            Gdx.app.log("SPAWNING", "spawning banner grunt!");
            NinjaGrunt grunt = null;
            // Mode 0 spawns a NINJA_GRUNT, 4 a BANNER_GRUNT and 5 an ELUSIVE_NINJA, and the result
            // is cast to NinjaGrunt.
            grunt = ((NinjaGrunt) game.spawnUnitAndRecord(mode == 0 ? EntityType.NINJA_GRUNT : (mode == 4 ? EntityType.BANNER_GRUNT : mode == 5 ? EntityType.ELUSIVE_NINJA : null), true));
            
            grunt.moveBy(game.player.position.x+offset, 140f);
            // Anchoring under key is what lets modes 1 to 3 of other actions find this grunt.
            group.setMarkerAnchor(key, grunt);
                
            done = true;
        }
    }
 
    public final SpawnGruntAction startAttack() {
        // Switches to mode 1, which gives the grunt a top speed of 360.
        this.mode = 1;
        this.angle = (360);
        return this;
    }
    
    
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
