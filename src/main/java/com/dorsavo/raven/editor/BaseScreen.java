package com.dorsavo.raven.editor;

import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.j;
import com.dorsavo.input.InputController;
import com.dorsavo.tint.TintStack;

/**
 * Base for editor screens. Show and hide hooks default to doing nothing, and touch handlers are
 * empty by default.
 */
public abstract class BaseScreen extends InputController {
    private com.badlogic.gdx.utils.a_2<j> actors = new com.badlogic.gdx.utils.a_2<j>();
    public h uiRoot;
    public void onShow() {}
    public void onHide() {}
    /**
     * The same array is cleared and refilled on every call, so callers should not keep it. bridge
     * always comes first, and uiRoot is added only when set.
     */
    public final com.badlogic.gdx.utils.a_2<j> getActors() {
        actors.d();
        actors.a(bridge);
        if (uiRoot != null) { actors.a(uiRoot); }
        return actors;
    }
    @Override public void update(float delta) { super.update(delta); if (uiRoot != null) { uiRoot.a(delta); } }
    public void touchDown(f actor,float screenX,float screenY,int pointer,int button) {}
    public void touchUp(f actor,float screenX,float screenY,int pointer,int button) {}
    public abstract void draw(k batch);
    public abstract void drawOverlay(k batch,TintStack overrideTints);
    public abstract PainterType getScreenId();
}
