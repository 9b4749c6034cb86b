/*
 * Holds the on-screen key reference for each editor painter mode, together with the show flag, the
 * UI asset set and the camera that MapEditorScreen uses to draw it. MapEditorScreen.onKeyDown sets
 * visible when H is pressed and onKeyUp clears it on release, so the panel shows only while H is
 * held. While visible, MapEditorScreen.render picks the string for the current PainterType, draws
 * helpRenderer.darkPatch across the window under helpCamera's combined matrix, and writes the text
 * with helpRenderer.emptyFont. The class itself does no drawing and handles no input.
 */
package com.dorsavo.raven.editor;


import com.badlogic.gdx.graphics.Camera;
/**
 * Each help string is a package-private field read directly by MapEditorScreen.render, which picks
 * one for the left column and optionally one for the right: collisionHelp with stabLineHelp,
 * mapHelp with tileSelectorHelp, interchangeHelp with textureSelectHelp, and every other string
 * alone with an empty right column. Line breaks come from the embedded newline characters, so
 * BitmapFont lays each entry out on its own line. The text is used only for display in the shown
 * code, so when a binding changes in a painter or in MapEditorScreen.onKeyUp, the matching string
 * here has to be edited by hand to keep the panel accurate.
 */
public final class EditorHelp {
    /**
     * Starts false. MapEditorScreen.onKeyDown sets it on H, and onKeyUp clears it on H when
     * slotStates.isDone(keycode) is false for that release. render checks it once per frame after
     * the painter overlay and UI root are drawn, so the panel covers everything else in that
     * frame. Because the field is public, other code can also set it directly.
     */
    public boolean visible = false;

    /*
     * Collision Help
     */
    String collisionHelp = "Collision Painter: \n"
            + "==================== \n"
            + " T: Select Frame \n"
            + "0-9: Tag Triangle \n"
            + "P: Add Point \n"
            + "L: Add Line \n"
            + "Back Space: Delete Point (and attached lines) \n"
            + "CTRL + Back Space: Delete Last Point \n"
            + "S: Toggle Stab Line Mode \n"
            + "J: Toggle extra editor \n"
            + "NUMPAD 4,6,8,5: Move all points \n"
            + "NUMPAD_0: repeat move all points \n"
            + "CTRL + NUMPAD_0: reverse move all points \n"
            + "[: Page Left \n"
            + "]: Page Right \n"
            + "CTRL + v: Copy from previous page \n " +
            "\n Texture Page Selector: \n"
            + "======================== \n"
            + "CTRL + [: Page Sheet Left \n"
            + "CTRL + ]: Page Sheet Right \n";

    /*
     * Side Edit Help
     */

    String stabLineHelp =
            "Stab Line Painter: \n"
                    + "=================== \n"
                    + "P: Add Point \n"
                    + "Back Space: Delete Point \n"
                    + "[: Page Left \n"
                    + "]: Page Right \n"
                    + "CTRL + v: Copy from previous page \n"
                    + "F: toggle front/back on normal \n"
                    + "  "
                     
                    + "\n"
                    + " Extra Editor: \n"
                    + "======================== \n"
                    + "P: Add Point \n"
                    + "Back Space: Delete Point \n"
                    + "[: Page Left \n"
                    + "]: Page Right \n"

            ;

    /*
     * Map Tile Paint Help
     */
    String mapHelp = "General \n"
            + "======================== \n"
            + "X: Switch Mode \n"
            + "1...5: Select Layer \n"
            + "CTRL + 1...5: Toggle Layer Visibility \n"
            + "CTRL + R: Remove hidden tiles \n"
            + "J: Toggle jump simulator on/off \n"
            + "Click: Paint Tiles \n"
            + "Right-Click: Eraser \n"
            + "Alt+Click: Eyedropper \n"
            + "T: Toggle Tile-Select Mode \n"
            + "B: Cycle Preset Brushes \n"
            + "CTRL+B: Cycle Back Brushes \n"
            + "SHIFT+B: Turn off Prest Brush \n"
            + "R: Toggle relative painter \n"
            + "CTRL+C: Set Level End \n"
            + "CTRL+W: Waypoints (add/move/remove) \n"
            + "CTRL+G: Goto last waypoint \n"
            + "CTRL+[: Goto previous waypoint \n"
            + "CTRL+]: Goto next waypoint \n"
            + "HOLD L: lower tile to layer below \n"
            + "HOLD R: raise tile to layer above \n"
            + "P: promote tile preset ordering \n"
            + "CTRL + BACKSPACE: Clear world of current preset. \n"
            + " \n ";

    /*
     * Map Tile Paint Side Help
     */
    String tileSelectorHelp = "F: force preset to current layer \n"
            
            + " \n "
            +
            "\n"
            + "Tile Selector: \n"
            + "======================== \n"
            + "Y: toggle tile collision edit mode \n"
            + "P: change tile (or ground) kick-up particles \n"

            + "[,]: Page Left, Page Right \n"
            + "Mousewheel: Page Left, Page Right \n";

    /*
     * Preset Paint Help
     */
    String presetHelp = "General \n"
            + "======================== \n"
            + "X: Switch Mode \n"
            + "1,2,3: Background, Middleground, Foreground \n"
            + "Click: Paint Preset \n"
            + "Right-Click: Preset Eraser \n"
            + "T: Toggle Tile-Select Mode \n"
            + "B: Cycle Preset Brushes \n"
            + "CTRL+B: Cycle Back \n"
            + "Enter: Save Preset \n"
            + "CTRL+Enter: Save Preset + make interchangeable \n"
            + "I: toggle preset interchangeability \n"
            + "Backspace: Delete Preset \n"
            + "C: Clear all selections \n"
            + "Drag Left-Shift: Mass select \n"
            + "P: Promote preset ordering \n";
    /*
     * Free Texture Paint Help
     */

    String freeTextureHelp = "General \n"
            + "======================== \n"
            + "X: Switch Mode \n"
            + "1,2,3,4,5,6: Select Layer \n"
            + "Click: Paint \n"
            + "T: Toggle Brush-Select Mode \n"
            + "B: Cycle 8 Most Recent Brushes \n"
            + "Backspace: Delete \n"
            + "Page-Up/Page-Down: Rotate \n"
            + "End: Rotate 45 Degrees \n"
            + "Home: Reset Angle \n"
            + "CTRL + BACKSPACE: Delete all of current from world. \n"
            + "CTRL + [: Replace all moused over tex with selected tex \n";
    /*
     * Enemy Paint Help
     */

    String enemyHelp = "Enemy Painter \n"
            + "======================== \n"
            + "X: Switch Mode \n"
            + "T: Toggle Brush-Select Mode \n"
            + "Backspace: Delete \n"
            + "C: Create Enemy \n"
            + "V: Toggle spawn delay \n"
            + "R: Set spawn trajectory \n"
            + "1-3: Set spawn leap-in layer \n"
            + "M: Set height to maintain \n"
            + "Shift + M: Disable maintain height \n"
            + "B: Enable Bomb Drops \n"
            + "Shift +B: Disable Bomb Drops \n"
            + "F: Enable Jump to player height \n"
            + "Shift +F: Disable Jump to player height \n"
            + "G: Enable Drop to player height \n"
            + "Shift +G: Disable drop to player height \n"
            + "O: Add/Remove stones \n"
            + "F: Toggle paint from behind \n"

            + "CTRL+O: Navigate through stones \n"
            + "CTRL+Q: Fix out of screen spawn points \n";
    /*
     * Shadow Painter Help
     */
    String shadowHelp = "Shadow Painter \n"
            + "======================== \n"
            + "P: Add point to chain \n"
            + "Backspace: Delete last point in chain \n"
            + "L: Set shadow length \n"
            + "T: Straighten chain \n"
            + "F: Toggle fill \n"
            
            + "+: Increase darkness \n"
            + "-: Decrease darkness \n"

            + "CTRL + F12: delete all shadows \n";

    /*
     * Platform Painter Help
     */
    String platformHelp = "Platform Painter \n"
            + "======================== \n"
            + "Left-Click: place platform \n"
            + "Right-Click: delete platform \n"
            + "N: new colour \n"
            + "+/-: change brush size \n"
            + "Mouse Wheel: change brush \n"
            + "B: lock tile (Behind) \n"
            + "Shift+B: unlock tile (Behind) \n"
            + "F: lock tile (In Front) \n"
            + "Shift+F: unlock tile (In Front) \n"
            + "Z: promote above shadow \n"
            + "Shift+Z: demote \n"
            + "1: paint to background (single mode) \n"
            + "2: paint middleground (3-tier) \n"
            + "3: paint to foreground (single mode) \n";
    /*
     * Interchange Painter Help
     */
    String interchangeHelp = "Interchange Painter \n"
            + "======================== \n"
            + "Left-Click: apply change \n"
            + "Mouse-wheel: cycle changes \n"
            + "T: tile interchange toggler \n";
    /*
     * Texture Select Help
     */
    String textureSelectHelp = "Texture Select \n"
            + "======================== \n"
            + "Right-Click: select source interchange \n"
            + "Left-Click: toggle interchange \n"
            + "T: back to interchange painter \n"
            + "[,]: Page Left, Page Right \n"
            + " (NOTE: remember to make preset interchangeable) \n";
    /*
     * Chunk Painter Help
     */

    String chunkHelp = "Chunk Painter \n"
            + "======================== \n"
            + "Space: cycle chunks \n"
            + "Shift+Space: cycle chunks backwards \n"
            + "V: cycle chunks +10 \n"
            + "Shift+V: cycle chunks backwards -10 \n"
            + "Enter: move to end of chunk \n"
            + "Click: place marker (avoid usually) \n";
   
    /*
     * Pickup Painter Help
     */

    String pickupHelp = "Pickup Painter \n"
            + "======================== \n"
            + "C: create star \n"
            + "CTRL+T: cycle through stars \n"
            + "T (while dragging): bring 3 stars together \n";
    /*
     * Heroic Painter Help
     */
    String heroicHelp = "Heroic Painter \n"
            + "======================== \n"
            + "Mouse Wheel: change node type \n"
            + "C: create star \n"
            + "CTRL+H: cycle through nodes \n"
            + "SHIFT+H: cycle back through nodes \n"
            + "T (while dragging): bring 3 stars together \n";

    /**
     * Supplies the two assets the help panel needs: darkPatch, which is stretched to fill the
     * window minus a 10-pixel margin on every side, and emptyFont, which writes both text columns.
     * MapEditorScreen.render dereferences this on every visible frame without a null check, so it
     * must be set before the H key can show help.
     */
    com.dorsavo.raven.alternating.UiAssets helpRenderer;
    /**
     * Its combined matrix becomes the batch projection for the help panel alone. render places the
     * panel and text in coordinates taken from Gdx.graphics.getWidth and getHeight, with the first
     * text line at the height minus 20. This camera must therefore map those window pixels onto
     * the screen for the panel to cover the window.
     */
    Camera helpCamera;

    /**
     * Stores both references exactly as given, with no null checks and no setup or drawing.
     * visible stays false until the H key is pressed in MapEditorScreen.
     */
    public EditorHelp(com.dorsavo.raven.alternating.UiAssets renderer,
                      Camera camera) {
        this.helpRenderer = renderer;
        this.helpCamera = camera;
    }
}
