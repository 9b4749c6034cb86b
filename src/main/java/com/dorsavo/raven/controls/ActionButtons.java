package com.dorsavo.raven.controls;

import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.controls.buttons.ButtonLayout;
import com.dorsavo.raven.input.GateZones;
import com.dorsavo.raven.effects.Player;

public final class ActionButtons {
    /** Index at which jump button resides. */
    public static int JUMP = 0;
    /** Index at which slide button resides. */
    public static int SLIDE = 1;
    /** Index at which shoot button resides. */
    public static int SHOOT = 2;
    
    public ButtonLayout layout;
    public Array<PulsingSprite> buttons;
    
    public GateZones input;
    public UiAssets game;
    
    float elapsed;
    /**
     * Shared progress in [0, 1] handed to every button on update.
     */
    float pressProgress = 0.f;
    public boolean jumpHeld = false;
    public boolean releasing = false;
    /**
     * Rate per second at which the progress rises or falls.
     */
    private float pressSpeed = 2f;
    /**
     * Cleared once the progress has fallen back to zero.
     */
    public boolean cooldownActive = false;
    
    public ActionButtons (UiAssets game, GateZones input, Player settings) {
        this.game = game;
        this.input = input;
        layout = new ButtonLayout(game, input, settings);
        buttons = new Array<>();
        buttons.add(new PulsingSprite(game.mediumFont, "Jump"));
        buttons.add(new PulsingSprite(game.mediumFont, "Slide"));
        buttons.add(new PulsingSprite(game.mediumFont, "Shoot"));
        // Each button covers the touch zone it stands for.
        buttons.get(JUMP).setBounds(input.leftZone);
        buttons.get(SLIDE).setBounds(input.rightZone);
        buttons.get(SHOOT).setBounds(input.mainZone);
    }
    
	/** Returns the button at {@link #JUMP}, {@link #SLIDE} or {@link #SHOOT}. **/
    public final PulsingSprite getButton (int index) {
        return buttons.get(index);
    }
    
    /**
     * Progress rises while jumpHeld and falls while releasing, and jumpHeld wins if both are set.
     * At a speed of 2 a full rise or fall takes 0.5 s. Reaching 1 only clears jumpHeld, so
     * progress stays at 1 until releasing is set. cooldownActive is cleared only when a release
     * reaches 0.
     */
    final void update (float delta) {
        if (jumpHeld) {
            pressProgress += pressSpeed * delta;
            if (pressProgress >= 1) {
                pressProgress = 1;
                jumpHeld = false;
            }
        } else if (releasing) {
            pressProgress -= pressSpeed * delta;
            if (pressProgress <= 0) {
                pressProgress = 0;
                cooldownActive = false;
                releasing = false;
            }
        }
        
        // Every button gets the same progress each frame, even when it has not changed.
        for (PulsingSprite button : buttons) {
            button.update(delta, pressProgress);
        }
    }
}
