/*
 * Applies purchase results to the Hero: gold pack names add gold, and other names go to onError,
 * which unlocks the matching permanent purchase.
 */
package com.dorsavo.raven.model;

import com.dorsavo.raven.loot.ItemProvider;

public final class PurchaseHandler implements ItemProvider.ResultListener, ItemProvider.MessageListener {
  private Hero state;

  public PurchaseHandler(Hero state) {
    this.state = state;
  }

  @Override
  public void onMessage(String purchaseResult) {
    // Any name other than the three gold packs falls through to onError; gold.medium, for example,
    // adds 1000.
    if (purchaseResult.equals("gold.small")) state.addGold(200);
    else if (purchaseResult.equals("gold.medium")) state.addGold(1000);
    else if (purchaseResult.equals("gold.large")) state.addGold(2000);
    else onError(purchaseResult);

    // Runs after every message, whichever branch was taken.
    state.goldspendOrPurchaseHappened();
  }

  @Override
  public void onDone() {
    state.getPermanetPurchases().resetRealMoneyPurchases();
  }

  /**
   * Names other than anvil, life.giver and prospector change nothing.
   */
  @Override
  public void onError(String purchaseName) {
    // unlocks the permanent purchase with this name
    if (purchaseName.equals("anvil")) {
      state.getPermanetPurchases().anvil = true;
    } else if (purchaseName.equals("life.giver")) {
      state.getPermanetPurchases().lifeGiver = true;
    } else if (purchaseName.equals("prospector")) {
      state.getPermanetPurchases().prospector = true;
    }
  }
}
