package com.dorsavo.raven.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.dorsavo.HeadlessGdx;
import org.junit.BeforeClass;
import org.junit.Test;

/** The profile as the start-up reads it from the saved game's text (as RavenGame.saveGame writes it). */
public class ProfileLoaderTest {
	@BeforeClass
	public static void gdx() {
		HeadlessGdx.start(); // the profile's dailies read data/dailyConfig.json
	}

	@Test
	public void savedHeroComesBackWithLivesGoldAndStages() {
		Hero hero = new Hero();
		hero.updateTimedLifeGiver(false); // as the map's life timer does before a life is lost
		hero.loseLife();
		hero.setMoney(1234);
		hero.getStageState(1).complete = true;
		hero.getStageState(1).bestStars = 2;
		hero.getStageState(2).unlocked = true;

		Hero loaded = ProfileLoader.loadProfile(Base64Coder.encodeString(new Json().toJson(hero)));
		assertEquals(hero.getLives(), loaded.getLives());
		assertEquals(1234, loaded.getMoney());
		assertTrue(loaded.getStageState(1).complete);
		assertEquals(2, loaded.getStageState(1).bestStars);
		assertTrue(loaded.getStageState(2).unlocked);
		assertFalse(loaded.getStageState(3).unlocked);
	}

	@Test
	public void emptySaveGivesNewHero() {
		Hero fresh = new Hero();
		Hero loaded = ProfileLoader.loadProfile("");
		assertEquals(fresh.getLives(), loaded.getLives());
		assertEquals(fresh.getMoney(), loaded.getMoney());
		assertTrue(loaded.getStageState(1).unlocked);
		assertFalse(loaded.getStageState(2).unlocked);
	}

	// A new profile that owns the anvil starts with no armor ready, however long the device has been up.
	@Test
	public void newProfileOwningTheAnvilHasNoArmorReadyAtFirst() {
		Hero hero = ProfileLoader.loadProfile("");
		hero.getPurchaseApplicator().onError("anvil"); // the store reports the anvil owned
		hero.updateAnvilTimer(); // as the world map's anvil bar does
		assertEquals(0, hero.getAnvilTimer().getNumReady());
	}
}
