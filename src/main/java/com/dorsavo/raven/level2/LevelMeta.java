/*
 * Describes one level's look and rules as read from JSON, using boxed fields so that a missing
 * value stays null. After loading, LevelConfigs calls applyParent, which fills each null field
 * from the parent's value. The getters then unbox those values or turn four-float arrays into
 * Color objects. Each color getter writes into its own cached Color, so a caller holding a result
 * sees it change on the next call to that getter.
 */
package com.dorsavo.raven.level2;

import com.badlogic.gdx.graphics.Color;
import com.dorsavo.raven.level.ScrollLayerData;

public final class LevelMeta {
	
	
	/**
	 * -1 means no number. isChunkPool treats a level without a map number as a pool, and
	 * LevelConfigs leaves such a level out of the matching table.
	 */
	int mapNumber = -1;
	int gauntletNumber = -1;
	String name;
	/**
	 * Name of the level to inherit from, or "none" for no parent.
	 */
	String parent;
	
	String backgroundTexture;
	Float[] backgroundTint;
	
	String cloudTexture;

	String music;
	
	Float cloudY;
	
	/**
	 * Private, but still read from JSON because libGDX Json fills private fields by reflection.
	 */
	private Integer groundLevelBuffer;
	
	ScrollLayerData[] floatingTextures;
	
	
	Integer expMult;
	
	ChunkMeta chunkMeta;
	
	Boolean hasRoulette;
	/**
	 * Starts as true, so a level inherits this value from its parent only when its own JSON sets
	 * it to null.
	 */
	Boolean hasHeroic = true;
	
	Float[] unitColor;
	Float[] projectileColor;
	Float[] shadowTop;
	Float[] shadowBottom;
	Float[] shadowForeground;
	
	Integer foregroundPage;
	Integer[] foregroundSourceX;
	Integer[] foregroundSourceY;
	Integer[] foregroundTilesAcross;
	Integer[] foregroundTilesHigh;
	Integer[] foregroundFillerRows;
	Integer[] foregroundFrames;
	Integer foregroundFillerSourceX;
	Integer foregroundFillerSourceY;
	Float[] foregroundColor1;
	Float[] foregroundColor2;
	Float[] foregroundColor3;
	Float[] foregroundYTweak;
	
	Float[] kickUpColor;
	String kickUpType;
	
	Float star2TargetKillRatio;
	Float star3TargetKillRatio;
	
	Float spawnLinkDistance;
	Float playerStartHeight;
	Float stoneDropChance;
	
	
	Float verticalCameraOffset;
	
	
	
	/**
	 * Fills each field that is still null from the parent, so the child's own values win.
	 * mapNumber, gauntletNumber, name and parent are never copied. Arrays and chunkMeta are shared
	 * with the parent, not cloned. Calling this again with the same parent changes nothing.
	 */
	public final void applyParent(LevelMeta parent) {
		if (chunkMeta == null)
			chunkMeta = parent.chunkMeta;
		if (backgroundTexture == null)
			backgroundTexture = parent.backgroundTexture;
		if (backgroundTint == null)
			backgroundTint = parent.backgroundTint;
		if (cloudTexture == null)
			cloudTexture = parent.cloudTexture;
		if (music == null)
			music = parent.music;
		if (cloudY == null)
			cloudY = parent.cloudY;
		if (floatingTextures == null)
			floatingTextures = parent.floatingTextures;
		if (unitColor == null)
			unitColor = parent.unitColor;
		if (projectileColor == null)
			projectileColor = parent.projectileColor;
		if (shadowTop == null)
			shadowTop = parent.shadowTop;
		if (shadowBottom == null)
			shadowBottom = parent.shadowBottom;
		if (shadowForeground == null)
			shadowForeground = parent.shadowForeground;
		if (foregroundPage == null)
			foregroundPage = parent.foregroundPage;
		if (foregroundSourceX == null)
			foregroundSourceX = parent.foregroundSourceX;
		if (foregroundSourceY == null)
			foregroundSourceY = parent.foregroundSourceY;
		if (foregroundTilesAcross == null)
			foregroundTilesAcross = parent.foregroundTilesAcross;
		if (foregroundTilesHigh == null)
			foregroundTilesHigh = parent.foregroundTilesHigh;
		if (foregroundFillerRows == null)
			foregroundFillerRows = parent.foregroundFillerRows;
		if (foregroundFrames == null)
			foregroundFrames = parent.foregroundFrames;
		if (foregroundFillerSourceX == null)
			foregroundFillerSourceX = parent.foregroundFillerSourceX;
		if (foregroundFillerSourceY == null)
			foregroundFillerSourceY = parent.foregroundFillerSourceY;
		if (foregroundColor1 == null)
			foregroundColor1 = parent.foregroundColor1;
		if (foregroundColor2 == null)
			foregroundColor2 = parent.foregroundColor2;
		if (foregroundColor3 == null)
			foregroundColor3 = parent.foregroundColor3;
		if (foregroundYTweak == null)
			foregroundYTweak = parent.foregroundYTweak;
		if (kickUpColor == null)
			kickUpColor = parent.kickUpColor;
		if (kickUpType == null)
			kickUpType = parent.kickUpType;
		if (expMult == null)
			expMult = parent.expMult;
		if (hasRoulette == null)
			hasRoulette = parent.hasRoulette;
		if (hasHeroic == null)
			hasHeroic = parent.hasHeroic;
		if (star2TargetKillRatio == null)
			star2TargetKillRatio = parent.star2TargetKillRatio;
		if (star3TargetKillRatio == null)
			star3TargetKillRatio = parent.star3TargetKillRatio;
		if (verticalCameraOffset == null)
			verticalCameraOffset = parent.verticalCameraOffset;
		if (groundLevelBuffer == null)
			groundLevelBuffer = parent.groundLevelBuffer;
		if (spawnLinkDistance == null)
			spawnLinkDistance = parent.spawnLinkDistance;
		if (playerStartHeight == null)
			playerStartHeight = parent.playerStartHeight;
		if (stoneDropChance == null)
			stoneDropChance = parent.stoneDropChance;
	}
	
	
	
	
	
	public final String getName() {
		return name;
	}
	
	public final String getParent() {
		return parent;
	}
	
	public final String getBackgroundTexture() {
		return backgroundTexture;
	}
	
	/**
	 * Reused on every call, so the returned Color is overwritten the next time this getter runs;
	 * copy it to keep the value.
	 */
	private transient Color backgroundTintCol = new Color();
	public final Color getBackgroundTint() {
		return getCol4(backgroundTintCol, backgroundTint);
	}

	public final String getCloudTexture() {
		return cloudTexture;
	}
	
	public final String getMusic() {
		return music;
	}
	
	/**
	 * This getter and the other primitive getters unbox their field, so a value still missing
	 * after inheritance throws NullPointerException.
	 */
	public final float getCloudY() {
		return cloudY;
	}
	
	public final ScrollLayerData[] getFloatingTextures() {
		return floatingTextures;
	}
	
	private transient Color unitColorCol = new Color();
	public final Color getUnitColor() {
		return getCol4(unitColorCol, unitColor);
	}
	
	private transient Color projectileColorCol = new Color();
	public final Color getProjectileColor() {
		return getCol4(projectileColorCol, projectileColor);
	}
	
	private transient Color shadowTopCol = new Color();
	public final Color getShadowTop() {
		return getCol4(shadowTopCol, shadowTop);
	}
	
	private transient Color shadowBottomCol = new Color();
	public final Color getShadowBottom() {
		return getCol4(shadowBottomCol, shadowBottom);
	}
	
	private transient Color shadowForegroundCol = new Color();
	public final Color getShadowForeground() {
		return getCol4(shadowForegroundCol, shadowForeground);
	}
	
	public final int getForegroundPage() {
		return foregroundPage;
	}
	
	/**
	 * Indexes the per-layer array directly; an index past its length throws.
	 */
	public final int getForegroundSourceX(int index) {
		return foregroundSourceX[index];
	}
	
	public final int getForegroundSourceY(int index) {
		return foregroundSourceY[index];
	}
	
	public final int getForegroundTilesAcross(int index) {
		return foregroundTilesAcross[index];
	}
	
	public final int getForegroundTilesHigh(int index) {
		return foregroundTilesHigh[index];
	}
	
	public final int getForegroundFillerRows(int index) {
		return foregroundFillerRows[index];
	}
	
	public final int getForegroundFrames(int index) {
		return foregroundFrames[index];
	}
	
	public final int getForegroundFillerSourceX() {
		return foregroundFillerSourceX;
	}
	
	public final int getForegroundFillerSourceY() {
		return foregroundFillerSourceY;
	}
	
	public final float getForegroundYTweak(int index) {
		return foregroundYTweak[index];
	}
	
	private transient Color foregroundCol1 = new Color();
	private transient Color foregroundCol2 = new Color();
	private transient Color foregroundCol3 = new Color();
	/**
	 * Indexes 0 to 2 map to the three foreground colors; any other index returns null.
	 */
	public final Color getForegroundCol(int index) {
		switch (index) {
			case 0:
				return getCol4(foregroundCol1, foregroundColor1);
			case 1:
				return getCol4(foregroundCol2, foregroundColor2);
			case 2:
				return getCol4(foregroundCol3, foregroundColor3);
		}
		return null;
	}
	
	private transient Color kickUpCol = new Color();
	public final Color getKickUpCol() {
		return getCol4(kickUpCol, kickUpColor);
	}
	public final String getKickUpType() {
		return kickUpType;
	}
	
	/**
	 * Reads the first four entries as red, green, blue and alpha; an array shorter than four
	 * throws. Color.set returns target itself, so each getter hands back its own cached instance.
	 */
	private Color getCol4(Color target, Float[] source) {
		return target.set(source[0], source[1], source[2], source[3]);
	}
	
	public final int getExpMult() {
		return expMult;
	}
	
	/**
	 * Unboxes hasRoulette, which has no default, so the level or one of its ancestors must set it.
	 */
	public final boolean getRoulette() {
		return hasRoulette;
	}
	
	public final int getMapNumber() {
		return mapNumber;
	}
	
	/**
	 * True for any level without a map number, gauntlets included.
	 */
	public final boolean isChunkPool() {
		return mapNumber == -1;
	}
	
	public final float getStar2TargetKillRatio() {
		return star2TargetKillRatio;
	}
	
	public final float getStar3TargetKillRatio() {
		return star3TargetKillRatio;
	}
	
	public final float getVerticalCameraOffset() {
		return verticalCameraOffset;
	}
	
	public final float getSpawnLinkDistance() {
		return spawnLinkDistance;
	}
	
	public final float getPlayerStartheight() {
		return playerStartHeight;
	}
	
	public final float getStoneDropChance() {
		return stoneDropChance;
	}
	
	/**
	 * Sums the red, green and blue of the unit color and ignores alpha. For example, 0.1, 0.1 and
	 * 0.2 add up to 0.4, which is below 0.5, so the level counts as night. This call also
	 * overwrites the cached unit Color.
	 */
	public final boolean isNight() {
		Color col = getUnitColor();
		float lightness = col.r + col.g + col.b;
		return lightness < .5f;
	}
	
	public final ChunkMeta getChunkMeta() {
		return chunkMeta;
	}
	
	public final boolean isChunked() {
		return chunkMeta != null;
	}
	
	public final boolean isGauntlet() {
		// Requires chunk data whose infinite flag is true; a level with no chunkMeta is never a
		// gauntlet.
		return chunkMeta != null && chunkMeta.getInfinite();
	}
	
	public final int getGroundLevelBuffer() {
		return groundLevelBuffer;
	}
	
	public final int getGauntletNumber() {
		return gauntletNumber;
	}
	
	public final boolean getHasHeroic() {
		return hasHeroic;
	}
}
