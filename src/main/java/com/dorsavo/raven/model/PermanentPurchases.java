/*
 * Flags for unlocked permanent purchases; resetRealMoneyPurchases clears anvil, lifeGiver and
 * prospector, leaving thunderHammer, silverArmor and the top-up flag untouched.
 */
package com.dorsavo.raven.model;

public final class PermanentPurchases {
  public volatile boolean anvil = false;
  public volatile boolean lifeGiver = false;
  public volatile boolean prospector = false;
  public volatile boolean thunderHammer = false;
  public volatile boolean silverArmor = false;

  public boolean hadLifeTopUpFromLifeGiver = false;

  public void resetRealMoneyPurchases() {
    anvil = false;
    lifeGiver = false;
    prospector = false;
  }
}
