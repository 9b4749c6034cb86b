/*
 * Applies one player reward, chosen by mode, to the game's player state and then finishes. Mode 0
 * takes an armor charge, 1 teaches a skill and shows its banner, 2 adds a life, and 3 updates the
 * timed life giver. setSkillId switches to mode 1.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.skills.upgrade.LevelUpPopup;
import com.dorsavo.raven.skills.upgrade.SkillProgress;
import com.dorsavo.tint.TintStack;

// grants rewards to the player, depending on the mode
public final class GrantSkillAction extends Action {
    private int skillId;
    public int mode = 0;
    
    private RavenGame owner;
    private LevelScreen skillTree;
    
    public GrantSkillAction(RavenGame r, LevelScreen skillTree) {
        this.owner = r;
        this.skillTree = skillTree;
    }
    
    /**
     * Each check is a separate if, and only the matching mode sets done. A mode outside 0 to 3
     * leaves the action running until a duration ends it.
     */
    @Override
    public final void act(float delta) {
        super.act(delta);
        
        // 0. consume an armor charge
        if(mode == 0) {
            owner.gamerState.consumeArmorCharge();
            done = true;
        }
        
        if(mode == 1) {
            // unlock skill
            owner.gamerState.teachSkill(skillId);
            
            // open skill panel
            LevelScreen panel = skillTree;
            // The skill is taught before this lookup and cast to SkillProgress, so that entry must
            // already be a SkillProgress.
            SkillProgress s = (SkillProgress) owner.gamerState.getSkills().get(skillId);
            
            // custom setting
            LevelUpPopup p = panel.skillBanner;
            // The banner gets its skill and useSkill flag before showPanel, so it opens with them
            // already set.
            p.skill = s;
            p.useSkill = true;
            panel.showPanel(panel.skillBanner);
            done = true;
        }
        
        if(mode == 2) {
            owner.gamerState.addLives(1);
            done = true;
        }
        
        if(mode == 3) {
            // The life giver is updated only when no daily run is active, but the action finishes
            // in both cases.
            if(!owner.isDailyActive()) {
                owner.gamerState.updateTimedLifeGiver(false);
            }
            done = true;
        }
    }
    
////////////////////////////////////////
// custom setting
    // 1. teach a skill and show it
    public final GrantSkillAction setSkillId(int skillId) {
        this.skillId = skillId;
        this.mode = 1;
        return this;
    }
    
    @Override public final void draw(SpriteBatch batch, TintStack tint){}
    @Override public final void reset(){}
}
