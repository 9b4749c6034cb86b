/*
 * Shows a panel when a gem gate opens: a title, an empty subtitle, an open-gate image and an Okay
 * button that closes the panel. A glow sprite is drawn additively over the panel's centre, and its
 * scale pulses from a timer that act keeps wrapped into (0, 1]. Once the panel has been on top of
 * the stack for more than 0.3 seconds, act schedules the unlock sound a single time. onShow clears
 * that timer and flag, so every showing plays the sound again.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

public final class GemgateUnlockedDialog extends BasePanel {

	/**
	 * True once the unlock sound has been scheduled for the current showing.
	 */
	private boolean shown =false;
	/**
	 * Seconds counted only while this panel is on top of the stack, so time spent under another
	 * dialog does not count toward the sound delay.
	 */
	private float visibleTime =0;
	private TimedTask unlockSound;

	/** 
	 * Tracks the rows inside of the window.
	 */
	private Table rootLayout;
	private Image gateImage;
	private Label titleLabel;
	private Label subtitleLabel;
	private TextButton okButton;

	public GemgateUnlockedDialog(UiAssets ui,Viewport baseSkin,TintStack tints)
	{
		super(ui, baseSkin, tints, 460, 470);
		unlockSound =ui.effects.unlockGemGate;

		glowTexture =ui.findSprite("ui/stoneGateGlow");
				//main rows
		rootLayout =new Table();
		rootLayout.setFillParent(true);

		Label.LabelStyle labelStyle =new Label.LabelStyle(ui.mediumFont,Color.WHITE);
		Label.LabelStyle smallLabelStyle =new Label.LabelStyle(ui.smallFont,Color.WHITE);
		//build all the components
		gateImage =new Image(ui.findSprite("ui/stoneGateOpen"));
		titleLabel =new Label("Gemgate Unlocked!",labelStyle);
		okButton =new TextButton("Okay",ui.fatLargeBlueButton);
		subtitleLabel =new Label( "",smallLabelStyle);
		rootLayout.clear();
		rootLayout.add(titleLabel).colspan(2).padBottom( 0).padTop(5);
		rootLayout.row();
		rootLayout.add(subtitleLabel).colspan(2);
		rootLayout.row();
		rootLayout.add(gateImage).colspan(2).padBottom(-30).padTop(15);
		rootLayout.row();

		rootLayout.row();
		rootLayout.add((Actor) null).padRight( 20+ okButton.getWidth());
		rootLayout.add(okButton).padLeft( 5).padTop( 0).padRight(15);
		okButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent ev, float x, float y)
				{
					close();
				}
			});

		addActor(rootLayout);
	}  

	private float pulseTimer =0;
	private TextureAtlas.AtlasRegion glowTexture;
	@Override
	public void draw(Batch batch, float ax) {
		super.draw(batch, ax);
		// Drawn after super.draw so the glow blends over the finished panel. The additive begin
		// and end calls must bracket the draw so later sprites use normal blending.
		SpriteDrawing.beginAdditive(batch);
		// The scale is 1.5 plus 0.6 times the eased pulse value. For example, a pulse value of 0.5
		// gives 1.8.
		float scale =1.5f+0.6f*Easing.pulseSine(pulseTimer);
		SpriteDrawing.drawCentered(batch, glowTexture, (getWidth()*0.5f)+getX(), (getHeight()*0.5f)+getY(), scale, scale);
		SpriteDrawing.endAdditive(batch);
	}

	@Override 
	public void onClose()
	{
		super.onClose(); 
	}

	@Override 
	public void onShow() {
		shown =false;
		visibleTime =0;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		// At 0.1 per second, the timer crosses 1 every 10 seconds. It advances even when the panel
		// is not on top.
		pulseTimer +=0.1f*delta;
		if(isTopOfStack()){
			visibleTime +=delta;
			// The 0.3 second wait counts from when the panel reaches the top of the stack, not
			// from construction.
			if(!shown &&visibleTime >0.3f)
			{
				unlockSound.scheduleNext();
				/*play sound once the dialog has been on top for a moment*/
				shown =true;
			}
		} 
		// Subtracting in a loop handles a large delta. For example, 2.3 becomes 1.3 and then 0.3.
		while(pulseTimer>1){
			pulseTimer -=1;
		}
	} 
}
