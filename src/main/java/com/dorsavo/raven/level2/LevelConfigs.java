/*
 * Loads every level description from one internal JSON file and indexes the levels by map number,
 * by gauntlet number and by name. load deserializes the list, builds the lookups, and then
 * resolves parent inheritance. That order matters because parents are found through the name
 * lookup. A Gate picks the map table or the gauntlet table by its type.
 */
package com.dorsavo.raven.level2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.raven.worldmap.Gate;

import java.util.HashMap;
import java.util.List;

public class LevelConfigs {
	
	
	private List<LevelMeta> configurations;
	
	
	/**
	 * Returns null for a number that no level claims; a number beyond the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public LevelMeta getLevelMeta(int mapNo) {
		return mapLookup[mapNo];
	}
	
	public LevelMeta getGauntletMeta(int gNo) {
		return gauntletLookup[gNo];
	}
	
	public LevelMeta getLevelMeta(String name) {
		if (nameLookup.containsKey(name))
			return nameLookup.get(name);
		throw new Error("Failed to find level meta for:" + name);
	}
	
	/**
	 * Type 0 reads the map table and type 1 reads the gauntlet table, both using gate.index. Any
	 * other type gives null.
	 */
	public LevelMeta getGateMeta(Gate gate) {
		if (gate.type == 0)
			return getLevelMeta(gate.index);
		else if (gate.type == 1)
			return getGauntletMeta(gate.index);
		return null;
	}
	
	
	/**
	 * Transient, so Json neither reads nor writes these fields; setupMaps fills them after
	 * loading.
	 */
	private transient LevelMeta[] mapLookup;
	private transient LevelMeta[] gauntletLookup;
	private transient HashMap<String, LevelMeta> nameLookup = new HashMap<String, LevelMeta>();
	
	/**
	 * Each table has one slot more than the level count, so with 3 levels, numbers 0 to 3 fit and
	 * 4 throws. A repeated name or number keeps the last level in the list.
	 */
	private void setupMaps() {
		for(LevelMeta c : this.configurations) {
			nameLookup.put(c.name, c);
		}
		
		// Setup level map
		this.mapLookup = new LevelMeta[this.configurations.size() + 1];
		for(LevelMeta c : this.configurations) {
			if (c.mapNumber != -1) {
				this.mapLookup[c.mapNumber] = c;
			}
		}
		
		// Setup gauntlet map
		this.gauntletLookup = new LevelMeta[this.configurations.size() + 1];
		for(LevelMeta c: this.configurations) {
			if (c.gauntletNumber != -1) {
				this.gauntletLookup[c.gauntletNumber] = c;
			}
		}
	}
	
	private void setupInheritedData() {
		for(LevelMeta conf : this.configurations) {
			applyParent(conf);
		}
	}
	
	/**
	 * Ancestors are resolved first, so a grandparent's values reach the child through the parent.
	 * A parent chain that loops recurses without end. An unknown parent name is logged and the
	 * level keeps only its own values.
	 */
	private void applyParent(LevelMeta conf) {
		if ("none".equals(conf.parent)) {
			return;
		}
		
		LevelMeta parameterConf = nameLookup.get(conf.parent);
		if (parameterConf == null) {
			Gdx.app.error("CONFIG", "Failed to find parent meta:"+conf.parent);
			return;
		}
		
		applyParent(parameterConf);
		conf.applyParent(parameterConf);
	}
	
	
	public static LevelConfigs load(String configFile) {
		String data = Gdx.files.internal(configFile).readString();
		
		LevelConfigs map = new Json().fromJson(LevelConfigs.class, data);
		map.setupMaps();
		map.setupInheritedData();
		return map;
	}
	
	
}
