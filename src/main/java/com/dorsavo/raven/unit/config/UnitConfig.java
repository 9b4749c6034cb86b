package com.dorsavo.raven.unit.config;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.anim.Animation;

public final class UnitConfig {

	/**
	 * Allowed values of throttleType.
	 */
	public static final int THROTTLE_TYPE_ALWAYS_KEEP = 0;

	public static final int THROTTLE_TYPE_EASY = 1;

	public static final int THROTTLE_TYPE_HARD = 2;

	public static final int THROTTLE_TYPE_UBER = 3;

	public static final int THROTTLE_TYPE_RESOURCE = 4;

	public static final int THROTTLE_TYPE_GOBLIN = 5;

	public String name;

	public float warningMarkXOffset;

	public float warningMarkYOffset;

	/** Name of the atlas regions used as the unit's textures. */
	public String atlasName;

	/**
	 * Loaded from editorIcon when set.
	 */
	public transient TextureAtlas.AtlasRegion iconTexture;

	/** Atlas region name of the editor icon. */
	public String editorIcon;

	public boolean excludeKillCount = false;

	/** collision file, loaded on the first lookup of this config */
	public String collisionFile;

	/** loaded from collisionFile on demand */
	public transient Animation collisionSequence;

	/**
	 * Regions found under atlasName.
	 */
	public transient Array<TextureAtlas.AtlasRegion> textures;

	/**
	 * Atlas names of the overlay textures.
	 */
	public String[] overlayAtlasNames;

	/**
	 * Loaded from the overlayAtlasNames if present
	 */
	public transient Array<Array<TextureAtlas.AtlasRegion>> overlayTextures;

	public int health = 100;

	public float spawnChance = 1f;

	public int exp;


	public float bonusDropChance;

	public float expBonusDropChance;

	public int throttleType;

	public int throttleValue;


	public boolean triggersEvasion = true;

	public boolean triggersProximityExplosives = true;

	public boolean minion = false;

	public boolean bombDropsDefault = false;

	public boolean maintainsPlayerHeightDefault = true;

	public boolean dropsDownDefault = true;

	public final float calcProspectorChance() {

		// exp / 400 is integer division, so exp below 400 adds nothing. bonusDropChance 0.1 with
		// exp 850 gives 0.2 + 2 = 2.2.
		return bonusDropChance * 2 + exp / 400;
	}
}
