/*
 * Runs scripted changes on the player, such as a full reset, waiting for an x range, jamming or
 * freeing the orbs, dropping a bonus, and clearing the combo. The mode field picks one, and
 * setStartX switches to the waiting mode. Every mode except 1 finishes on its first act. A mode
 * outside 0 to 5 never finishes by itself.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.raven.bonus.FloatingBonus;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.effects.ComboTracker;
import com.dorsavo.raven.effects.Player;
import com.dorsavo.raven.unit.WalkAnimator;
import com.dorsavo.raven.bird.BirdController;
import com.dorsavo.tint.TintStack;

public final class StageScriptAction extends Action {
    /**
     * Shared by every instance. It is filled from the player's center just before each use.
     */
    private static final Vector2 scratchVector = new Vector2();
    public int weaponId;
    public int mode = 0;
    private int startX=0;
    private Player player;
    private  GameWorld stage;
    
    
    public StageScriptAction(Player player, GameWorld stage) {
        this.player = player;
        this.stage = stage;
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);

        // RESET
        if(mode == 0) {
            // Restores full health, stops the walk animation on its pose frame, and allows
            // flapping again before calling tryFlap.
            Player p=player;
            p.health = Player.maxHealth;

            WalkAnimator walker = p.walker;
            walker.playing = false;
            walker.frame = walker.pose;

            BirdController bc=p.body;
            bc.boosting = false;
            bc.canFlap = true;
            bc.tryFlap();

            // If the front probe sits within 20 units below the next row's y, the owner gets 200
            // more upward speed. Either way, its horizontal speed is set to topSpeed.
            float top = bc.frontProbe.getNextRowY();

            // push up if too close to the top
            if(bc.frontProbe.getY() + bc.owner.position.y < top + 20f) {
                bc.owner.velocity.y += 200f;
            }
            bc.owner.velocity.x = bc.topSpeed;

            p.invulnerable=false;
            // Vulnerability comes back here, and holdAttack gets 1.5.
            p.holdAttack(1.5f);
            
            done = true;
        }
        
        // SLEEP UNTIL reaching X coordinate:
        else
        if(mode == 1) {
            // within 200 units after startX
            if(player.position.x > startX && player.position.x < startX+200) {
                // The bounds are strict. With startX 1000, x must be above 1000 and below 1200. A
                // player already past 1200 never ends this mode.
                done = true;
            }
        }
        
        // STUN
        else
        if(mode == 2) {
            player.orbs.jammed = true;
            done = true;
        }
        // WAKE UP
        else
        if(mode == 3) {
            player.orbs.jammed = false;
            done = true;
        }
        
        // drop a bonus near the player
        else
        if(mode == 4) {
            // weaponId is cast to short, so values outside the short range wrap around.
            FloatingBonus prop = stage.abilityManager.createBonus(player, (short) (weaponId));
            
            player.getCenter(scratchVector);
            // The bonus is launched from 200 units to the left of the player's center, with 1.2 as
            // the last launch argument.
            scratchVector.add(-200f, 0f);
            stage.abilityManager.launchBonusAt(prop,scratchVector,1.2f);
            stage.getSounds().starDrop.scheduleNext();
            
            done=true;
        }else
        // Reset combo
        if(mode == 5) {
            ComboTracker comboMeter = player.comboMeter;
            // Both the meter and its active time are set to zero.
            comboMeter.meter = 0f;
            comboMeter.activeTime = 0f;
            
            done = true;
        }
    }
    
    public final StageScriptAction setStartX(int pos) {
        this.startX = pos;
        this.mode = 1;
        return this;
    }

    @Override
    public final void draw(SpriteBatch batch, TintStack tint) {
        
    }
    @Override public final void reset(){}
}
