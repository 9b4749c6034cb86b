/*
 * Builds a fixed 200 by 32 dark panel labelled "More to come..." with a translucent copy behind it
 * as a shadow. The group takes the panel's size, so the shadow's offset hangs outside its bounds.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.raven.alternating.UiAssets;

public final class ComingSoonPanel extends Group {
    private Image panel;
    private Label message;
    private Image background;

    public ComingSoonPanel(UiAssets assets) {
        background = new Image(assets.darkPatch);
        panel = new Image(assets.darkPatch);
        message = new Label("More to come...", new Label.LabelStyle(assets.smallFont, Color.WHITE));
        panel.setSize(200f, 32f);
        background.setSize(200f, 32f);
        // Black at 40% opacity and shifted 6 down and left, it reads as a drop shadow. It is added
        // first so it draws under the panel.
        background.setColor(0, 0, 0, 0.4f);
        background.setPosition(-6f, -6f);
        panel.setPosition(0f, 0f);
        message.setPosition(8f, 2f);
        setSize(panel.getWidth(), panel.getHeight());
        addActor(background);
        addActor(panel);
        addActor(message);
    }
}
