/*
 * Shows an armor button that slides down while crafted pieces are waiting, and consumes one when
 * clicked. AnvilBar writes the ready count into pressed and shows or hides the icon, the count and
 * its backing. act turns that count into pressAmount, which moves the button. AnvilBar also reads
 * pressAmount to move its flap.
 */
package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;

public final class ArmorButton extends Button {
	Image armorIcon;
	Label countLabel;
	Image countBack;
	
	RavenGame state;
	
	private Label.LabelStyle countStyle;
	/**
	 * Rest position; act sets the real position from it every frame, so plain setPosition calls
	 * are overwritten.
	 */
	Vector2 tilt = new Vector2();
	int pressed = 0;
	/**
	 * Kept in 0..1; it rises while pressed is non-zero and falls otherwise, at one unit per
	 * second.
	 */
	float pressAmount = 0;
	
	public ArmorButton(UiAssets assets, RavenGame game) {
		this.state = game;
		Image back = new Image(assets.findSprite("ui/anvil/armorButtonBack")); 
		Image cover = new Image(assets.findSprite("ui/anvil/armorButtonCover")); 
		cover.setPosition(-4, -6);
		
		armorIcon = new Image(assets.findSprite("ui/resources/redArmor"));
		armorIcon.setPosition((back.getWidth()-armorIcon.getWidth())*.5f,8);
		
		countStyle = new Label.LabelStyle(assets.smallFont, new Color(1,1,1,1));
		countLabel = new Label("3", countStyle);
		countLabel.setPosition(45, 4);
		countLabel.setAlignment(1);
		
		countBack = new Image(assets.findSprite("ui/anvil/anvilNumBack"));
		countBack.setColor(1,1,1,0.5f);
		// Placed relative to the label, so the backing follows if the label's position is changed.
		countBack.setPosition(countLabel.getX()+8, countLabel.getY()+13.5f);
		
		// Empty drawables; the style only supplies the pressed offset, which shifts the children 4
		// units left and down while the button is held.
		Button.ButtonStyle offset = new Button.ButtonStyle(null, null, null);
		offset.pressedOffsetX=-4;
		offset.pressedOffsetY=-4;
		setStyle(offset);
		
		addActor(back);
		addActor(armorIcon);
		addActor(countBack);
		addActor(countLabel);
		addActor(cover);
	
		setSize(back.getWidth(),back.getHeight());
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float delta, float y) {
				// Nothing is consumed unless the hero can use the anvil at the moment of the
				// click.
				if (state.gamerState.canUseAnvil()) state.gamerState.consumeCraftedArmor();
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (pressed!=0) pressAmount += delta;
		else pressAmount -= delta;
		
		if (pressAmount<0) pressAmount =0;
		if (pressAmount>1) pressAmount =1;
	
		float p = Easing.easeInOutSine(pressAmount);
		// Drops the button below its rest position by 90 units times the eased press amount.
		setPosition(tilt.x, tilt.y-90*p);
	}
}
