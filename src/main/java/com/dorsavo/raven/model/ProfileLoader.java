package com.dorsavo.raven.model;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;

public final class ProfileLoader {

	public static Hero loadProfile(String path) {
		Hero hero;
		String heroJson = Base64Coder.decodeString(path);
		
		// Empty contents mean a new profile. Loaded profiles are padded for added entries and have
		// unreleased stages relocked.
		if(!heroJson.isEmpty()){
			hero = new Json().fromJson(Hero.class, heroJson);
			// The loaded skills and dailies replace the constructor's, so their transient parts
			// (skill types, levels, daily config and manager) are rebuilt from them.
			hero.init();
			hero.padOutMissingStages();
			hero.padOutMissingGauntlets();
			hero.updateTimedLifeGiver(false);
			hero.lockUnreleasedStages();
			
		}else{ 
			hero = new Hero();
		}
		return hero;
	}
}
