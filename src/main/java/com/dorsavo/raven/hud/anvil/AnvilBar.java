package com.dorsavo.raven.hud.anvil;

import com.badlogic.gdx.f.a.e;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.model.Hero;

public final class AnvilBar extends e {
	
	private com.badlogic.gdx.f.a.b.d frontPlate;
	private com.badlogic.gdx.f.a.b.d flap;
	private float flapBaseY;
	private AnvilFill fill;
	private static float flapOffset=-25;
	private ArmorButton armorButton;
	
	private RavenGame state;
	
	public AnvilBar(UiAssets assets, com.badlogic.gdx.utils.c.c shaper, RavenGame state) {
		this.state = state;
		frontPlate = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/anvil/anvilFrontPlate"));
		flap = new com.badlogic.gdx.f.a.b.d(assets.findSprite("ui/anvil/flap"));
		d(frontPlate.f(), frontPlate.j_3);
		
		fill = new AnvilFill(assets, shaper); 
		// Centred horizontally with one extra unit of offset, 24 up.
		fill.a((f()-fill.f())/2+1,24);
		flapBaseY = 2;
		flap.a((f()-flap.f())/2, flapBaseY);
		
		armorButton = new ArmorButton(assets, state);
		float buttonX = (f()-armorButton.f())/2;
		// tilt holds the rest position. ArmorButton recomputes its position from it every frame,
		// so both values must match.
		armorButton.tilt.a(buttonX,24);
		armorButton.a(buttonX,24);
		
		fill.progress = 1;
		c(flap);
		c(armorButton);
		c(fill);
		c(frontPlate);
	}

	@Override
	public void a(float delta) {
		super.a(delta);
		
		// At full press the flap sits at 2 - 25 = -23.
		flap.b(flapBaseY + flapOffset*armorButton.pressAmount);
	}

	public void refreshAnvil() {
		Hero state = this.state.gamerState;
		// Advance the timer first so the ratio and ready count below are current.
		state.updateAnvilTimer();
		
		//Show how far through our next piece we are
		fill.progress = state.getAnvilTimer().getReadyRatio();
		
		//Show how many pieces we can use AS armor
		ArmorButton button = armorButton;
		int numReady = button.state.gamerState.getAnvilTimer().getNumReady();
		// Any ready piece keeps the button pressed. Zero lets it rise and hides the count, its
		// backing and the icon together.
		button.pressed = numReady;
		if (numReady==0) {
			button.countBack.e_3 = false;
			button.countLabel.e_3 = false;
			button.armorIcon.e_3 = false;
		} else {
			button.countLabel.a(String.valueOf(numReady));
			button.countBack.e_3 = true;
			button.countLabel.e_3 = true;
			button.armorIcon.e_3 = true;
		}
	}
}
