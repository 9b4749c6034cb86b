/*
 * Shows lives, armor charges and money as three ResourceButtons laid out over a background.
 * refreshValues copies the hero's values into the buttons and dims each plus button the hero
 * cannot afford. act repeats this every frame, with sounds, while autoRefresh is on. Clicking a
 * plus button opens the matching spending screen for lives or armor, or the results view for
 * money.
 */
package com.dorsavo.raven.hud2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;

public final class ResourcePanel extends Group {

	private Table layout;
	private RavenGame state;
	private Image background;
	private ResourceButton lifeWidget;
	public ResourceButton armorWidget;
	public ResourceButton goldWidget;
	private LevelScreen screen;
	/**
	 * HudBar.setActive switches this; when it is off, the values stay as they are until
	 * refreshValues is called again.
	 */
	boolean autoRefresh = true;
	
	public ResourcePanel(UiAssets ui, RavenGame game, LevelScreen screen) {
		super();
		
		this.screen = screen;
		this.state = game;
		
		background = new Image(ui.findSprite("ui/resourceBack"));
		lifeWidget = new ResourceButton(ui, "ui/resources/lifeHeart", ui.effects.buyLife);
		armorWidget = new ResourceButton(ui, "ui/resources/redArmor", ui.effects.buyArmor);
		goldWidget = new ResourceButton(ui, "ui/resources/resourceGold", ui.effects.coinCollect);
		
		setWidth(background.getWidth());
		setHeight(background.getHeight());
		layout = new Table();
		layout.setFillParent(true);
		// expandX on the two outer cells pushes lives to the left edge and money to the right,
		// leaving armor between them.
		layout.add(lifeWidget).expandX().left().padLeft(10);
		layout.add(armorWidget);
		layout.add(goldWidget).expandX().right().padRight(10);
		// Called without sounds so the starting values play no collect effect; later frames play
		// it only on increases.
		refreshValues(false);
		
		// The background is added first so the table draws over it.
		addActor(background);
		addActor(layout);
		
		lifeWidget.glow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float delta, float y) {
				// Affordability is checked again at click time, so a dimmed plus button opens
				// nothing.
				if (canAffordLife()) ResourcePanel.this.screen.showStory(SpendType.LIFE_TOP_UP);
			}
		});
		
		armorWidget.glow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float delta, float y) {
				if (canAffordArmor()) ResourcePanel.this.screen.showStory(SpendType.ARMOR_CHARGE);
			}
		});
		
		goldWidget.glow.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float delta, float y) {
				// The money button opens the results view with no affordability check.
				ResourcePanel.this.screen.showResults(true);
			}
		});
	}

	public void refreshValues(boolean playSounds) {
		lifeWidget.setLevel(state.gamerState.getLives(), playSounds);
		lifeWidget.setGlow(canAffordLife());
	
		armorWidget.setLevel(state.gamerState.getArmorCharges(), playSounds);
		armorWidget.setGlow(canAffordArmor());
	
		goldWidget.setLevel(state.gamerState.getMoney(), playSounds);
	}

	private boolean canAffordLife() {
		// Any non-zero result counts as affordable.
		return state.gamerState.affordableAndPurchasable(SpendType.LIFE_TOP_UP)!=0;
	}
	
	private boolean canAffordArmor() {
		return state.gamerState.affordableAndPurchasable(SpendType.ARMOR_CHARGE)!=0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (autoRefresh) refreshValues(true);
	}
}
