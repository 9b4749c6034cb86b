/*
 * Reads a list of unit configs from a JSON file and fills their runtime-only fields on demand.
 * findConfig looks up a config by name and loads its collision sequence the first time that config
 * is found. attachTextures then fills its textures, icon and overlays from an atlas. Each of these
 * steps runs only while its field is still null, so repeated lookups reuse earlier results.
 */
package com.dorsavo.raven.unit.config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.anim.AnimationLoader;
import com.dorsavo.raven.alternating.UiAssets;

import java.util.ArrayList;

public class UnitConfigLibrary {

	public ArrayList<UnitConfig> units;

	/**
	 * Reads the unit list from a JSON file.
	 */
	public static UnitConfigLibrary load(String path) {

		String unitsJson = Gdx.files.internal(path).readString();
		Json json = new Json();

		// Json fills the units list by matching the field name in the file.
		return json.fromJson(UnitConfigLibrary.class, unitsJson);
	}

	public void attachTextures(UnitConfig config, TextureAtlas alternatingAtlas) {

		// Each field is looked up only while null, so calling again for the same config does no
		// further atlas lookups.
		if (config.textures == null) {
			config.textures = alternatingAtlas.findRegions(config.atlasName);
		}

		if (config.iconTexture == null && config.editorIcon != null) {
			config.iconTexture = alternatingAtlas.findRegion(config.editorIcon);
		}

		// Overlays load only when names are listed; otherwise overlayTextures stays null.
		if (config.overlayTextures == null && config.overlayAtlasNames != null) {
			loadOverlays(config, alternatingAtlas);
		}
	}

	/**
	 * Lookup the unit and add textures and a collision sequence if it has not been done already.
	 */
	public UnitConfig findConfigAndAttachTextures(String configName, UiAssets alternatingAtlas) {

		UnitConfig config = findConfig(configName);

		attachTextures(config, alternatingAtlas.atlas);

		return config;
	}

	public UnitConfig findConfig(String name) {

		// A linear scan where the first matching name wins, so later entries with the same name
		// are never returned.
		for (UnitConfig unitConfig : units) {
			if (unitConfig.name.equals(name)) {

				// The collision file is read once per config; later lookups of the same name reuse
				// the stored sequence.
				if (unitConfig.collisionSequence == null) {
					Gdx.app.log("", "loading config for unit: " + name);
					unitConfig.collisionSequence = AnimationLoader.load(unitConfig.collisionFile);
				}

				return unitConfig;
			}
		}
		return null;
	}

	/**
	 * Looks up one region list per overlay atlas name.
	 */
	private void loadOverlays(UnitConfig config, TextureAtlas alternatingAtlas) {

		// Sized to one slot per overlay name.
		config.overlayTextures = new Array<Array<TextureAtlas.AtlasRegion>>(config.overlayAtlasNames.length);
		for (String overlayName : config.overlayAtlasNames) {
			config.overlayTextures.addAll(alternatingAtlas.findRegions(overlayName));
		}
	}

}
