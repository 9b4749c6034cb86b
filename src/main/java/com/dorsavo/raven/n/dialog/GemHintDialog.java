package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.ui.dialog.hints.GemHintPopup;
import com.dorsavo.tint.TintStack;

/**
 * Stone gate notice asking for more gemstones. Offers a hint popup the first time.
 */
public final class GemHintDialog extends BasePanel {
	public RavenGame gameState;
	private LevelScreen screenState;

	private d hintButton;
	GemHintPopup gemHintPopup;

	/** 
	 * Tracks the rows inside of the window.
	 */
	private com.badlogic.gdx.f.a.b.l rootLayout;
	private d stoneGateImage;
	private com.badlogic.gdx.f.a.b.e titleLabel;
	private com.badlogic.gdx.f.a.b.m okButton;
	private d stonePileImage;
	private com.badlogic.gdx.f.a.b.e messageLabel;
	public com.badlogic.gdx.f.a.b.e countLabel;


	public GemHintDialog(UiAssets ui, c baseSkin, TintStack tints,
			RavenGame screen,LevelScreen screenState) {
		super(ui, baseSkin,tints, 460, 550);
		this.gameState =screen;
		this.screenState =screenState;
		hintButton =new d(ui.findSprite("ui/power_ups/hintButton"));
		gemHintPopup =new GemHintPopup(ui, baseSkin,tints);
		//main rows
		rootLayout =new com.badlogic.gdx.f.a.b.l();
		rootLayout.af =true;
		
		com.badlogic.gdx.f.a.b.e.a labelStyle =new com.badlogic.gdx.f.a.b.e.a(ui.mediumFont,com.badlogic.gdx.graphics.b_2.c);
		com.badlogic.gdx.f.a.b.e.a smallLabelStyle =new com.badlogic.gdx.f.a.b.e.a(ui.smallFont,com.badlogic.gdx.graphics.b_2.c);
		//build all the components
		stoneGateImage =new d(ui.findSprite("ui/stoneGate"));
		titleLabel =new com.badlogic.gdx.f.a.b.e("Pilgrim's Pathos",labelStyle);
		okButton =new com.badlogic.gdx.f.a.b.m("Okay",ui.fatLargeBlueButton);
		stonePileImage =new d(ui.findSprite("ui/stonePile"));
		messageLabel =new com.badlogic.gdx.f.a.b.e("Collect more gemstones to pass.",smallLabelStyle);
		countLabel =new com.badlogic.gdx.f.a.b.e("10/10",labelStyle);
		rootLayout.c();
		rootLayout.e(titleLabel).a(2).e( 0).c(5);
		rootLayout.w();
		rootLayout.e(messageLabel).a(2);
		rootLayout.w();
		rootLayout.e(stoneGateImage).a(2).e(-30).c(15);
		rootLayout.w();
		//display gem count beside stone pile
		rootLayout.e(stonePileImage).i().f(10).e(-10).c(-10);
		rootLayout.e(countLabel).g().d(0);
		rootLayout.w();
		
		rootLayout.e(null).f( 20+ okButton.f());
		rootLayout.e(okButton).d( 5).c( 0).f(15);
		okButton.a(new com.badlogic.gdx.f.a.c.e(){
				@Override
				public void a(com.badlogic.gdx.f.a.f ev, float x)
				{
					
					// The first press shows the hint and marks it shown, so later presses close
					// the dialog.
					if(isHintPending()){
						owner.show(gemHintPopup);
						gameState.gamerState.getHintState().gemCollectionHintsShown =true;
					}else{
						close();
					}
				}
			});
		c(rootLayout);
		
		hintButton.a(f() - 90, 180 );
		hintButton.d(64, 64);
		hintButton.a(new com.badlogic.gdx.f.a.c.e(){
				@Override
				public void a(com.badlogic.gdx.f.a.f ev,float x){
					owner.show(gemHintPopup);
				}
			});
		c(hintButton);
	}
	/**
	 * True until the gem collection hint has been shown once.
	 */
	boolean isHintPending(){
		return !gameState.gamerState.getHintState().gemCollectionHintsShown;
	}
	@Override 
	public void onClose()
	{
		super.onClose(); 
	}
	@Override 
	public void onShow() {
		// The button reads "How?" while the hint is still pending, and "Okay" after it has been
		// shown.
		if(isHintPending()){
			okButton.a("How?");
			hintButton.e_3 =false;
		}else{
			okButton.a("Okay");
			hintButton.e_3 =true;
		}
	}
	@Override
	public void a(float delta){
		super.a(delta);
	} 
}
