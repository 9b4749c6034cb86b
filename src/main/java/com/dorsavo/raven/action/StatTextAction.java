/*
 * Formats one player stat into a text buffer and finishes on the first act.
 */
package com.dorsavo.raven.action;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.tint.TintStack;

// appends a formatted stat value (kills or deaths) to the text
public final class StatTextAction extends Action {
    /**
     * Text is only ever appended here, and reset() does not clear it, so a second run adds another
     * copy.
     */
    public StringBuilder text = new StringBuilder();
    
    private RavenGame owner;
    private String format;
    private int statType;
    
    public StatTextAction(RavenGame r, String format, int statType) {
        this.owner = r;
        this.format = format;
        this.statType = statType;
    }
    
    @Override
    public final void act(float delta) {
        super.act(delta);
        // KILLS ?
        if(statType == 0) {
            // The current run's kills are added to the stored kills. With 12 and 30, the result is
            // 42.
            String num = String.valueOf(owner.level.engine.currentStats.kills+owner.gamerState.getKills());
            // The number is passed as a String, so format must use a string conversion such as %s;
            // a %d would throw IllegalFormatConversionException.
            text.append(String.format(format,num));
            
            done = true;
        
        // DEATHS ?
        }else if(statType == 1) {
            // Deaths come from the stored player state alone. A statType outside 0 and 1 never
            // finishes.
            String num = String.valueOf(owner.gamerState.getDeaths());
            text.append(String.format(format,num));
            
            done = true;
        }
    }
    @Override
    public final void draw(SpriteBatch batch, TintStack tint){}
    @Override
    public final void reset(){}
}
