package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.badlogic.gdx.math.m;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

public final class ArmorButton extends com.badlogic.gdx.f.a.b.a {
	com.badlogic.gdx.f.a.b.d armorIcon;
	e countLabel;
	com.badlogic.gdx.f.a.b.d countBack;
	
	RavenGame state;
	
	private e.a countStyle;
	/**
	 * Rest position, set by AnvilBar.
	 */
	m tilt = new m();
	int pressed = 0;
	float pressAmount = 0;
	
	public ArmorButton(UiAssets assets, RavenGame game) {
		this.state = game;
		com.badlogic.gdx.f.a.b.d back = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/anvil/armorButtonBack")); 
		com.badlogic.gdx.f.a.b.d cover = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/anvil/armorButtonCover")); 
		cover.a(-4, -6);
		
		armorIcon = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/resources/redArmor"));
		armorIcon.a((back.f()-armorIcon.f())*.5f,8);
		
		countStyle = new e.a(assets.smallFont, new b_2(1,1,1,1));
		countLabel = new e("3", countStyle);
		countLabel.a(45, 4);
		countLabel.a(1);
		
		countBack = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/anvil/anvilNumBack"));
		countBack.b(1,1,1,0.5f);
		countBack.b(countLabel.g_3+8, countLabel.h_3+13.5f);
		
		com.badlogic.gdx.f.a.b.a.a_2 offset = new com.badlogic.gdx.f.a.b.a.a_2(null, null, null);
		offset.g=-4;
		offset.h=-4;
		a(offset);
		
		c(back);
		c(armorIcon);
		c(countBack);
		c(countLabel);
		c(cover);
	
		d(back.f(),back.j_3);
		a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(f actor, float delta) {
				// Clicks do nothing unless the anvil can be used.
				if (state.gamerState.canUseAnvil()) state.gamerState.consumeCraftedArmor();
			}
		});
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		
		// Moves 1 per second toward pressed while pieces are ready and back otherwise. It is
		// clamped to 0..1, so a full travel takes one second.
		if (pressed!=0) pressAmount += delta;
		else pressAmount -= delta;
		
		if (pressAmount<0) pressAmount =0;
		if (pressAmount>1) pressAmount =1;
	
		float p = Easing.easeInOutSine(pressAmount);
		// Eased drop of up to 90 below the rest position at full press.
		a(tilt.d, tilt.e-90*p);
	}
}
