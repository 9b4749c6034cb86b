/*
 * Draws the loading bar as a 600x44 back, a cap stretched to the current percent and a front
 * frame, with a percent label that fades in once elapsed passes delay. LoadingOverlay sets delay,
 * fillX and fillY and feeds setPercent every frame.
 */
package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.LoadingAssets;

public final class ProgressBar extends Group {
	private Image background; 
	private Image cap;
	private Image frame;
	private Label percentLabel;

	private float barWidth = 600;
	
	float fillX, fillY;
	float elapsed, delay = .5f;
	
	public ProgressBar(LoadingAssets loadingScreen) {
		background = new Image(loadingScreen.loadingBarBack);
		cap = new Image(loadingScreen.loadingBarMiddle);
		frame = new Image(loadingScreen.loadingBarFront);
		percentLabel = new Label("0 %", new Label.LabelStyle(loadingScreen.loadingFont, Color.WHITE));
		percentLabel.setPosition(270, 20);

		background.setSize(600, 44);
		cap.setHeight(44);
		frame.setSize(600, 44);

		setPercent(0);

		addActor(background);
		addActor(cap);
		addActor(frame);
		addActor(percentLabel);

		updateLabel();
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		elapsed += delta;
		updateLabel();
	}


	private void updateLabel() {
		// Alpha ramps from 0 at delay to 1 half a second later. With the default delay of 0.5, an
		// elapsed time of 0.75 s gives alpha 0.5.
		float slide = (elapsed - delay) / .5f;
		if (slide < 0) slide = 0;
		
		percentLabel.setColor(1, 1, 1, slide);
	}

	public void setPercent(float percent) {
		// Values over 100 are clamped. The cap scales with barWidth, so 42.7 gives 256.2 px and
		// the label "42 %" after truncation.
		if (percent > 100) percent = 100;
		cap.setWidth(barWidth * percent / 100f);
		percentLabel.setText((int)percent + " %");
	}
}
