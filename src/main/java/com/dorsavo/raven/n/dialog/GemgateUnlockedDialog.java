package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.easing.Easing;
import com.dorsavo.packing.SpriteDrawing;
import com.dorsavo.raven.alternating.TimedTask;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.tint.TintStack;

/**
 * Notice for an opened gemgate. Draws a pulsing additive glow and plays the unlock sound once per
 * show.
 */
public final class GemgateUnlockedDialog extends BasePanel {

	private boolean shown =false;
	private float visibleTime =0;
	private TimedTask unlockSound;

	/** 
	 * Tracks the rows inside of the window.
	 */
	private com.badlogic.gdx.f.a.b.l rootLayout;
	private d gateImage;
	private com.badlogic.gdx.f.a.b.e titleLabel;
	private com.badlogic.gdx.f.a.b.e subtitleLabel;
	private com.badlogic.gdx.f.a.b.m okButton;

	public GemgateUnlockedDialog(UiAssets ui,c baseSkin,TintStack tints)
	{
		super(ui, baseSkin, tints, 460, 470);
		unlockSound =ui.effects.unlockSound;

		glowTexture =ui.findSprite("ui/stoneGateGlow");
				//main rows
		rootLayout =new com.badlogic.gdx.f.a.b.l();
		rootLayout.af =true;

		com.badlogic.gdx.f.a.b.e.a labelStyle =new com.badlogic.gdx.f.a.b.e.a(ui.mediumFont,com.badlogic.gdx.graphics.b_2.c);
		com.badlogic.gdx.f.a.b.e.a smallLabelStyle =new com.badlogic.gdx.f.a.b.e.a(ui.smallFont,com.badlogic.gdx.graphics.b_2.c);
		//build all the components
		gateImage =new d(ui.findSprite("ui/stoneGateOpen"));
		titleLabel =new com.badlogic.gdx.f.a.b.e("Gemgate Unlocked!",labelStyle);
		okButton =new com.badlogic.gdx.f.a.b.m("Okay",ui.fatLargeBlueButton);
		subtitleLabel =new com.badlogic.gdx.f.a.b.e( "",smallLabelStyle);
		rootLayout.c();
		rootLayout.e(titleLabel).a(2).e( 0).c(5);
		rootLayout.w();
		rootLayout.e(subtitleLabel).a(2);
		rootLayout.w();
		rootLayout.e(gateImage).a(2).e(-30).c(15);
		rootLayout.w();

		rootLayout.w();
		rootLayout.e(null).f( 20+ okButton.f());
		rootLayout.e(okButton).d( 5).c( 0).f(15);
		okButton.a(new com.badlogic.gdx.f.a.c.e(){
				@Override
				public void a(com.badlogic.gdx.f.a.f ev, float x)
				{
					close();
				}
			});

		c(rootLayout);
	}  

	private float pulseTimer =0;
	private com.badlogic.gdx.graphics.g2d.l.a glowTexture;
	@Override
	public void a(a batch, float ax) {
		super.a(batch, ax);
		SpriteDrawing.beginAdditive(batch);
		// Scale is 1.5 plus 0.6 times the pulse value, with pulseTimer kept in 0 to 1.
		float scale =1.5f+0.6f*Easing.pulseSine(pulseTimer);
		SpriteDrawing.drawCentered(batch, glowTexture, (f()*0.5f)+g_3, (j_3*0.5f)+h_3, scale, scale);
		SpriteDrawing.endAdditive(batch);
	}

	@Override 
	public void onClose()
	{
		super.onClose(); 
	}

	@Override 
	public void onShow() {
		// Re-arms the unlock sound for each show.
		shown =false;
		visibleTime =0;
	}

	@Override
	public void a(float delta)
	{
		super.a(delta);
		// One pulse cycle takes 10 seconds, since 0.1 × 10 = 1.
		pulseTimer +=0.1f*delta;
		if(isTopOfStack()){
			// Time counts only while this dialog is on top, so the sound waits for dialogs above
			// it to close.
			visibleTime +=delta;
			if(!shown &&visibleTime >0.3f)
			{
				unlockSound.scheduleNext();
				/*play sound once the dialog has been on top for a moment*/
				shown =true;
			}
		} 
		// Wraps pulseTimer back into 0 to 1.
		while(pulseTimer>1){
			pulseTimer -=1;
		}
	} 
}
