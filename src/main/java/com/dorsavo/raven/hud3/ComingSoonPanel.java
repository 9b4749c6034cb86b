package com.dorsavo.raven.hud3;

import com.dorsavo.raven.alternating.UiAssets;

public final class ComingSoonPanel extends com.badlogic.gdx.f.a.e {
    private com.badlogic.gdx.f.a.b.d panel;
    private com.badlogic.gdx.f.a.b.e message;
    private com.badlogic.gdx.f.a.b.d background;

    /**
     * The background repeats the panel's 200 by 32 size at an offset of -6, -6. The group's size
     * comes from panel alone.
     */
    public ComingSoonPanel(UiAssets assets) {
        background = new com.badlogic.gdx.f.a.b.d(assets.darkPatch);
        panel = new com.badlogic.gdx.f.a.b.d(assets.darkPatch);
        message = new com.badlogic.gdx.f.a.b.e("More to come...", new com.badlogic.gdx.f.a.b.e.a(assets.smallFont, com.badlogic.gdx.graphics.b_2.c));
        panel.d(200f, 32f);
        background.d(200f, 32f);
        background.b(0, 0, 0, 0.4f);
        background.a(-6f, -6f);
        panel.a(0f, 0f);
        message.a(8f, 2f);
        d(panel.f(), panel.j_3);
        c(background);
        c(panel);
        c(message);
    }
}
