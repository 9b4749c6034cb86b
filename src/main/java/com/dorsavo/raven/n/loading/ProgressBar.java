package com.dorsavo.raven.n.loading;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.LoadingAssets;

public final class ProgressBar extends com.badlogic.gdx.f.a.e {
	private d background; 
	private d cap;
	private d frame;
	private e percentLabel;

	private float barWidth = 600;
	
	float fillX, fillY;
	float elapsed, delay = .5f;
	
	public ProgressBar(LoadingAssets loadingScreen) {
		background = new d(loadingScreen.loadingBarBack);
		cap = new d(loadingScreen.loadingBarMiddle);
		frame = new d(loadingScreen.loadingBarFront);
		percentLabel = new e("0 %", new e.a(loadingScreen.loadingFont, b_2.c));
		percentLabel.a(270, 20);

		background.d(600, 44);
		cap.d(44);
		frame.d(600, 44);

		// Called before the children are added, so the cap starts empty and the label reads "0 %".
		setPercent(0);

		c(background);
		c(cap);
		c(frame);
		c(percentLabel);

		updateLabel();
	}

	@Override
	public void a(float delta) {
		super.a(delta);

		elapsed += delta;
		updateLabel();
	}


	/**
	 * Alpha stays 0 until elapsed passes delay, then rises over 0.5 s; with delay 3.3 it reaches 1
	 * at 3.8 s.
	 */
	private void updateLabel() {
		float slide = (elapsed - delay) / .5f;
		if (slide < 0) slide = 0;
		
		percentLabel.b(1, 1, 1, slide);
	}

	/**
	 * Values above 100 are clamped; the cap gets barWidth * percent / 100, e.g. 50 gives 300 of
	 * 600. The label drops the fraction.
	 */
	public void setPercent(float percent) {
		if (percent > 100) percent = 100;
		cap.c(barWidth * percent / 100f);
		percentLabel.a((int)percent + " %");
	}
}
