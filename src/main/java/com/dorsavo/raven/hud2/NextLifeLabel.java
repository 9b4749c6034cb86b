/*
 * Shows the time until the next free life, or "full", on a tinted backing sized to the text.
 * refreshTimer advances the hero's life timer and formats the countdown. It then widens or narrows
 * the backing, using a shared text measurer.
 */
package com.dorsavo.raven.hud2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.Countdown;

public final class NextLifeLabel extends Group {
	/**
	 * Static, so every instance shares it; it only measures text and keeps no state per label.
	 */
	private static GlyphLayout textMeasurer = new GlyphLayout();

	private Image background;
	private Label label;
	private RavenGame game;
	private UiAssets assets;

	public NextLifeLabel(UiAssets ui, RavenGame game) {
		super();
		this.assets = ui;
		this.game = game;
		
		background = new Image(ui.tinyBackingPatch);
		background.setColor(0.1f, 0.1f, 0.3f, 0.4f);
		label = new Label("Next life: 30:25", new Label.LabelStyle(ui.smallFont, new Color(1,1,1,1)));
		label.setPosition(12, 4);
	
		setSize(205, 41);
		addActor(background);
		addActor(label);
		
		textMeasurer.setText(assets.smallFont,label.getText());
		// The initial backing fits the placeholder text plus 25 units of margin.
		background.setSize(textMeasurer.width+25,41);
	}
	
	public void refreshTimer() {
		Hero state = game.gamerState;
		state.updateTimedLifeGiver(true);
		
		Countdown next = state.getTimeUntilNextFreeLife();
		
		if (state.livesFull()) label.setText("full");
		else {
			// Minutes appear only when non-zero, and seconds are padded to two digits: 5 min 7 s
			// reads "Next life: 5:07", and 0 min 42 s reads "Next life: 42".
			String m = next.minutes!=0 ? ""+next.minutes+":" : ""; 
			String s = next.seconds <10 ?  "0"+next.seconds : ""+next.seconds;
			label.setText("Next life: "+m+s);
		}
		
		//Calculate the width we'd need... if it's larger or much smaller, resize
		textMeasurer.setText(assets.smallFont,label.getText());
		float needed = textMeasurer.width+25;
		float have = background.getWidth();
		// Grows at once but shrinks only when more than 12 units too wide: with a width of 200,
		// needing 190 keeps 200, while needing 187 shrinks it to 187.
		if (needed>have || needed<have-12) {
			background.setWidth(needed);
		}
	}
}
