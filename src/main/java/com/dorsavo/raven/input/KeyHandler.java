/*
 * Turns key releases into GameController state changes or back actions on the level screen, from
 * wherever it sits in an input chain. Every method returns false, so each event still goes on to
 * the next processor in the multiplexer.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.dorsavo.raven.GameStates;

public final class KeyHandler implements InputProcessor {
    private GameController owner;
    
    /** Whether the editor keys are active. */
    private boolean editorEnabled;
    
    public KeyHandler (GameController owner, boolean editorEnabled) {
        this.owner = owner;
        this.editorEnabled = editorEnabled;
    }
    
    @Override
    public final boolean keyDown (int keycode) {
        return false;
    }
    
    @Override
    public final boolean keyUp (int keycode) {
        // The editor keys work only when the editor option was enabled at construction.
        if (editorEnabled) {
            if (keycode == Keys.E) {
                GameController controller = owner;
                // E toggles the editor, but entering it is refused while the current stage is a
                // gauntlet.
                if (controller.state == GameStates.EDITING) {
                    controller.setState(GameStates.PLAYING);
                } else {
                    boolean inGauntlet = controller.playerState.getStageInfo() != null && controller.playerState.getStageInfo().isGauntlet();
                    if (!inGauntlet) controller.setState(GameStates.EDITING);
                }
            }
            // K does the same as the back key, but only when the editor is enabled.
            if (keycode == Keys.K) {
                owner.renderer.onBackPressed();
            }
        }
        // BACK is handled even when the editor keys are off.
        if (keycode == Keys.BACK) {
            owner.renderer.onBackPressed();
        }
        return false;
    }
    
    @Override
    public final boolean keyTyped (char character) {
        return false;
    }
    
    @Override
    public final boolean touchDown (int x, int y, int pointer, int button) {
        return false;
    }
    
    @Override
    public final boolean touchUp (int x, int y, int pointer, int button) {
        return false;
    }
    
    @Override
    public final boolean touchDragged (int x, int y, int pointer) {
        return false;
    }
    
    @Override
    public final boolean mouseMoved (int x, int y) {
        return false;
    }
    
    @Override
    public final boolean scrolled (float amountX, float amountY) {
        return false;
    }
}
