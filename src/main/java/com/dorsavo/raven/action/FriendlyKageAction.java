package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.kage.Kage;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.tint.TintStack;

public final class FriendlyKageAction extends Action {
    /**
     * Used by mode 7 as the coin magnet's duration in seconds.
     */
    public float knockback;
    private short level;
    /**
     * Any mode not listed below, including 4, never finishes unless it has a duration.
     */
    public int mode = 0;
    public float spawnOffset = 0f, speed = 0f, maxDistance = 0f;
    private GameWorld stage;
    private Layer actorGroup;
    
    
    
    public FriendlyKageAction(GameWorld stage, Layer actorGroup) {
        this.stage = stage;
        this.actorGroup = actorGroup;
    }
    

    @Override
    public final void act(float delta) {
        super.act(delta);

        // MODE 0 Spawn Friendly kage
        if(mode == 0) {
            Kage k = ((Kage) stage.unitSpawner.createEntity(EntityType.FRIENDLY_KAGE));
            stage.eventLog.add(k);
            
            Vector2 s = stage.player.position;
            // Spawns at the player's x plus spawnOffset, height 140, and registers under "Kage";
            // every other mode looks it up there, so mode 0 must run first.
            k.position.set(s.x + spawnOffset, 140f);
            actorGroup.setMarkerAnchor("Kage", k);
            k.startSwing(speed);
            
            done = true;
        }
        // MODE 1 : SWING
        else if(mode == 1) {
            ((Kage) (actorGroup.getMarker("Kage").visuals)).startSwing(speed);
            done = true;
        }
        // MODE 2 : Jump (an air jump glides)
        else if(mode == 2) {
            ((Kage) (actorGroup.getMarker("Kage").visuals)).bird.onTouch();
            done = true;
        }
        // MODE 3 : Slide
        else if(mode == 3) {
            ((Kage) (actorGroup.getMarker("Kage").visuals)).bird.flap(false);
            done = true;
        }
        // MODE 5: Recall
        else if(mode == 5) {
            ((Kage) (actorGroup.getMarker("Kage").visuals)).remove();
            done = true;
        }
        // MODE 6: FlyBack
        else if(mode == 6) {
           Kage kage = (Kage) actorGroup.getMarker("Kage").visuals;
           // level is only set by flyBack(), to 1; otherwise it is 0.
           kage.game.abilityManager.createBonus(kage, level);
           done = true;
        }
        //MODE 7: ChangeMagnet
        else if(mode == 7) {
           ((Kage) (actorGroup.getMarker("Kage").visuals)).coinMagnet.activate(knockback);
            done = true;
        }
        // MODE 8 : Attack: the kage turns on the player (team 1) and the gem magnet fires at it
        else if(mode == 8) {
            Kage k = (Kage) actorGroup.getMarker("Kage").visuals;
            k.team = 1;
            // Fixed magnet duration of 20 s, independent of the speed field.
            k.gemMagnet.activate(20f);
            done = true;
        }
        // MODE 9: wait until the Kage has passed maxDistance
        else if(mode == 9) {
            Kage kage = ((Kage) (actorGroup.getMarker("Kage").visuals));
            // Strictly past maxDistance, checked every act, so the action waits until then.
            if(kage.position.x > this.maxDistance) {
                done = true;
            }
        }
    }

////////////////////////////////////////
// custom setting
    // 1. Swing Mode
    public final FriendlyKageAction setSpeed(float speed) {
        // Also switches to mode 1, so it cannot set the swing speed used by a mode 0 spawn; set
        // the field directly for that.
        this.mode = 1;
        this.speed = speed;
        return this;
    }
    public final FriendlyKageAction flyBack() {
        this.mode = 6;
        this.level = 1;
        return this;
    }

    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
