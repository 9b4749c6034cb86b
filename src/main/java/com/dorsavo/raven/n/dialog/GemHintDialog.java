/*
 * Shows a panel telling the player that more gemstones are needed to pass, with a stone gate
 * image, a stone pile beside a count label, and one button. What the button does depends on the
 * gem-collection flag in the game's hint state. While that hint has not been shown, onShow labels
 * the button "How?" and hides the corner hint image; a click then pushes a separate hint popup
 * through owner and sets the flag. After that the button reads "Okay" and closes the panel, and
 * the hint image reopens the same popup. The public countLabel keeps its initial text "10/10"
 * unless other code sets it.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.tint.TintStack;

public final class GemHintDialog extends BasePanel {
	public RavenGame gameState;
	private LevelScreen screenState;

	private Image hintButton;
	/**
	 * The popup class has the same simple name as this one, so the type is fully qualified. Both
	 * click listeners share this one instance.
	 */
	com.dorsavo.raven.screens.hints.GemHintDialog gemHintPopup;

	/** 
	 * Tracks the rows inside of the window.
	 */
	private Table rootLayout;
	private Image stoneGateImage;
	private Label titleLabel;
	private TextButton okButton;
	private Image stonePileImage;
	private Label messageLabel;
	public Label countLabel;


	public GemHintDialog(UiAssets ui, Viewport baseSkin, TintStack tints,
			RavenGame screen,LevelScreen screenState) {
		// Fixed 460 x 550 panel size, handed to BasePanel.
		super(ui, baseSkin,tints, 460, 550);
		this.gameState =screen;
		this.screenState =screenState;
		hintButton =new Image(ui.findSprite("ui/power_ups/hintButton"));
		gemHintPopup =new com.dorsavo.raven.screens.hints.GemHintDialog(ui, baseSkin,tints);
		//main rows
		rootLayout =new Table();
		rootLayout.setFillParent(true);
		
		Label.LabelStyle labelStyle =new Label.LabelStyle(ui.mediumFont,Color.WHITE);
		Label.LabelStyle smallLabelStyle =new Label.LabelStyle(ui.smallFont,Color.WHITE);
		//build all the components
		stoneGateImage =new Image(ui.findSprite("ui/stoneGate"));
		titleLabel =new Label("Pilgrim's Pathos",labelStyle);
		okButton =new TextButton("Okay",ui.fatLargeBlueButton);
		stonePileImage =new Image(ui.findSprite("ui/stonePile"));
		messageLabel =new Label("Collect more gemstones to pass.",smallLabelStyle);
		countLabel =new Label("10/10",labelStyle);
		rootLayout.clear();
		rootLayout.add(titleLabel).colspan(2).padBottom( 0).padTop(5);
		rootLayout.row();
		rootLayout.add(messageLabel).colspan(2);
		rootLayout.row();
		rootLayout.add(stoneGateImage).colspan(2).padBottom(-30).padTop(15);
		rootLayout.row();
		//display gem count beside stone pile
		rootLayout.add(stonePileImage).right().padRight(10).padBottom(-10).padTop(-10);
		rootLayout.add(countLabel).left().padLeft(0);
		rootLayout.row();
		
		// An empty left cell, padded by the button's width plus 20, pushes the button toward the
		// right side of the last row.
		rootLayout.add((Actor) null).padRight( 20+ okButton.getWidth());
		rootLayout.add(okButton).padLeft( 5).padTop( 0).padRight(15);
		okButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent ev, float x, float y)
				{
					
					// The flag is read when the click happens. Once it is set, the next onShow
					// switches the button to "Okay" and reveals the hint image.
					if(isHintPending()){
						owner.show(gemHintPopup);
						gameState.gamerState.getHintState().gemCollectionHintsShown =true;
					}else{
						close();
					}
				}
			});
		addActor(rootLayout);
		
		// Added after rootLayout, so scene2d draws it above the table. Its x depends on the width
		// set by the super constructor.
		hintButton.setPosition(getWidth() - 90, 180 );
		hintButton.setSize(64, 64);
		hintButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent ev,float x, float y){
					owner.show(gemHintPopup);
				}
			});
		addActor(hintButton);
	}
	/**
	 * True until the gem-collection hint has been marked as shown in the game's hint state.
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
		if(isHintPending()){
			okButton.setText("How?");
			hintButton.setVisible(false);
		}else{
			okButton.setText("Okay");
			hintButton.setVisible(true);
		}
	}
	@Override
	public void act(float delta){
		super.act(delta);
	} 
}
