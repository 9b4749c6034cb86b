/*
 * Checks two store rules on a game built by HeadlessUi. After the desktop store reports an earlier
 * purchase of a permanent item through browse, the store panel's row for that item shows a tick
 * instead of a price, while an unpaid row keeps its price. The hero's recommended number of life
 * top-ups follows the lives missing, and then the gold on hand.
 */
package com.dorsavo.raven.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dorsavo.raven.HeadlessUi;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.desktop.DesktopStore;
import com.dorsavo.raven.item.effect.SpendType;
import com.dorsavo.raven.model.Hero;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The store's rules, on its panel and buy dialog made under the headless backend. */
public class StoreRulesTest {

	/**
	 * Walks the actor tree depth first and keys each StoreItemWidget by its product id. A widget's
	 * own children are not searched, and a repeated id keeps the last row found.
	 */
	private static void collectRows(Actor actor, Map<String, StoreItemWidget> rows) {
		if (actor instanceof StoreItemWidget) {
			rows.put(((StoreItemWidget) actor).product.id, (StoreItemWidget) actor);
		} else if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) collectRows(child, rows);
		}
	}

	@Test
	public void ownedPermanentItemsShowAsOwned() {
		RavenGame game = HeadlessUi.game();
		StorePanel panel = new StorePanel(game.gameContext, HeadlessUi.VIEWPORT, game.gameContext.getStore(), game, null);
		// the store reports an earlier purchase of the anvil, as at start-up
		((DesktopStore) game.storeInterface).paid.add("anvil");
		// The purchase applicator is passed as both listeners, so it receives the permanent item's
		// report; act(0) then runs one frame with no elapsed time before the rows are read.
		game.storeInterface.browse(game.gamerState.getPurchaseApplicator(), game.gamerState.getPurchaseApplicator());
		panel.act(0);

		Map<String, StoreItemWidget> rows = new HashMap<>();
		collectRows(panel, rows);
		// Every catalog item must have exactly one row.
		assertEquals(game.storeInterface.getCatalog().getItems().size(), rows.size());
		assertTrue(rows.get("anvil").tickImage.isVisible());
		assertFalse(rows.get("anvil").priceLabel.isVisible());
		assertFalse(rows.get("life.giver").tickImage.isVisible());
		assertTrue(rows.get("life.giver").priceLabel.isVisible());
	}

	@Test
	public void outOfLivesTheLifeTopUpOffersTheMissingLivesTheGoldPays() {
		Hero hero = HeadlessUi.game().gamerState;
		while (hero.getLives() > 0) hero.loseLife();
		assertEquals(hero.getMaxLives(), hero.calculateRecommendedNumberToPurchase(SpendType.LIFE_TOP_UP));
		// With no lives left the recommendation is the full max. With gold for two top-ups plus
		// one coin it drops to 2, so the gold limits it.
		hero.setMoney(2 * SpendType.LIFE_TOP_UP.cost + 1);
		assertEquals(2, hero.calculateRecommendedNumberToPurchase(SpendType.LIFE_TOP_UP));
	}
}
