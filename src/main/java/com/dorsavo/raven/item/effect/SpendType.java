/*
 * Catalogues gold purchases. Each entry has an icon path, the text shown in the buy dialog, a
 * per-unit gold cost and a flag for whether several units may be bought at once.
 */
package com.dorsavo.raven.item.effect;

public enum SpendType {
	REROLL(0, "ui/spend/rerollIconBig", "reroll", 1), LIFE_TOP_UP(1, "ui/spend/lifeHeartBig", "life top-up", 3, true), STAR_RESET(2, "ui/spend/starReset", "star reset", 5), ARMOR_CHARGE(
			3, "ui/spend/redArmor", "armor", 2, true), THUNDER_HAMMER(4, "ui/spend/thunderHammer", "thunderclap", 800), SILVER_ARMOR(5, "ui/spend/silverArmor", "silver armor", 800), BETA_PROSPECTOR(
					6, "ui/spend/betaProspector", "prospector", 400), BETA_ANVIL(7, "ui/spend/betaAnvil", "anvil", 400), BETA_LIFE_GIVER(8, "ui/spend/betaLifeGiver", "life giver", 400);

	public boolean stackable = false;
	private final int index;
	String description;
	/**
	 * Gold per unit. BuyXDialog charges cost times count, so ARMOR_CHARGE (2) bought 3 times costs
	 * 6.
	 */
	public int cost;
	String iconPath;

	/**
	 * Types built with this form are not stackable, so BuyXDialog hides their plus/minus controls.
	 */
	private SpendType(int index, String iconPath, String description, int cost) {
		this(index, iconPath, description, cost, false);
	}

	private SpendType(int index, String iconPath, String description, int cost, boolean stack) {
		this.index = index;
		this.description = description;
		this.cost = cost;
		this.iconPath = iconPath;
		stackable = stack;
	}
}
