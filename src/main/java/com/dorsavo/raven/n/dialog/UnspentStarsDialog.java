/*
 * Builds a small panel with a title, a star image and two buttons, and wires both buttons to close
 * it. "Spend Them!" also asks the level screen to open the inventory. Both are laid out in one
 * shared bottom row.
 */
package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.tint.TintStack;

/**
 * Shown when the player has unspent stars. Offers to go back or to go and spend them.
 */
final public class UnspentStarsDialog extends BasePanel {

	LevelScreen screen;

	public UnspentStarsDialog(UiAssets assets, Viewport skin, TintStack tintStack, LevelScreen levelScreen) {
		super(assets, skin, tintStack, 460, 390);

		// Kept so the spend listener can reach the level screen after the constructor returns.
		this.screen = levelScreen;

		root = new Table();
		root.setFillParent(true);

		Label.LabelStyle mediumStyle = new Label.LabelStyle(assets.mediumFont, Color.WHITE);
		starIcon = new Image(assets.findSprite("ui/progress/starReward"));
		label = new Label("label1.text", mediumStyle);
		backButton = new TextButton("Back", assets.fatLargeBlueButton);

		// The placeholder text passed to the Label constructor is replaced here before the panel
		// is ever drawn.
		label.setText("Unspent stars!");
		spendButton = new TextButton("Spend Them!", assets.fatLargeBlueSmallButton);

		root.clear();
		
		// The title and the star each span two columns, so they centre above the two buttons that
		// share the last row.
		root.add(label).colspan(2).padBottom(50f).padTop(15f); root.row();
		root.add(starIcon).colspan(2); root.row();
		root.add(spendButton).padRight(5f).padTop(20f).padLeft(0f);
		root.add(backButton).padLeft(5f).padTop(20f).padRight(10f);
		
		backButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float amount, float y) {
				close();
			}			
		});

		spendButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float amount, float y) {
				// The panel closes first, and only then is the inventory shown.
				close();
				screen.showInventory();
			}			
		});
		
		addActor(root);
	}
	
	private Table root;
	private Image starIcon;
	private Label label;
	private TextButton backButton;
	private TextButton spendButton;
	
	/**
	 * The empty body means nothing from the base onShow runs for this dialog.
	 */
	@Override
	public void onShow() {
	}

	@Override
	public void onClose() {
		super.onClose();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
}
