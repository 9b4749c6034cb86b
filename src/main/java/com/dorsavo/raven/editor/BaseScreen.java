/*
 * Base for editor screens: an input controller that may also own a scene2d Stage.
 * getInputProcessors hands back the bridge first and then the stage, and update advances the stage
 * after the controller. Subclasses supply world drawing, an overlay pass and a screen identifier.
 */
package com.dorsavo.raven.editor;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.InputProcessor;
import com.dorsavo.input.InputController;
import com.dorsavo.tint.TintStack;

public abstract class BaseScreen extends InputController {
    private Array<InputProcessor> actors = new Array<InputProcessor>();
    public Stage uiRoot;
    public void onShow() {}
    public void onHide() {}
    /**
     * Reuses one array and clears it on every call, so a caller must not keep the result across
     * calls.
     */
    public final Array<InputProcessor> getInputProcessors() {
        actors.clear();
        actors.add(bridge);
        if (uiRoot != null) { actors.add(uiRoot); }
        return actors;
    }
    @Override public void update(float delta) { super.update(delta); if (uiRoot != null) { uiRoot.act(delta); } }
    public void touchDown(InputEvent actor,float screenX,float screenY,int pointer,int button) {}
    public void touchUp(InputEvent actor,float screenX,float screenY,int pointer,int button) {}
    public abstract void draw(SpriteBatch batch);
    public abstract void drawOverlay(SpriteBatch batch,TintStack overrideTints);
    public abstract PainterType getScreenId();
}
