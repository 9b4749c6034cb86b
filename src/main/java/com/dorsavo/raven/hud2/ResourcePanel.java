package com.dorsavo.raven.hud2;

import com.badlogic.gdx.f.a.b.l;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.item.effect.SpendType;

public final class ResourcePanel extends com.badlogic.gdx.f.a.e {

	private l layout;
	private RavenGame state;
	private com.badlogic.gdx.f.a.b.d background;
	private ResourceButton lifeWidget;
	public ResourceButton armorWidget;
	public ResourceButton goldWidget;
	private LevelScreen screen;
	/**
	 * While true, every frame re-reads the values with sounds on. HudBar.setActive switches it.
	 */
	boolean autoRefresh = true;
	
	public ResourcePanel(UiAssets ui, RavenGame game, LevelScreen screen) {
		super();
		
		this.screen = screen;
		this.state = game;
		
		background = new com.badlogic.gdx.f.a.b.d(ui.findSprite("ui/resourceBack"));
		lifeWidget = new ResourceButton(ui, "ui/resources/lifeHeart", ui.effects.lifeCollect);
		armorWidget = new ResourceButton(ui, "ui/resources/redArmor", ui.effects.armorCollect);
		goldWidget = new ResourceButton(ui, "ui/resources/resourceGold", ui.effects.goldCollect);
		
		c(background.f());
		d(background.j_3);
		layout = new l();
		layout.af = true;
		layout.e(lifeWidget).k().g().d(10);
		layout.e(armorWidget);
		layout.e(goldWidget).k().i().f(10);
		// Sounds are off so the starting values don't play collect effects.
		refreshValues(false);
		
		c(background);
		c(layout);
		
		lifeWidget.glow.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f actor, float delta) {
				// Affordability is checked again at tap time rather than trusting the glow's
				// dimmed state.
				if (canAffordLife()) ResourcePanel.this.screen.showStory(SpendType.LIFE_TOP_UP);
			}
		});
		
		armorWidget.glow.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f actor, float delta) {
				if (canAffordArmor()) ResourcePanel.this.screen.showStory(SpendType.ARMOR_CHARGE);
			}
		});
		
		goldWidget.glow.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(com.badlogic.gdx.f.a.f actor, float delta) {
				// Gold has no affordability check and always opens the results.
				ResourcePanel.this.screen.showResults(true);
			}
		});
	}

	public void refreshValues(boolean playSounds) {
		lifeWidget.setLevel(state.gamerState.getLives(), playSounds);
		lifeWidget.setGlow(canAffordLife());
	
		armorWidget.setLevel(state.gamerState.getArmorCharges(), playSounds);
		armorWidget.setGlow(canAffordArmor());
	
		// Gold never calls setGlow, so its glow keeps its initial color.
		goldWidget.setLevel(state.gamerState.getMoney(), playSounds);
	}

	private boolean canAffordLife() {
		// Any nonzero result counts as affordable.
		return state.gamerState.affordableAndPurchasable(SpendType.LIFE_TOP_UP)!=0;
	}
	
	private boolean canAffordArmor() {
		return state.gamerState.affordableAndPurchasable(SpendType.ARMOR_CHARGE)!=0;
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		// Polling every frame is fine because setLevel returns early unless the effective value
		// changed.
		if (autoRefresh) refreshValues(true);
	}
}
