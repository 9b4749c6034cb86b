package com.dorsavo.raven.item.effect;

import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b.e;
import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.b_2;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.ConfirmDialog;
import com.dorsavo.raven.n.dialog.HeroicRouletteDialog;
import com.dorsavo.raven.store.StorePanel;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.tint.TintStack;

/**
 * Confirm dialog for buying count units of one SpendType; select has to run before the totals are
 * shown, since they read selected.cost.
 */
public final class BuyXDialog extends ConfirmDialog {
	private UiAssets host;
	private LevelScreen gameScreen;
	
	SpendType selected;
	
	private Hero shop;
	
	private d goldIcon;
	private e totalLabel, countLabel;
	private e leftLabel, rightLabel;
	
	private com.badlogic.gdx.f.a.b.a plusButton, minusButton;
	
	
	private int maxCount;
	int count;
	private boolean showTotal = false;
	
	public BuyXDialog(UiAssets assets, com.badlogic.gdx.utils.c.c uiSkin, TintStack tint, Hero shop, LevelScreen gameScreen) {
		super(assets, uiSkin, tint, 410, 400);		
		
		skin.a("Buy X?");
		
		host = assets;
		this.gameScreen = gameScreen;
		this.shop  = shop;
		
		goldIcon = new d(assets.findSprite("ui/babyGold"));
		totalLabel = new e("x", skin.q);
		countLabel = new e("x", skin.q);
		leftLabel= new e("", skin.q);
		rightLabel = new e("", skin.q);
		
		plusButton = new com.badlogic.gdx.f.a.b.a(assets.plusButton);
		minusButton = new com.badlogic.gdx.f.a.b.a(assets.minusButton);
		
		plusButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(f actor, float x) {
				// Together the two handlers keep count within 1..maxCount once select has set it;
				// minus stops at 1, never 0.
				if (canIncrement()) {
					count++;
					refreshButtons();
				}
			}
		});
		minusButton.a(new com.badlogic.gdx.f.a.c.e() {
			@Override
			public void a(f actor, float x) {
				if (canDecrement()) {
					count--;
					refreshButtons();
				}
			}
		});		
	}

	/**
	 * Call after any change to count or maxCount; a button that can't move further is dimmed to
	 * 35% alpha.
	 */
	private void refreshButtons() {
		updateCountLabel();
		updateTotalLabel();
		if (!canIncrement()) {
			plusButton.b(1, 1, 1, .35f);
		} else {
			plusButton.a(b_2.c);
		}
		if (!canDecrement()) {
			minusButton.b(1, 1, 1, .35f);
		} else {
			minusButton.a(b_2.c);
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
		return count > 1;
	}

	private boolean canIncrement() {
		return count < maxCount;
	}

	/**
	 * With maxCount 0 the yes button leads to the store instead: close if the store panel is
	 * already open, otherwise go through showResults(false).
	 */
	@Override protected void onYes() {
		if (cannotAfford()) {
			// get to purchase screen
			StorePanel stonePanel = gameScreen.stonePanel;
			stonePanel.scrollToTop();
			if (owner.panels.contains(stonePanel)) {
				close();
			} else {
				gameScreen.showResults(false);
			}
			return;
		}
		// nothing to buy?
		if (count == 0) return;
		
		// charge the gold, then apply the purchase
		GameContext c = gameScreen.context;
		Hero hero = c.game.hero;
		// All units are charged before the switch, but only LIFE_TOP_UP and ARMOR_CHARGE use
		// count; the other types apply once.
		hero.spend(selected.cost * count);
		switch (selected) {
			case LIFE_TOP_UP:
				hero.addLives(count);
				break;
			case REROLL: {
				HeroicRouletteDialog roulette = c.screen.rouletteDialog;
				roulette.wheel.setForcedSpinnerBonus(-1);
				roulette.reroll();
				break;
			}
			case STAR_RESET:
				c.game.hero.reassignStars();
				break;
			case ARMOR_CHARGE:
				c.game.hero.addArmorCharge(count);
				break;
			case THUNDER_HAMMER:
				c.game.hero.grantThunderHammer();
				break;
			case SILVER_ARMOR:
				c.game.hero.grantSilverAmor();
				break;
			case BETA_ANVIL:
				c.game.hero.getPermanetPurchases().anvil = true;
				break;
			case BETA_PROSPECTOR:
				c.game.hero.getPermanetPurchases().prospector = true;
				break;
			case BETA_LIFE_GIVER:
				c.game.hero.getPermanetPurchases().lifeGiver = true;
				break;
			default:
				break;
		}
		// Runs after every purchase, including types the switch ignores.
		hero.goldspendOrPurchaseHappened();
		
		close();
	}
	@Override protected void onNo() {
		close();
	}
	
	/**
	 * Rebuilds the whole table for type. selected, count and maxCount are set first because the
	 * label and button updates below read them.
	 */
	public void select(SpendType type) {
		// setup for type, choose default count
		int count  = shop.calculateRecommendedNumberToPurchase(type);
		int badgeCt = shop.affordableAndPurchasable(type);
		
		selected = type;
		this.count = count;
		this.maxCount = badgeCt;
		
		table.c();
		skin.a("Buy " + type.description + "?");
		table.e(skin).a(2).c(15);
		table.w();
		
		l tablePlusMinus = new l();
		l tableInner = new l();
		l tableInner2= new l();
		
		updateCountLabel();
		
		tableInner.e(leftLabel).f(50);
		tableInner.w();
		tableInner.e(minusButton).h().i().l().k();
		
		tableInner2.e(rightLabel).d(50);
		tableInner2.w();
		tableInner2.e(countLabel).g();
		tableInner2.w();
		tableInner2.e(plusButton).h().g().l().k();
		
		
		tablePlusMinus.e(tableInner).d().c().a(100).b(150);
		tablePlusMinus.e(new d(host.findSprite(type.iconPath)));
		tablePlusMinus.e(tableInner2).d().c().a(100).b(150);
				
		table.e(tablePlusMinus).a(2).e().c(10).b().k();
		table.w();

		l tableTotal  = new l();
		// two different ways to show the total
		if (count == 1 || !showTotal) {
			// show like <icon> xprice
			tableTotal.e(goldIcon).c(15).i();
			tableTotal.e(totalLabel).g();
		} else {
			// show like <total> <icon>
			tableTotal.e(totalLabel).i();
			tableTotal.e(goldIcon).c(15).g();
		}		
		updateTotalLabel();
		
		table.e(tableTotal).a(2).e();
		table.w();

		table.e(yesButton).f(0).e(0).h();
		table.e(noButton).f(12).e(0).h();
		
		// Runs after the table is built so the buttons reflect the new count and maxCount.
		refreshButtons();

		boolean canUseMe = type.stackable;
		plusButton.e_3 = canUseMe;
		minusButton.e_3 = canUseMe;
		countLabel.e_3 = canUseMe;
		
		// when nothing is affordable the yes button becomes a "Buy Gold" button
		noButton.a(host.fatMediumBlueButton);
		// Depends on the maxCount set above, so it has to stay after that assignment.
		if (cannotAfford()) {
			yesButton.a(host.fatLargeBlueButton);
			yesButton.a("Buy Gold");
		} else {
			yesButton.a(host.fatMediumBlueButton);
			yesButton.a("Yes");
		}

	}	
	
	private boolean cannotAfford() {
		// nothing affordable: the yes button jumps to the gold store
		return maxCount == 0;
	}

	private void updateCountLabel() {
		countLabel.a("(x" + count + ")");
	}
	
	private void updateTotalLabel() {
		if (count == 1 || !showTotal) {
			// "x10"
			String total = "x" + (selected.cost * count);
			totalLabel.a(total);
		} else {
			// "100x3 = 300x"
			String total = selected.cost + "x" + count + " = " + (selected.cost * count) + "x";
			totalLabel.a(total);
		}
		
	}
}
