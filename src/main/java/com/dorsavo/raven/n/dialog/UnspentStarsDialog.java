package com.dorsavo.raven.n.dialog;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.utils.c.c;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.tint.TintStack;

/**
 * Shown when the player has unspent stars. Offers to go back or to go and spend them.
 */
final public class UnspentStarsDialog extends BasePanel {

	/**
	 * Needed after construction because the spend button's listener opens the inventory through
	 * it.
	 */
	LevelScreen screen;

	/**
	 * Fixed size of 460 by 390 is passed to BasePanel. The rows are the label, then the star icon,
	 * then both buttons sharing the last row.
	 */
	public UnspentStarsDialog(UiAssets assets, c skin, TintStack tintStack, LevelScreen levelScreen) {
		super(assets, skin, tintStack, 460, 390);

		this.screen = levelScreen;

		root = new l();
		root.af = true;

		e.a mediumStyle = new e.a(assets.mediumFont, com.badlogic.gdx.graphics.b_2.c);
		starIcon = new d(assets.findSprite("ui/progress/starReward"));
		label = new e("label1.text", mediumStyle);
		backButton = new m("Back", assets.fatLargeBlueButton);

		label.a("Unspent stars!");
		spendButton = new m("Spend Them!", assets.fatLargeBlueSmallButton);

		root.c();
		
		root.e(label).a(2).e(50f).c(15f); root.w();
		root.e(starIcon).a(2); root.w();
		root.e(spendButton).f(5f).c(20f).d(0f);
		root.e(backButton).d(5f).c(20f).f(10f);
		
		backButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(f actor, float amount) {
				close();
			}			
		});

		spendButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(f actor, float amount) {
				// Closing comes before showInventory, so the inventory opens once this dialog is
				// no longer the manager's current panel.
				close();
				screen.showInventory();
			}			
		});
		
		c(root);
	}
	
	private l root;
	private d starIcon;
	private e label;
	private m backButton;
	private m spendButton;
	
	@Override
	public void onShow() {
	}

	@Override
	public void onClose() {
		super.onClose();
	}
	
	@Override
	public void a(float delta) {
		super.a(delta);
	}
	
}
