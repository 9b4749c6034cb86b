/*
 * A stage that, when the profiling setting is on, enables a GL profiler and shows its draw-call
 * count in a label at x 1160. Each act updates the label and then resets the profiler, so the
 * shown number covers the GL calls since the previous act.
 */
package com.dorsavo.raven.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

public final class ProfilerOverlay extends Stage
{
    private RavenGame session;
    private Label profilerLabel;
    /** Counts GL calls while profiling is on. */
    private GLProfiler profiler;

    public ProfilerOverlay(RavenGame session, com.badlogic.gdx.utils.viewport.Viewport camera, UiAssets uiAssets)
    {
        super(camera);
        this.session = session;

        if (session.settings.profiling)
        {
            profiler = new GLProfiler(Gdx.graphics);
            profiler.enable();
            // The initial label text is replaced on the first act.
            profilerLabel = new Label("asd", new Label.LabelStyle(uiAssets.mediumFont, Color.WHITE));
            profilerLabel.setPosition(1160.0f, 0.0f);
            addActor(profilerLabel);
        }
    }

    @Override
    public final void act(float delta)
    {
        super.act(delta);

        if (session.settings.profiling)
        {
            profilerLabel.setText("" + profiler.getDrawCalls());
            profiler.reset();
        }
    }
}
