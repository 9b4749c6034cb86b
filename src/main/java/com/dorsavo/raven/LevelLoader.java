/*
 * Loads a level in two phases that share the loading flag, the pending request and the names of
 * the loaded textures. loadLevel records the request, queues the stage data and any changed
 * background or cloud texture on its own AssetManager, and puts the world map into the loading
 * state. startLevel is then polled: once every asset has finished loading and the fade overlay is
 * done, it sets up the level, engine, camera, input, quests, music, dailies and background
 * renderer in a fixed order, and then switches to playing. Both methods are synchronized on the
 * loader.
 */
package com.dorsavo.raven;

import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.dorsavo.raven.bonus.BonusManager;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.PushState;
import com.dorsavo.raven.entity.EntityType;
import com.dorsavo.raven.input.GameController;
import com.dorsavo.raven.input.GateTouchListener;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level.MapLoader;
import com.dorsavo.raven.level.StageData;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.spawn.SpawnSweeper;
import com.dorsavo.raven.particle.ParticleSystem;
import com.dorsavo.raven.physics.BodyState;
import com.dorsavo.raven.physics.Grid;
import com.dorsavo.raven.state.daily.DailyChallenge;
import com.dorsavo.raven.item.FadeOverlay;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.n.dialog.ContinueDialog;
import com.dorsavo.raven.worldmap.Gate;
import com.dorsavo.packing.TiledBackground;

public final class LevelLoader {

	private AssetManager assets;

	/**
	 * Used so that we only have to reload textures if their paths change.
	 */
	private String loadedBackgroundKey;
	/**
	 * Texture paths currently held by the asset manager. They stay null until the first load and
	 * are compared by path so that an unchanged texture is neither unloaded nor loaded again.
	 */
	private String loadedBackgroundTexture;
	private String loadedCloudTexture;

	public LevelLoader(RavenGame game, LevelScreen world) {
		this.game = game;
		this.world = world;

		assets = new AssetManager();
		// Registering the StageData loader lets the stage ID be queued as an asset of that type in
		// loadLevel.
		assets.setLoader(StageData.class, new MapLoader(new InternalFileHandleResolver()));

		pendingLevel = new PendingLevel();
	}

	private LevelScreen world;

	private RavenGame game;
	/**
	 * Set by loadLevel and cleared only at the very end of startLevel, so exactly one load is in
	 * progress at a time.
	 */
	private boolean loading = false;

	public final synchronized void loadLevel(LevelMeta level, String stageID,
			int waypoint, Gate setup) {
		// While a load is pending, a further call is dropped, not queued.
		if (!loading) {
			loading = true;
			pendingLevel.name = stageID;
			pendingLevel.waypoint = waypoint;
			pendingLevel.setup = setup;

			String backgroundTexture = level.getBackgroundTexture();
			String cloudTexture = level.getCloudTexture();
			// This key holds the previous stage ID, so the previous stage data is released before
			// the new stage is queued.
			if (loadedBackgroundKey != null)
				assets.unload(loadedBackgroundKey);

			// An old texture is unloaded only when a different path replaces it; the null check
			// skips the first load, when nothing is held yet.
			if (!backgroundTexture.equals(loadedBackgroundTexture)
					&& loadedBackgroundTexture != null) {
				Gdx.app.log("LEVEL_LOADER", "unloading: " + loadedBackgroundTexture);
				assets.unload(loadedBackgroundTexture);
			}
			if (!cloudTexture.equals(loadedCloudTexture)
					&& loadedCloudTexture != null) {
				Gdx.app.log("LEVEL_LOADER", "unloading: " + loadedCloudTexture);
				assets.unload(loadedCloudTexture);
			}

			assets.load(stageID, StageData.class,
					new MapLoader.MapLoaderParameter(level));

			// A texture with an unchanged path stays loaded from the last level, so queueing it
			// again is skipped.
			if (!backgroundTexture.equals(loadedBackgroundTexture))
				assets.load(backgroundTexture, Texture.class);
			if (!cloudTexture.equals(loadedCloudTexture))
				assets.load(cloudTexture, Texture.class);
			loadedBackgroundKey = stageID;
			loadedBackgroundTexture = backgroundTexture;
			loadedCloudTexture = cloudTexture;
			game.worldMapScreen.setState(GameStates.LOADING);
		}
	}

	private PendingLevel pendingLevel;

	/**
	 * Holds the arguments of loadLevel until startLevel uses them.
	 */
	private final class PendingLevel {
		int waypoint;
		String name;
		Gate setup;
	}

	/**
	 * Safe to poll repeatedly. It does nothing until a load is pending, assets.update() returns true,
	 * and the fade overlay is both complete and finished.
	 */
	public final synchronized void startLevel() {
		// Each poll calls update(), which advances the queued loading and returns true once all
		// queued assets are ready. Because of the short-circuit, the asset manager is not touched
		// when no load is pending.
		if (loading && assets.update()) {
			FadeOverlay overlay = world.fadeInEffect;
			boolean ready = overlay.isComplete() && overlay.finished;
			if (ready) {
				Gdx.app.log("CONTINUE_DEBUG", "Actually playing level A "
						+ ContinueDialog.getMillisSinceTap());
				// A waypoint of -1 means a fresh start; any other value continues from that
				// waypoint (see the continued flag below).
				int index = pendingLevel.waypoint;

				RavenGame game = this.game;
				StageData data = assets.get(pendingLevel.name,
						StageData.class);
				Gate setup = pendingLevel.setup;

				Level level = game.level;

				// Clearing the profiler starts a new timing report; each start call marks the next
				// phase until report() is called.
				Profiler timer = game.hudLayout;
				timer.sections.clear();
				timer.current = null;
				timer.start("Setup Env");

				level.loadStage(data);

				game.levelRenderer.spriteRenderer.sprites = level.stageData.spawnData;

				Color playerCollision = level.stageData.stageInfo.getKickUpCol();
				GameWorld engine = level.engine;
				engine.tint.set(playerCollision);

				int kickUpTexture = ParticleSystem.indexOf(level.stageData.stageInfo
						.getKickUpType());
				game.tileTypes.kickUpType = (short) kickUpTexture;

				timer.start("Stop Music");
				timer.start("Level reset");

				LevelMeta meta = data.stageInfo;

				game.refreshSkills();

				level.reset();

				BodyState state = game.cameraController.spring;
				state.x = 0f;
				state.y = 0f;
				state.speed = 0f;

				if (setup != null && !setup.isGauntlet()) {
					game.level.engine.deathQueue
							.clearAndCopyFrom(game.gamerState
									.getStageState(setup.index).stoneCollection);
					game.level.engine.tileMap.set(setup.stoneSetup);
					game.level.engine
							.setHeroic(setup.heroicEnabled);
				}

				BonusManager manager = level.engine.abilityManager;
				int totalSpawnCount = level.stageData.spawnRules.size();

				float chance = meta.getStoneDropChance();

				// For example, chance 0.5 and 4 spawns: ln(0.5)/4 = -0.173, and e^-0.173 = 0.841,
				// giving 0.159 per kill. Since 0.841^4 = 0.5, killing all four misses with chance
				// 0.5. Without spawns the division would be by zero, so the per-kill chance is set
				// to 0.
				if (totalSpawnCount > 0) {
					float chanceToMiss = 1f - chance;

					// Per-kill chance such that killing every spawn yields at
					// least one stone with the level's chance:
					// 1 - e ^ (log e (chanceToMiss) / count)
					manager.timer = (1f - (float) Math.pow(Math.E, Math
							.log(chanceToMiss)
							/ totalSpawnCount));
					Gdx.app.log("Chance of at least one from killing all:", ""
							+ chance);

					Gdx.app.log("Setting stone drop chance to:", "" + manager.timer);

				} else {
					manager.timer = 0f;
				}

				PushState pushState = level.engine.pushState;
				pushState.force = level.getDistance();
				// The spawn count is reused here to hold the number of crates.
				totalSpawnCount = level.stageData.spawnRules.countOf(EntityType.CRATE);

				// The value grows with the level distance and is capped at 0.75, which it reaches
				// at a force of 72000. For example, a force of 32000 gives 0.5, which is then
				// split across the crates with the same formula as the stone chance.
				float newPushPerDecay = 0.3f + 0.2f
						* (pushState.force / 32000f);
				if (newPushPerDecay > 0.75f)
					newPushPerDecay = 0.75f;

				if (totalSpawnCount > 0) {
					float chanceToMiss = 1f - newPushPerDecay;
					pushState.decay = (1f - (float) Math.pow(Math.E, Math
							.log(chanceToMiss)
							/ totalSpawnCount));
				} else {
					pushState.decay = 0f;
				}

				level.currentMapInfo = setup;
				// On a fresh start all stats and combo slots are reset; a continued run keeps
				// them.
				boolean continued = index != -1;
				if (!continued) {
					level.engine.turnStats.reset();
					level.engine.totalStats.reset();
					level.engine.currentStats.reset();
					level.engine.comboSlots.reset();
				}

				level.spawner.proximity = meta.getSpawnLinkDistance();

				timer.start("Scrolling BG conf");

				game.level.hudController.reset();

				timer.start("New foreground rend");

				game.particleSystems = new BackgroundLayers(game.level,
						game.gameContext.tileSheet, game.tileSheetLoader,
						game.cameraOffsetX, game.cameraOffsetY);
				game.hudController.reset();

				GateTouchListener controller = game.worldMapScreen.hudController;

				controller.suppressed = false;
				controller.leftCount = 0;
				controller.rightCount = 0;
				controller.actionCount = 0;
				controller.pauseCount = 0;

				timer.start("Continue from waypoint");

				level.engine.turnTime = 1 / 60f;
				level.engine.locked = game.gamerState.getPermanetPurchases().prospector;
				SpawnSweeper sweeper = level.stateController;
				if (continued) {
					sweeper.continueFrom(index);
				}

				// The engine is inactive while the player's start height is set and the level is
				// prepared, and it is reactivated afterwards.
				level.engine.active = false;
				game.player.position.y = meta
						.getPlayerStartheight();

				timer.start("Init streaming");

				game.prepareLevel();

				level.engine.active = true;

				game.questTracker.reset();
				game.questTracker.loadLevel(game.level);
				game.gameScreenRenderer.helpText.visible = false;

				timer.start("Start Music");
				game.gameContext.music.play(game.level
						.getStageInfo().getMusic());

				game.hudLayout.start("GamerState enter");

				game.gamerState.enterLevel(game.level);

				if (game.gamerState.getArmorCharges() > 0) {
					game.player.specialActive = true;
				}

				game.beginWithPower();

				// An active daily challenge fixes the combo skill and chosen ability to its bonus
				// type and repeats that action three times.
				if (game.gamerState.getDailies().isActiveDaily(
						game.level.currentMapInfo)) {
					DailyChallenge data2 = game.gamerState.getDailies()
							.getDaily(game.level.currentMapInfo);

					game.player.comboMeter.comboSkill = data2.bonusType;
					level.engine.abilityManager.chosenIndex = data2.bonusType;
					level.engine.repeatAction(data2.bonusType, 3);
				}

				timer.start("Reset Shader");
				game.disposeBackground();

				timer.report();

				Gdx.app.log("RAVEN_GAME", "level started.");

				game.backgroundRenderer.tint3.set(game.backgroundRenderer.backgroundTint);
				game.backgroundRenderer.lightTint.set(Color.WHITE);

				FloatingTextureRenderer renderer = game.backgroundRenderer;
				Texture background = assets
						.get(loadedBackgroundTexture, Texture.class);
				Texture clouds = assets.get(loadedCloudTexture, Texture.class);

				LevelMeta stageInfo = renderer.level.getStageInfo();
				// The layers are built from the textures loaded above, so this must run after
				// update() has reported them ready. With a zoom of 1.2 the background limit is 0.2
				// of a tile height.
				renderer.backgroundLayer = new TiledBackground(background,
						renderer.tileHeight * renderer.zoom * 2f,
						renderer.tileHeight * renderer.zoom,
						renderer.tileWidth, renderer.tileHeight);
				renderer.backgroundLayer.minValue = 0f;
				renderer.backgroundLayer.limit = renderer.tileHeight
						* (renderer.zoom - 1f);
				renderer.cloudLayer = new TiledBackground(clouds,
						renderer.zoom * renderer.tileWidth,
						renderer.tileWidth * renderer.zoom * 1f / 8f,
						renderer.tileWidth, renderer.tileHeight);
				renderer.cloudLayer.minValue = renderer.level.getStageInfo().getCloudY();
				renderer.cloudLayer.limit = 500f;
				renderer.cloudLayer.reversed = true;

				renderer.backgroundTint.set(stageInfo.getBackgroundTint());

				// Regions are looked up only after loadStage, because the floating textures come
				// from the new stage info.
				renderer.updateFloatingTextures();

				// When the tutorial hint is showing, its scroll offset is saved to the gamer
				// state, the actor is removed and input returns to the menu processors.
				if (this.world.isHintVisible()) {
					world.tutorialActor.gameState.gamerState
							.setWorldMapXOffset(world.tutorialActor.scrollX);
					world.tutorialActor.remove();
					GameController input = this.world.session.controller;
					input.activeInput = input.menuProcessors;
				}

				world.screenStack.computeSizes();
				this.world.fadeInEffect.remove();

				game.worldMapScreen.setState(GameStates.PLAYING);
				Gdx.app.log("CONTINUE_DEBUG", "Actually playing level B "
						+ ContinueDialog.getMillisSinceTap());
				// Cleared last, so a new loadLevel call is accepted only once the level is fully
				// started.
				loading = false;
			}
		}
	}

}
