/*
 * Builds the touch button layout: two PulsingSprite slots addressed by the ActionButtons JUMP and
 * SLIDE indices, and four ButtonSprite entries, each placed at the centre of one GateZones touch
 * zone. All setup happens in the constructor, so slots and buttons are ready once it returns. The
 * selected index is read straight from the player's charge count, and the static accessor returns
 * the press amount field as it stands.
 */
package com.dorsavo.raven.controls.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.controls.ActionButtons;
import com.dorsavo.raven.controls.PulsingSprite;
import com.dorsavo.raven.input.GateZones;
import com.dorsavo.raven.effects.Player;

public final class ButtonLayout {
    public static final Color tmpColor = new Color();
    
    public ButtonSprite adrenalineButton;
    
    public Array<PulsingSprite> slots;
    public Array<ButtonSprite> buttons;
    
    public GateZones input;
    private Player settings;
    public UiAssets game;
    
    public boolean visible;
    public float pressAmount = 0f;
    
    public static float getPressAmount (ButtonLayout layout) {
        return layout.pressAmount;
    }
    
    public ButtonLayout (UiAssets assets, GateZones controller, Player settings) {
        visible = true;
        
        this.input = controller;
        this.game = assets;
        this.settings = settings;
        
        slots = new Array<>();
        // Only two slots exist, so getSlot accepts only index 0 (JUMP) and 1 (SLIDE);
        // ActionButtons.SHOOT (2) is out of range here.
        slots.add(new PulsingSprite(null, null));
        slots.add(new PulsingSprite(null, null));
        getSlot(ActionButtons.JUMP).reset();
        getSlot(ActionButtons.SLIDE).reset();
        getSlot(ActionButtons.JUMP).restScale = 0f;
        getSlot(ActionButtons.SLIDE).restScale = 0f;
        
        buttons = new Array<>();
        buttons.add(new ButtonSprite(assets.findSprite("ui/jumpButton"), -48f));
        buttons.add(new ButtonSprite(assets.findSprite("ui/slideButton"), -48f));
        buttons.add(new ButtonSprite(assets.findSprite("ui/adrenalineButton"), -7f));
        buttons.add(new ButtonSprite(assets.findSprite("ui/pauseButton"), 0f));
        // The same object as buttons.get(2), not a copy, so changes made through either reference
        // are shared.
        adrenalineButton = buttons.get(2);
        // Each sprite sits at the centre of its touch zone.
        controller.leftZone.getCenter(buttons.get(0).bounds);
        controller.rightZone.getCenter(buttons.get(1).bounds);
        controller.actionZone.getCenter(buttons.get(2).bounds);
        controller.pauseZone.getCenter(buttons.get(3).bounds);
    }
    
    /** Returns a copy of the given instance with its field f set to 16. */
    public static Rectangle copyWithZoom (Rectangle source) {
        // The copy constructor takes x, y, width and height from source, so source is left
        // unchanged and only the copy's height becomes 16.
        Rectangle copy = new Rectangle(source);
        copy.height = 16f;
        return copy;
    }
    
    public final PulsingSprite getSlot (int index) {
        return slots.get(index);
    }
    
    public final int getSelectedIndex () {
        // Returns the charge count unchanged, with no clamp to the number of buttons or slots.
        return settings.charge.charges;
    }
    
    /**
     * A non-static inner class, so every instance needs an enclosing ButtonLayout. It starts
     * enabled, with alpha 0 and the offset it was given.
     */
    public final class ButtonSprite {
        public float offset;
        public Vector2 bounds;
        public float alpha;
        public boolean enabled;
        public TextureAtlas.AtlasRegion region;
        
        public ButtonSprite (TextureAtlas.AtlasRegion regionIn, float offset) {
            this.offset = 0f;
            bounds = new Vector2();
            this.alpha = 0f;
            this.enabled = true;
            region = regionIn;
            this.offset = offset;
        }
    }
}
