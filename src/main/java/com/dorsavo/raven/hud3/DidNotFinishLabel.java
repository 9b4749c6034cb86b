/*
 * Builds a fixed light-grey "Did Not Finish" text in the small font, inside a group sized to the
 * label.
 */
package com.dorsavo.raven.hud3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.raven.alternating.UiAssets;

/**Grey "Did Not Finish" label**/
public final class DidNotFinishLabel extends Group {
	private Label label;

	public DidNotFinishLabel(UiAssets assets) {
		super();
		label = new Label(
			"Did Not Finish",
			new Label.LabelStyle(assets.smallFont, new Color(.7f, .7f, .7f, 1))
		);
		label.setAlignment(1);
		setSize(label.getWidth(), label.getHeight());
		// The group width was just copied from the label, so the horizontal offset comes out as
		// zero and only the 20-unit rise moves it.
		label.setPosition((getWidth() - label.getWidth()) * .5f, 20);
		addActor(label);
	}
}
