package com.dorsavo.raven.ui.score;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.hud2.LifeCounter;
import com.dorsavo.raven.store.GlowPulseImage;

/**
 * a simple score item
 */
public final class ScoreItem extends Group {
	/** private reference to the score icon */
	private GlowPulseImage icon;
	
	/** private reference to the score string */
	private Label label;
	
	/** private reference to the score */
	private LifeCounter counter;
	
	/** private tracks the last displayed value */
	private int lastValue = -1;
	
	/** reference to the task handed in at construction */
	private TimedTask kind;
	
	/**
	 * creates a new simple score item
	 * @param assets reference to ui assets
	 * @param kind the sprite name of the icon
	 * @param kindHandler the task kept by this item
	 * @param x the xoffset for the image
	 * @param y the yoffset for the image
	 */
	public ScoreItem(UiAssets assets, String kind, TimedTask kindHandler, float x, float y){
		//save value
		this.kind = kindHandler;
		
		//create counter
		counter = new LifeCounter();
		
		//create icon
		icon = new GlowPulseImage(assets.findSprite(kind), assets.findSprite(kind));
		
		//create label
		label = new Label("x999", new Label.LabelStyle(assets.smallFont, Color.WHITE));
		
		//configure icon
		icon.repeat = false;
		icon.fadeDuration = 0.75f;
		// The offsets from the constructor apply to the icon only; the label position is fixed.
		icon.setPosition(x, y);
		
		//configure label
		label.setPosition(40f, 4f);
		
		//add image
		addActor(icon);
		addActor(label);
		
		//add a listener
		addListener(new ClickListener(){
			@Override
			public final void clicked(InputEvent event, float value, float y){
				//nothing to do
			}
		});
		
		//default value
		setValue(1);
		
		//resize to fit icon and label
		setSize(label.getWidth() + 40f, 37f);
	}
	
	/**
	 * construction helper to create simple item
	 * @param assets reference to ui assets
	 * @param kind string value corisponding to the icon
	 * @param kindHandler the task kept by this item
	 */
	public ScoreItem(UiAssets assets, String kind, TimedTask kindHandler){
		// Zero offsets leave the icon at the item's origin.
		this(assets, kind, kindHandler, 0f, 0f);
	}
	
	@Override
	public final void act(float delta){
		//call super
		super.act(delta);
	}
	
	/**
	 * The batch color is set before drawing, so a color left on the batch by earlier drawing does
	 * not carry into the icon and label.
	 */
	@Override
	public final void draw(Batch batch, float alpha){
		//set original color
		batch.setColor(Color.WHITE);
		
		//call super
		super.draw(batch, alpha);
	}
	
	/**
	 * helper method to set the current value
	 * @param value the new value to be displayed
	 */
	public final void setValue(int value){
		//set the counter data
		counter.current = value;
		
		//get the value
		value = counter.getEffective();
		
		//check the value
		if (value != lastValue){
			//create new value
			String current = "x" + value;
			
			//set text
			label.setText(current);
			
			//update value
			lastValue = value;
		}
	}
}
