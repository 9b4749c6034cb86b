/*
 * Assembles the top HUD: a lives timer, the resource panel and, once the hero owns it, the anvil
 * bar. The constructor adds the first two and runs the anvil check. It then refreshes the timer
 * and the anvil once, so both show current values before the first frame.
 */
package com.dorsavo.raven.hud2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.hud.anvil.AnvilBar;

public final class HudBar extends Group {
	
	public int pendingCount=0;
	
	public ResourcePanel resourcesPanel;
	public NextLifeLabel lifeTimer;
	public AnvilBar anvilBar;
	
	private RavenGame state;
	/**
	 * Keeps the anvil bar from being added more than once when the ownership check runs again.
	 */
	private boolean anvilAdded=false;
	public boolean visible=true;
	
	public HudBar(UiAssets ui, RavenGame game, LevelScreen screen) {
		state = game;
		resourcesPanel = new ResourcePanel(ui, game, screen);
		lifeTimer = new NextLifeLabel(ui, game);
		lifeTimer.setPosition(10,-30);
		anvilBar = new AnvilBar(ui, screen.getViewport(), game);
		anvilBar.setPosition(0, -150);
		
		addActor(lifeTimer);
		addActor(resourcesPanel);
		updateAnvilVisibility();
		lifeTimer.refreshTimer();
		anvilBar.refreshAnvil();
	}

	public void updateAnvilVisibility() {
		boolean owns = state.gamerState.getPermanetPurchases().anvil;
		if (owns && !anvilAdded) {
			anvilAdded = true;
			addActor(anvilBar);
		}
	}

	public void setActive(boolean b) {
		visible = b;
		// Stores the flag in its own public field and turns the panel's per-frame refresh on or
		// off with it.
		resourcesPanel.autoRefresh = b;
	}
}
