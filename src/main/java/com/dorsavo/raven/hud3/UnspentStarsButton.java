/*
 * Places a pulsing star button that, after a 0.25 s wait, travels a quarter circle of radius 100
 * around offset over one second, then pulses in scale; clicking it opens the rewards screen's chat
 * panel. Each act also fades the button out once no free stars remain and back in when they
 * return, so its visibility follows hasFreeStars.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;

public final class UnspentStarsButton extends Group {

    /**
     * Shared scratch vector for orbit positions, rewritten before each use.
     */
    private static final Vector2 tmpVector = new Vector2();

    public GlowStar button;

    public boolean pressed = false;

    public float orbitRadius;

    public float orbitAngle;

    public Vector2 offset = new Vector2();

    public float delay = 0f;

    public float pulseTime = 0f;

    public float pulseScale = 1;

    public float orbitProgress = 0f;

    public boolean orbitDone = false;

    public float alpha = 1;

    public boolean fading = false;

    private LevelScreen rewards;

    private RavenGame session;

    public UnspentStarsButton(final UiAssets context, final LevelScreen rewards, RavenGame session) {
        super();
        this.rewards = rewards;
        this.session = session;

        TextureAtlas.AtlasRegion buttonSprite = context.findSprite("ui/progress/unspentStarsButton");
        TextureAtlas.AtlasRegion starGlow = context.findSprite("ui/levelStarShine");

        button = new GlowStar(buttonSprite, starGlow);

        float width = button.getWidth();
        float height = button.getHeight();
        // Centring the button on the group's origin, with its own origin at its centre, makes the
        // orbit place the middle of the star and the pulse scale around it.
        button.setPosition(-width * 0.5f, -height * 0.5f);
        button.setOrigin(width * 0.5f, height * 0.5f);
        addActor(button);
        setSize(width, height);

        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                rewards.showPanel(rewards.chatPanel);
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // delay stops increasing at 0.25; after that the orbit branch runs every frame and keeps
        // resetting the position even once done.
        if (delay < 0.25f) {
            delay += delta;
        } else {
            // There's a little delay before we even start orbiting.
            orbitProgress += delta;
            if (orbitProgress > 1f) {
                orbitProgress = 1f;
                orbitDone = true;
            }

            float prog = Easing.easeInOutSine(orbitProgress / 1f);
            // Eased progress maps to 0–90 degrees, so the star moves from offset + (100, 0) to
            // offset + (0, 100); halfway it is at 45 degrees, about (70.7, 70.7) from offset.
            float azi = prog * 90;

            tmpVector.set(100, 0).rotate(azi).add(offset);
            setPosition(tmpVector.x, tmpVector.y);
        }

        if (orbitDone) {
            // pulseTime wraps within [0, 1) at two cycles per second, and the scale is 1 plus 0.15
            // times the eased value.
            pulseTime += delta / 0.5f;
            while (pulseTime >= 1) {
                pulseTime -= 1;
            }
            pulseScale = 1 + 0.15f * Easing.easeOutInSine(pulseTime);
            button.setScale(pulseScale, pulseScale);
        }

        // While visible the button fades in, or out over one second once no free stars remain;
        // when hidden, it is shown again at alpha 0 as soon as free stars return.
        if (button.isVisible()) {
            if (!hasFreeStars() && !fading) {
                // fading latches while visible and is cleared only when the button is shown again.
                fading = true;
            }
            if (fading) {
                alpha -= delta;
                if (alpha <= 0) {
                    alpha = 0;
                    button.setVisible(false);
                }
                button.setColor(1, 1, 1, alpha);
            } else {
                if (alpha < 1) {
                    alpha += delta;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                }
                button.setColor(1, 1, 1, alpha);
            }

        } else {
            if (hasFreeStars()) {
                button.setVisible(true);
                alpha = 0;
                fading = false;
            }
        }
    }

    /**
     * True while the player's free star count is positive.
     */
    public boolean hasFreeStars() {
        return session.gamerState.getFreeDiamondsStars() > 0;
    }
}
