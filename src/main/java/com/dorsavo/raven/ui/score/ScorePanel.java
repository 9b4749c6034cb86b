package com.dorsavo.raven.ui.score;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dorsavo.easing.Easing;
import com.dorsavo.raven.alternating.UiAssets;

/**
 * a panel that keeps track of the player's scores
 */
public final class ScorePanel extends Table {
	/** references to the score items */
	public ScoreItem starCount, diamondCount, stoneCount, heroicTokenCount;
	
	/** private references to back image */
	private Image backImage;
	
	/** remaining values for animation */
	private float elapsed = 0f, startX, startY, slideDistance = 100f;
	
	/**
	 * initializes a score panel
	 * @param assets reference to all ui assets
	 * @param startX the x that the right side of the panel is anchored to
	 * @param startY the y that the top of the panel is anchored to
	 */
	public ScorePanel(UiAssets assets, float startX, float startY){
		//initialize back image
		backImage = new Image(assets.findSprite("ui/resources/score/back"));
		
		//resize container
		setSize(backImage.getWidth(), backImage.getHeight());
		
		//calculate start position
		startX -= getWidth() - 24;
		// Move the anchor back by the width less 24 and by the height less 24. For example, an anchor x of 1280
		// with a width of 200 gives a startX of 1104.
		startY -= getHeight() - 24;
		
		//save resting position
		this.startX = startX;
		// This is the resting position; both the slide in act(delta) and the reset in reset() are
		// offsets from it.
		this.startY = startY;
		
		//initialize score items
		starCount 	 = new ScoreItem(assets, "ui/resources/score/star", assets.effects.expBlip);
		// Only the diamond and gems items get image offsets; star and token use the zero offset
		// constructor. All four share assets.effects.expBlip.
		diamondCount  = new ScoreItem(assets, "ui/resources/score/diamond", assets.effects.expBlip, 3f, -3f);
		stoneCount     = new ScoreItem(assets, "ui/resources/score/gems", assets.effects.expBlip, 2f, 2f);
		heroicTokenCount    = new ScoreItem(assets, "ui/resources/score/heroicToken", assets.effects.expBlip);
		
		//add back image
		addActor(backImage);
		
		//add score items
		add(starCount).left().padLeft(5f).padTop(-3f); row();
		add(diamondCount).left().padLeft(5f); row();
		add(stoneCount).left().padLeft(5f); row();
		add(heroicTokenCount).left().padLeft(5f);
		
		//set initial position
		reset();
	}
	
	/**
	 * slides the panel from its offset position into its resting position
	 * @param delta time since last update
	 */
	@Override
	public final void act(float delta){
		//call super
		super.act(delta);
		
		//update elapsed
		elapsed += delta;
		
		//clamp elapsed
		if (elapsed > 0.5f){
			// Clamping keeps the ease input at or below 1, so after half a second the panel stays
			// at its resting position.
			elapsed = 0.5f;
		}
		
		//calculate easing
		float e = Easing.easeInSine(elapsed / 0.5f);
		
		//move panel
		setPosition(startX + (1f - e) * slideDistance, startY);
	}
	
	/**
	 * resets elapsed to zero and sets
	 * the current position of the 
	 * ScorePanel.
	 */
	@Override
	public final void reset(){
		elapsed = 0f;
		
		// Starts slideDistance (100) right of the resting position. With elapsed back at zero, the
		// next updates slide the panel in again.
		setPosition(startX + slideDistance, startY);
	}
}
