package com.dorsavo.raven.hud2;

import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.LifeCountdown;

public final class NextLifeLabel extends com.badlogic.gdx.f.a.e {
	/**
	 * Shared by every instance, so each width is read right after its own measurement.
	 */
	private static com.badlogic.gdx.graphics.g2d.d textMeasurer = new com.badlogic.gdx.graphics.g2d.d();

	private com.badlogic.gdx.f.a.b.d background;
	private com.badlogic.gdx.f.a.b.e label;
	private RavenGame game;
	private UiAssets assets;

	public NextLifeLabel(UiAssets ui, RavenGame game) {
		super();
		this.assets = ui;
		this.game = game;
		
		background = new com.badlogic.gdx.f.a.b.d(ui.tinyBackingPatch);
		background.b(0.1f, 0.1f, 0.3f, 0.4f);
		// The placeholder text only sizes the initial background (text width plus 25).
		label = new com.badlogic.gdx.f.a.b.e("Next life: 30:25", new com.badlogic.gdx.f.a.b.e.a(ui.smallFont, new com.badlogic.gdx.graphics.b_2(1,1,1,1)));
		label.a(12, 4);
	
		d(205, 41);
		c(background);
		c(label);
		
		textMeasurer.a(assets.smallFont,label.s);
		background.d(textMeasurer.b_3+25,41);
	}
	
	public void refreshTimer() {
		Hero state = game.gamerState;
		state.updateTimedLifeGiver(true);
		
		LifeCountdown next = state.getTimeUntilNextFreeLife();
		
		if (state.livesFull()) label.a("full");
		else {
			// Minutes are dropped when zero: 3 min 7 s shows "Next life: 3:07", 45 s shows "Next
			// life: 45".
			String m = next.minutes!=0 ? ""+next.minutes+":" : ""; 
			String s = next.seconds <10 ?  "0"+next.seconds : ""+next.seconds;
			label.a("Next life: "+m+s);
		}
		
		//Calculate the width we'd need... if it's larger or much smaller, resize
		textMeasurer.a(assets.smallFont,label.s);
		float needed = textMeasurer.b_3+25;
		float have = background.f();
		// Grows at once but shrinks only when more than 12 too wide, so the backing doesn't twitch
		// every second: with 150 available, 140 keeps it and 137 resizes.
		if (needed>have || needed<have-12) {
			background.c(needed);
		}
	}
}
