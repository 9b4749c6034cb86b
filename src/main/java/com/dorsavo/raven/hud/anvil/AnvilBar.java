/*
 * Builds the anvil widget from a back flap, an armor button, a circular progress fill and a front
 * plate. They are added in that order, so each later actor draws over the earlier ones.
 * refreshAnvil copies the hero's anvil timer into the fill's progress and the button's ready
 * count. act then moves the flap from the button's press animation, so the two move together.
 */
package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;

public final class AnvilBar extends Group {
	
	private Image frontPlate;
	private Image flap;
	private float flapBaseY;
	private AnvilFill fill;
	/**
	 * Static, so every bar shares it; at full press the flap sits 25 units below flapBaseY, for
	 * example 2 - 25 = -23.
	 */
	private static float flapOffset=-25;
	private ArmorButton armorButton;
	
	private RavenGame state;
	
	public AnvilBar(UiAssets assets, com.badlogic.gdx.utils.viewport.Viewport shaper, RavenGame state) {
		this.state = state;
		frontPlate = new Image(assets.findSprite("ui/anvil/anvilFrontPlate"));
		flap = new Image(assets.findSprite("ui/anvil/flap"));
		setSize(frontPlate.getWidth(), frontPlate.getHeight());
		
		fill = new AnvilFill(assets, shaper); 
		fill.setPosition((getWidth()-fill.getWidth())/2+1,24);
		flapBaseY = 2;
		flap.setPosition((getWidth()-flap.getWidth())/2, flapBaseY);
		
		armorButton = new ArmorButton(assets, state);
		float buttonX = (getWidth()-armorButton.getWidth())/2;
		// tilt keeps the button's rest position, which the button's act offsets downward each
		// frame.
		armorButton.tilt.set(buttonX,24);
		armorButton.setPosition(buttonX,24);
		
		// The fill starts full until the first refreshAnvil call reads the real ratio.
		fill.progress = 1;
		addActor(flap);
		addActor(armorButton);
		addActor(fill);
		addActor(frontPlate);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Uses the raw, uneased press amount, so the flap moves linearly while the button eases.
		flap.setY(flapBaseY + flapOffset*armorButton.pressAmount);
	}

	public void refreshAnvil() {
		Hero state = this.state.gamerState;
		state.updateAnvilTimer();
		
		//Show how far through our next piece we are
		fill.progress = state.getAnvilTimer().getReadyRatio();
		
		//Show how many pieces we can use AS armor
		ArmorButton button = armorButton;
		// pressed stores the count itself; the button only tests it against zero to decide which
		// way to animate.
		int numReady = button.state.gamerState.getAnvilTimer().getNumReady();
		button.pressed = numReady;
		if (numReady==0) {
			button.countBack.setVisible(false);
			button.countLabel.setVisible(false);
			button.armorIcon.setVisible(false);
		} else {
			button.countLabel.setText(String.valueOf(numReady));
			button.countBack.setVisible(true);
			button.countLabel.setVisible(true);
			button.armorIcon.setVisible(true);
		}
	}
}
