/*
 * Ignores all input. Every handler returns false without doing anything, and GameController
 * installs it alone while LOCKED, so keys and touches don't reach the game.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.InputProcessor;

public final class NullInputProcessor implements InputProcessor {
    /**
     * Returning false marks each event as unhandled, which matters only if this processor is ever
     * placed inside a multiplexer.
     */
    @Override
    public final boolean keyDown (int keycode) {
        return false;
    }
    
    @Override
    public final boolean keyUp (int keycode) {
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
