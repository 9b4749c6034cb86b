package com.dorsavo.raven.ui.score;

import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.hud2.LifeCounter;
import com.dorsavo.raven.store.GlowPulseImage;

/**
 * a simple score item
 */
public final class ScoreItem extends e {
	/** private reference to the score icon */
	private GlowPulseImage icon;
	
	/** private reference to the score string */
	private com.badlogic.gdx.f.a.b.e label;
	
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
		label = new com.badlogic.gdx.f.a.b.e("x999", new com.badlogic.gdx.f.a.b.e.a(assets.smallFont, b_2.c));
		
		//configure icon
		icon.repeat = false;
		icon.fadeDuration = 0.75f;
		// The offsets from the constructor apply to the icon only; the label position is fixed.
		icon.a(x, y);
		
		//configure label
		label.a(40f, 4f);
		
		//add image
		c(icon);
		c(label);
		
		//add a listener
		a(new com.badlogic.gdx.f.a.c.e(){
			@Override
			public final void a(com.badlogic.gdx.f.a.f event, float value){
				//nothing to do
			}
		});
		
		//default value
		setValue(1);
		
		//resize to fit icon and label
		d(label.f() + 40f, 37f);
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
	public final void a(float delta){
		//call super
		super.a(delta);
	}
	
	/**
	 * The batch color is set before drawing, so a color left on the batch by earlier drawing does
	 * not carry into the icon and label.
	 */
	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha){
		//set original color
		batch.a(b_2.c);
		
		//call super
		super.a(batch, alpha);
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
			label.a(current);
			
			//update value
			lastValue = value;
		}
	}
}
