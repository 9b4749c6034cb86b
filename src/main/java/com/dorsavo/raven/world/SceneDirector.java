package com.dorsavo.raven.world;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.bonus.SlotRanges;
import com.dorsavo.raven.item.LevelScreen;
import com.dorsavo.raven.level.Level;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.cutscene.BannerNinjaCutscene;
import com.dorsavo.raven.cutscene.BattleScreenFactory;
import com.dorsavo.raven.cutscene.CarriageScene;
import com.dorsavo.raven.cutscene.ElusiveNinjaCutscene;
import com.dorsavo.raven.cutscene.EpilogueScene;
import com.dorsavo.raven.cutscene.SceneBase;
import com.dorsavo.raven.cutscene.SumoPodgeCutscene;
import com.dorsavo.raven.cutscene.TutorialCutscene;
import com.dorsavo.tint.TintStack;

/**
 * Owns the scene layers and the helpers for levels with special scenes.
 */
public final class SceneDirector implements Provider {
	/** Screen to world projection helper. */
	public Projector projector;
	/** Holds the current level. */
	public Hover focus;

	/** The game world of the current level. */
	public com.dorsavo.raven.core.GameWorld settings;
	/** Shared scene data handed to the helpers. */
	private SceneBase loader;
	/** The game. */
	public RavenGame game;
	/** The current level. */
	public Level state;
	/** Scene helper for the final scene. */
	private EpilogueScene movement;
	/** Builder of the general layers. */
	public BattleScreenFactory mapBuilder;
	/** Level 1 scene helper. */
	private TutorialCutscene levelOneHandler;
	/** Level 3 scene helper. */
	private BannerNinjaCutscene levelThreeHandler;
	/** Level 5 scene helper. */
	private ElusiveNinjaCutscene levelFiveHandler;
	/** Level 6 scene helper. */
	private SumoPodgeCutscene levelSixHandler;
	/** Level 34 scene helper. */
	private CarriageScene levelThirtyFourHandler;
	public Layer tiles;
	public Layer overlay;
	public Layer objects;
	public Layer effects;
	public Layer hud;
	public boolean started;
	public boolean locked;
	public boolean won;
	public boolean lost;
	public boolean dirty;
	/** Layers added by addLayer. */
	public Array<Layer> layers;
	public Array<Layer> idleLayers;

	/**
	 * Construct a new SceneDirector.
	 */
	public SceneDirector(Camera camera, Camera viewport, RavenGame game, LevelScreen canvas, UiAssets textures, com.badlogic.gdx.utils.viewport.Viewport audio) {
		// state must be set first, because settings is read from state.engine.
		this.state = game.level;
		this.settings = state.engine;
		this.settings.hud = this;
		this.game = game;
		this.projector = new Projector(camera, viewport);
		// loader must exist before the helpers, since each helper copies from it.
		this.loader = new SceneBase(this, textures, game, canvas, audio);
		this.focus = new Hover(this);
		this.movement = new EpilogueScene();
		this.movement.copyFrom(loader);
		this.mapBuilder = new BattleScreenFactory();
		this.mapBuilder.copyFrom(loader);
		this.levelOneHandler = new TutorialCutscene();
		this.levelOneHandler.copyFrom(loader);
		this.levelThreeHandler = new BannerNinjaCutscene();
		this.levelThreeHandler.copyFrom(loader);
		this.levelFiveHandler = new ElusiveNinjaCutscene();
		this.levelFiveHandler.copyFrom(loader);
		this.levelSixHandler = new SumoPodgeCutscene();
		this.levelSixHandler.copyFrom(loader);
		this.levelThirtyFourHandler = new CarriageScene();
		this.levelThirtyFourHandler.copyFrom(loader);
		// The lists are created before reset(), which clears layers.
		this.layers = new Array<Layer>();
		this.idleLayers = new Array<Layer>();
		reset();
	}

	/**
	 * Builds new layers and clears the added ones.
	 */
	public final void reset() {
		// reinitialize stateful values
		this.started = false;
		this.locked = false;
		this.won = false;
		this.lost = false;
		this.dirty = false;
		// layers
		this.tiles = mapBuilder.buildDefeatScreen(settings.player);
		this.overlay = this.mapBuilder.buildPlayerTaunt(settings.player);
		this.objects = this.mapBuilder.buildStageComplete();
		this.effects = this.mapBuilder.buildStageLoading();
		this.hud = this.mapBuilder.buildIdleScreen();
		// remove all
		this.layers.clear();
	}

	/**
	 * No null or duplicate check; the order of adding is the order renderEffects visits.
	 */
	public final void addLayer(Layer layer) {
		// add the layer
		this.layers.add(layer);
	}

	/**
	 * Advances every added layer, in the order they were added. The five fixed layers run only
	 * once they are added.
	 * @param delta seconds since the last update
	 */
	public final void update(float delta) {
		for(Layer layer : this.layers) {
			layer.update(delta);
		}
	}

	/**
	 * Render all matching effects.
	 * @param type the effect type to render
	 * @param canvas the canvas to render to
	 * @param override the color stack to apply
	 */
	public final void renderEffects(int type, SpriteBatch canvas, TintStack override) {
		// Only added layers are rendered here, not the five fixed layer fields.
		for(Layer layer : this.layers) {
			for(Action action : layer.activeEffects) {
				if(action.type == type) {
					action.draw(canvas, override);
				}
			}
		}
	}

	/**
	 * Adds the layers for the given level.
	 * @param level the level to load
	 */
	public final void loadLevel(Level level) {
		// Layers are appended to any already present; this method does not clear them.
		LevelMeta stage = level.getStageInfo();
		int mapNumber = stage.getMapNumber();
		boolean heroic = level.engine.heroic;
		// With an active gate, the pause screen replaces the splash and title layers.
		if(level.hasActiveGate()) {
			this.addLayer(this.mapBuilder.buildPauseScreen());
		} else {
			this.addLayer(this.mapBuilder.buildSplash());
			this.addLayer(this.mapBuilder.buildStageTitle(stage, heroic));
		}
		if(heroic == true) {
			this.addLayer(this.movement.buildFadeScene());
		}
		// check for special level scenes
		if(mapNumber == 1) {
			this.addLayer(this.levelOneHandler.buildScene(this.settings.player));
			this.addLayer(this.levelOneHandler.buildChase(this.settings.player));
		} else if(mapNumber == 3) {
			this.addLayer(this.levelThreeHandler.buildScene(this.settings.player));
		} else if(mapNumber == 5) {
			this.addLayer(this.levelFiveHandler.buildScene(this.settings.player));
		} else if(mapNumber == 6) {
			this.addLayer(this.levelSixHandler.buildScene(this.settings.player));
		} else if(mapNumber == 34) {
			// Map 34 also picks its scene by whether a gate is active.
			if(level.hasActiveGate()) {
				this.addLayer(this.levelThirtyFourHandler.buildRescueScene(heroic));
			} else {
				this.addLayer(this.levelThirtyFourHandler.buildCarriageScene(this.settings.player, heroic));
			}
		}
		// Only focus is pointed at the new level; state and settings stay unchanged.
		this.focus.hoveredTile = level;
		short index = level.engine.equippedSlot;
		// The progress counter is added only for indices in the third slot group.
		if(SlotRanges.isThirdGroup(index) == true) {
			short stageIndex = SlotRanges.toThirdGroupIndex(index);
			this.addLayer(this.mapBuilder.buildProgressCounter(stageIndex));
		}
	}

	/**
	 * Accessor for the final scene helper.
	 */
	@Override
	public final EpilogueScene getMovement() {
		return this.movement;
	}
}
