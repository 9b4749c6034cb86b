package com.dorsavo.raven.input;

import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

public final class ProfilerOverlay extends h
{
    private RavenGame session;
    private com.badlogic.gdx.f.a.b.e profilerLabel;

    public ProfilerOverlay(RavenGame session, com.badlogic.gdx.utils.c.c camera, UiAssets uiAssets)
    {
        super(camera);
        this.session = session;

        // The label exists only if profiling was on at construction. The per-frame code relies on
        // the flag not being switched on later.
        if (session.settings.profiling)
        {
            profilerLabel = new com.badlogic.gdx.f.a.b.e("asd", new com.badlogic.gdx.f.a.b.e.a(uiAssets.mediumFont, b_2.c));
            profilerLabel.a(1160.0f, 0.0f);
            a(profilerLabel);
        }
    }

    @Override
    public final void a(float delta)
    {
        super.a(delta);

        if (session.settings.profiling)
        {
            profilerLabel.a("" + com.badlogic.gdx.graphics.b.d.c_3);
            com.badlogic.gdx.graphics.b.d.b();
        }
    }
}
