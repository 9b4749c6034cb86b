/*
 * Works on a shared Marker and then finishes on its first act. In mode 0 it writes the flag into
 * the marker's open field. In mode 1 it searches the world's event log for an entity of a given
 * type and stores it as the marker's visuals. The setEnemyType and clearTarget setters choose the
 * mode.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.entity.Entity;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.unit.Actor;
import com.dorsavo.tint.TintStack;

import java.util.Iterator;

public final class SetTargetAction extends Action {
    /**
     * Copied into the marker's open field in mode 0, and false unless set otherwise.
     */
    protected boolean flag;
    protected EntityType enemyType;
    protected int mode = 0;
    protected Marker context;
    protected GameWorld stage;
    
    
    public SetTargetAction(Marker context, GameWorld stage) {
        this.context = context;
        this.stage = stage;
    }
    

    @Override
    public final void act(float delta) {
        super.act(delta);

        // This branch also runs with the default mode 0, not only after clearTarget.
        if(mode == 0) {
            context.open = flag;
            done = true;
        }else
        // search for the first entity of enemyType and attach it to the marker
        if(mode == 1) {
            Marker n = context;
            EntityType t = enemyType;
            
            Actor targetActor = null;
            
            // The search stops at the first Entity of the wanted type, in the order the units are
            // iterated. Units that are not Entity objects are passed over.
            Iterator<Actor> i = stage.eventLog.units.iterator();
            while(i.hasNext()) {
                Actor actor = i.next();

                if(actor instanceof Entity) {
                    // The value of getEntityType() is compared against the wanted type.
                    if(((Entity) actor).getEntityType() == t) {
                        targetActor = actor;
                        break;
                    }
                }
            }
            
            // If no unit matches, visuals is set to null, which removes any earlier target.
            n.visuals = targetActor;
            done = true;
        }
    }


    public final SetTargetAction setEnemyType(EntityType type) {
        this.enemyType = type;
        this.mode = 1;
        return this;
    }

    /**
     * The marker's open field is set to false when the action runs.
     */
    public final SetTargetAction clearTarget() {
        this.mode = 0;
        flag = false;
        return this;
    }
    
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
