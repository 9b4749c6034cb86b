/*
 * Presents a confirm dialog for spending gold on one SpendType. select has to run first. It reads
 * the recommended count and the affordable maximum from the shop Hero, rebuilds the whole table
 * and styles the buttons, and onShow repeats it for the current selection. The plus and minus
 * listeners move count between 1 and maxCount and call refreshButtons to redraw the labels and dim
 * the limits. onYes either routes to the gold store when nothing is affordable, or charges cost
 * times count to the overlay game's Hero, applies the spend and closes.
 */
package com.dorsavo.raven.item.effect;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.raven.n.dialog.HeroicRouletteDialog;
import com.dorsavo.raven.store.StorePanel;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.tint.TintStack;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class BuyXDialog extends ConfirmDialog {
	private UiAssets host;
	private LevelScreen gameScreen;
	
	/**
	 * Null until select runs. onYes and updateTotalLabel both read its cost, so select has to come
	 * before them.
	 */
	SpendType selected;
	
	private Hero shop;
	
	private Image goldIcon;
	private Label totalLabel, countLabel;
	private Label leftLabel, rightLabel;
	
	private Button plusButton, minusButton;
	
	
	/**
	 * Upper bound for count, taken from the shop's affordable-and-purchasable number; 0 means
	 * nothing can be bought.
	 */
	private int maxCount;
	/**
	 * Units to buy. The buttons keep it between 1 and maxCount, but select stores whatever the
	 * shop recommends.
	 */
	int count;
	/**
	 * Chooses between the compact "x<total>" label and the "cost x count = total" breakdown for
	 * counts above 1.
	 */
	private boolean showTotal = false;
	
	/**
	 * Only builds actors and wires listeners. The table is laid out later by select, because the
	 * layout depends on the chosen type.
	 */
	public BuyXDialog(UiAssets assets, Viewport uiSkin, TintStack tint, Hero shop, LevelScreen gameScreen) {
		super(assets, uiSkin, tint, 410, 400);		
		
		label.setText("Buy X?");
		
		host = assets;
		this.gameScreen = gameScreen;
		this.shop  = shop;
		
		goldIcon = new Image(assets.findSprite("ui/babyGold"));
		totalLabel = new Label("x", label.getStyle());
		countLabel = new Label("x", label.getStyle());
		leftLabel= new Label("", label.getStyle());
		rightLabel = new Label("", label.getStyle());
		
		plusButton = new Button(assets.plusButton);
		minusButton = new Button(assets.minusButton);
		
		// The increment is guarded, so count stays at or below maxCount; refreshButtons then
		// redraws both labels and the dimming.
		plusButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float x, float y) {
				if (canIncrement()) {
					count++;
					refreshButtons();
				}
			}
		});
		minusButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent actor, float x, float y) {
				if (canDecrement()) {
					count--;
					refreshButtons();
				}
			}
		});		
	}

	/**
	 * A button is drawn at 35% alpha when its step is not allowed. For example, count 1 of
	 * maxCount 3 dims minus and leaves plus white.
	 */
	private void refreshButtons() {
		updateCountLabel();
		updateTotalLabel();
		if (!canIncrement()) {
			plusButton.setColor(1, 1, 1, .35f);
		} else {
			plusButton.setColor(Color.WHITE);
		}
		if (!canDecrement()) {
			minusButton.setColor(1, 1, 1, .35f);
		} else {
			minusButton.setColor(Color.WHITE);
		}
	}

	@Override
	public void onShow() {
		super.onShow();
		if (selected != null) {
			select(selected);
		}
	}
	
	private boolean canDecrement() {
		// Through the minus button, count never drops below 1.
		return count > 1;
	}

	private boolean canIncrement() {
		return count < maxCount;
	}

	@Override public void onYes() {
		// With maxCount 0 the yes button reads "Buy Gold" and no gold is spent. The store panel is
		// scrolled to the top, then either revealed by closing, when the owner already holds it as
		// a screen, or reached through showResults(false).
		if (cannotAfford()) {
			// get to purchase screen
			StorePanel stonePanel = gameScreen.stonePanel;
			stonePanel.scrollToTop();
			if (owner.screens.contains(stonePanel)) {
				close();
			} else {
				gameScreen.showResults(false);
			}
			return;
		}
		// nothing to buy?
		if (count == 0) return;
		
		// charge the gold, then apply the purchase
		GameContext c = gameScreen.overlay;
		Hero hero = c.game.gamerState;
		// Gold for all units is charged once, before the effect is applied. For example,
		// ARMOR_CHARGE at cost 2 with count 3 spends 6 and adds 3 charges.
		hero.spend(selected.cost * count);
		switch (selected) {
			case LIFE_TOP_UP:
				hero.addLives(count);
				break;
			// Sets the forced spinner bonus to -1, then rerolls the roulette panel once.
			case REROLL: {
				HeroicRouletteDialog roulette = c.screen.levelPanel;
				roulette.gameState.setForcedSpinnerBonus(-1);
				roulette.reroll();
				break;
			}
			case STAR_RESET:
				c.game.gamerState.reassignStars();
				break;
			case ARMOR_CHARGE:
				c.game.gamerState.addArmorCharge(count);
				break;
			case THUNDER_HAMMER:
				c.game.gamerState.grantThunderHammer();
				break;
			case SILVER_ARMOR:
				c.game.gamerState.grantSilverAmor();
				break;
			// The BETA types set a permanent-purchase flag instead of calling a grant method.
			case BETA_ANVIL:
				c.game.gamerState.getPermanetPurchases().anvil = true;
				break;
			case BETA_PROSPECTOR:
				c.game.gamerState.getPermanetPurchases().prospector = true;
				break;
			case BETA_LIFE_GIVER:
				c.game.gamerState.getPermanetPurchases().lifeGiver = true;
				break;
			default:
				break;
		}
		// Runs after the switch, so it sees the purchase already applied.
		hero.goldspendOrPurchaseHappened();
		
		close();
	}
	@Override public void onNo() {
		close();
	}
	
	/**
	 * Rebuilds the dialog for type. The table is cleared and refilled row by row with the title,
	 * the minus/icon/plus block, the total, then yes and no. Count and maxCount must be stored
	 * before the labels and refreshButtons read them.
	 */
	public void select(SpendType type) {
		// setup for type, choose default count
		int count  = shop.calculateRecommendedNumberToPurchase(type);
		int badgeCt = shop.affordableAndPurchasable(type);
		
		selected = type;
		this.count = count;
		this.maxCount = badgeCt;
		
		table.clear();
		label.setText("Buy " + type.description + "?");
		table.add(label).colspan(2).padTop(15);
		table.row();
		
		Table tablePlusMinus = new Table();
		Table tableInner = new Table();
		Table tableInner2= new Table();
		
		updateCountLabel();
		
		tableInner.add(leftLabel).padRight(50);
		tableInner.row();
		tableInner.add(minusButton).bottom().right().expandY().expandX();
		
		tableInner2.add(rightLabel).padLeft(50);
		tableInner2.row();
		tableInner2.add(countLabel).left();
		tableInner2.row();
		tableInner2.add(plusButton).bottom().left().expandY().expandX();
		
		
		tablePlusMinus.add(tableInner).fillY().fillX().colspan(100).height(150);
		tablePlusMinus.add(new Image(host.findSprite(type.iconPath)));
		tablePlusMinus.add(tableInner2).fillY().fillX().colspan(100).height(150);
				
		table.add(tablePlusMinus).colspan(2).center().padTop(10).fill().expandX();
		table.row();

		Table tableTotal  = new Table();
		// two different ways to show the total
		if (count == 1 || !showTotal) {
			// show like <icon> xprice
			tableTotal.add(goldIcon).padTop(15).right();
			tableTotal.add(totalLabel).left();
		} else {
			// show like <total> <icon>
			tableTotal.add(totalLabel).right();
			tableTotal.add(goldIcon).padTop(15).left();
		}		
		updateTotalLabel();
		
		table.add(tableTotal).colspan(2).center();
		table.row();

		table.add(yesButton).padRight(0).padBottom(0).bottom();
		table.add(noButton).padRight(12).padBottom(0).bottom();
		
		// Called after count and maxCount are set, so the dimming matches the new limits.
		refreshButtons();

		// Non-stackable types hide the stepper and the count label, so count stays at the
		// recommended value.
		boolean canUseMe = type.stackable;
		plusButton.setVisible(canUseMe);
		minusButton.setVisible(canUseMe);
		countLabel.setVisible(canUseMe);
		
		// when nothing is affordable the yes button becomes a "Buy Gold" button
		noButton.setStyle(host.fatMediumBlueButton);
		// cannotAfford reads the maxCount stored above.
		if (cannotAfford()) {
			yesButton.setStyle(host.fatLargeBlueButton);
			yesButton.setText("Buy Gold");
		} else {
			yesButton.setStyle(host.fatMediumBlueButton);
			yesButton.setText("Yes");
		}

	}	
	
	private boolean cannotAfford() {
		// nothing affordable: the yes button jumps to the gold store
		return maxCount == 0;
	}

	private void updateCountLabel() {
		countLabel.setText("(x" + count + ")");
	}
	
	/**
	 * Worked example with LIFE_TOP_UP, cost 3 and count 4: the compact form shows "x12" and the
	 * breakdown form shows "3x4 = 12x".
	 */
	private void updateTotalLabel() {
		if (count == 1 || !showTotal) {
			// "x10"
			String total = "x" + (selected.cost * count);
			totalLabel.setText(total);
		} else {
			// "100x3 = 300x"
			String total = selected.cost + "x" + count + " = " + (selected.cost * count) + "x";
			totalLabel.setText(total);
		}
		
	}
}
