/*
 * Runs one numbered HUD command, chosen by the command field, and then finishes. Most commands
 * write straight into fields of the stone button or of the bonus stripe's HandFrames. Commands 7
 * and 8 go through setSpecialShotEnabled.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.controls.GameHud;
import com.dorsavo.raven.controls.HandFrames;
import com.dorsavo.tint.TintStack;

public final class HudCommandAction extends Action {
    public int command;
    private GameHud hud;
    
////////////////////////////////////////
// CommandList:
/*
    1 activate stone button
    2 release stone button
    3 reset bonus stripe
    4 trigger bonus stripe
    5 stop and reset bonus stripe
    6 start bonus stripe
    7 disable special shot
    8 enable special shot
*/

    public HudCommandAction(GameHud hud) {
        this.hud = hud;
    }
    
    
    /**
     * The checks are separate ifs. A command value outside 1 to 8 never sets done, so the action
     * waits until a duration or finish ends it.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);

        // Commands 1 and 2 set jumpHeld and releasing to opposite values. Only command 1 sets
        // cooldownActive.
        if(command == 1 ) {
            hud.stoneField.jumpHeld = true;
            hud.stoneField.cooldownActive = true;
            hud.stoneField.releasing = false;
            
            done = true;
        }
        if(command == 2) {
            hud.stoneField.releasing = true;
            hud.stoneField.jumpHeld = false;
            
            done = true;
        }
        if(command == 3) {
            hud.bonusStripe.reset();
            done = true;
        }
        if(command == 4) {
            hud.bonusStripe.shifted = true;
            done = true;
        }
        // Every field is cleared by hand first, and reset() is called after that, so whatever
        // reset() does runs last.
        if(command == 5) {
            HandFrames radial = hud.bonusStripe;
            radial.active = false;
            radial.frameIndex = 0;
            radial.alpha = 1f;
            radial.frameCursor = 0;
            radial.timer = 0f;
            radial.playing = false;
            radial.holdProgress = 0f;
            radial.state = 0;
            radial.reset();
            done = true;
        }
        // The stripe starts at alpha 0, in state 1, with its frame, timer and hover offset back at
        // zero.
        if(command == 6) {
            HandFrames radial = hud.bonusStripe;
            radial.frameIndex = 0;
            radial.hoverOffset = 0f;
            radial.active = true;
            radial.state = 1;
            radial.timer = 0f;
            radial.alpha = 0f;
            done = true;
        }
        
        if(command == 7) {
            hud.setSpecialShotEnabled(false);
            done = true;
        }
        if(command == 8) {
            hud.setSpecialShotEnabled(true);
            done = true;
        }
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
