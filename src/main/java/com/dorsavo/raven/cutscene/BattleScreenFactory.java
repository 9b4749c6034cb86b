package com.dorsavo.raven.cutscene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.dorsavo.raven.spawn.SpawnPoint;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.world.Layer;
import com.dorsavo.raven.world.Marker;
import com.dorsavo.raven.action.Action;
import com.dorsavo.raven.action.FadeScreenAction;
import com.dorsavo.raven.action.FlashAction;
import com.dorsavo.raven.action.GrantSkillAction;
import com.dorsavo.raven.action.NoopAction;
import com.dorsavo.raven.action.PhaseAction;
import com.dorsavo.raven.action.TimerAction;
import com.dorsavo.raven.action.TintAction;
import com.dorsavo.raven.action.StageScriptAction;
import com.dorsavo.raven.action.condition.EvadeCondition;
import com.dorsavo.raven.scene.paint.BannerPainter;
import com.dorsavo.raven.scene.paint.BonusRevealAction;
import com.dorsavo.raven.scene.paint.FadingTextPainter;
import com.dorsavo.raven.scene.paint.TextPainter;
import com.dorsavo.raven.scene.paint.TintedPainter;
import com.dorsavo.raven.unit.Actor;

public final class BattleScreenFactory extends SceneBase {
	
	/**
	 * This one GlyphLayout is reused by every buildStageTitle call. Its width holds only the most
	 * recent setText, so read it before any further measuring.
	 */
	private GlyphLayout layout = new GlyphLayout();
	
	/**
	 * These instances are passed to every layer built here, so reassigning or mutating them
	 * changes what later layers receive.
	 */
	private Color dimColor = new Color(0.6f, 0.1f, 0, 0.5f);
	private Color whiteColor = new Color(1, 1, 1, 1);
	
	/** Builds the initial splash screen. */
	public final Layer buildSplash() {
		Layer layer = new Layer(stage);
		FadeScreenAction fadeAction = new FadeScreenAction(3, camera, assets.solidWhitePatch);
		fadeAction.fadeOut = true;
		layer.current = fadeAction;
		return layer;
	}
	
	/** Builds the loading screen. */
	public final Layer buildLoadingScreen() {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		FlashAction flashAction = new FlashAction(0.1f, 0, 0.8f, Color.YELLOW, true, camera, assets.solidWhitePatch);
		PhaseAction phaseAction = createReset();
		phaseAction.phase = 2;
		layerAction.addActionAt(0, flashAction, phaseAction);
		layer.current = layerAction;
		return layer;
	}

	/** Builds the popup announcing a reached waypoint or mark. */
	public final Layer copyFrom(SpawnPoint spawn) {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		// An index of -1 shows "WAYPOINT!", and any other value shows its number, e.g. index 3
		// gives "Mark 3!". The two dividers at 360 and 480 are 40 tall and last 2 seconds, the
		// same as the text.
		layerAction.addActionAt(0,
				new BonusRevealAction(world, stage, assets, spawn),
				new TintAction(game, new Color(0.5f, 0.5f, 0.5f, 1)).setDuration(5)).
				addActions(
				//flash
				new FlashAction(0.05f, 0, 0.15f, Color.WHITE, true, camera, assets.solidWhitePatch),
				//blip
				new FadingTextPainter(spawn.index == -1 ? "WAYPOINT!" : "Mark " + spawn.index + "!", assets.metalFont, Color.WHITE, 440, 460, 8, 0.1f, 0.5f, 840).setDuration(2),
				//draw two dividers on top and bottom
				new TintedPainter(assets, 0.1f, 360, 40, new Color(1, 1, 1, 0.3f)).setDuration(2),
				new TintedPainter(assets, 0.1f, 480, 40, new Color(1, 1, 1, 0.3f)).setDuration(2));
		layer.current = layerAction;
		return layer;
	}

	/** Displays the pause screen. */

	public final Layer buildPauseScreen() {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		FadeScreenAction fadeAction = new FadeScreenAction(2, camera, assets.solidWhitePatch);
		fadeAction.fadeOut = true;
		layerAction.chain(fadeAction);
		layer.current = layerAction;
		return layer;
	}
	
	/** Flashes the stage name and number when loading a new level. */
	public final Layer buildStageTitle(LevelMeta meta, boolean heroic) {
		String stageName = meta.getName();
		float stageNameY = 460;
		float bannerHeight = 150, bannerY = -120;

		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();

		//measure the reference text that offsets the stage number
		layout.setText(assets.metalFont, stageName);
		Action pauseAction = pause(0.5f);
		
		
		// The layout follows the heroic argument, but the label text follows meta.isGauntlet().
		// A gauntlet stage passed with heroic false gets the "GAUNTLET" label with the normal
		// layout.
		if(heroic) {
			stageNameY = 520;
			bannerHeight = 230;
			bannerY = -200;
			pauseAction.addActionAt(0, new BannerPainter(assets.findSprite("ui/heroic/largeHeroicText"), Color.BLACK).setDuration(3));
		}
		
		// The number label sits at x = 440 + layout.width - 25, so it moves with the text measured
		// above. Its y is 52 below the name: 408 normally, 468 in heroic mode. The band starts at
		// stageNameY + bannerY, which is 460 - 120 = 340 with height 150, or 520 - 200 = 320 with
		// height 230. The name, label and band all last 3 seconds.
		layerAction.addActions(new FadingTextPainter(stageName, assets.metalFont, Color.WHITE, 440, stageNameY, 8, 0.5f, 0.75f, 840).setDuration(3),
				new FadingTextPainter(meta.isGauntlet() ? "GAUNTLET" : "STAGE " + meta.getMapNumber(), assets.smallFont, new Color(1, 1, 1, 1), 440 + layout.width - 25, stageNameY - 52, 16, 0.5f, 0.75f, -840).setDuration(3),
				new TintedPainter(assets, 1, stageNameY + bannerY, bannerHeight, new Color(1, 1, 1, 0.3f)).setDuration(3), pauseAction);
		layer.current = layerAction;
		return layer;
	}

	/** Darkens the map with a red flash while the view shakes. */
	public final Layer buildStageLoading() {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		// The zero-length pause gives the sprite animation an action to chain onto.
		Action shakeAction = pause(0).chain(
						createSprite().setTarget(0.6f, 0.75f, 1f/600f));
		FlashAction flashAction = new FlashAction(0.2f, 0, 1.5f, dimColor, false, camera, assets.solidWhitePatch);
		GrantSkillAction grantAction = createSpawn();
		grantAction.mode = 0;
		layerAction.addActionAt(0, shakeAction, flashAction, grantAction);
		layer.current = layerAction;
		return layer;
	}
	
	/** Builds a generic "idle" screen for splash. */
	public final Layer buildIdleScreen() {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		layerAction.addActionAt(0,
				pause(0).chain(
						createSprite().setTarget(0.6f, 0.75f, 1f/600f)),
				new FlashAction(0.2f, 0, 1.5f, dimColor, false, camera, assets.solidWhitePatch));
		layer.current = layerAction;
		return layer;
	}

	/** Darkens the map and shows a random player line and title to indicate a defeat. */
	public final Layer buildDefeatScreen(Actor actor) {
		Layer layer = new Layer(stage);
		Marker markPlayer = layer.createMarkerWithAnchor("Player", actor);
		Action layerAction = new NoopAction();
		GrantSkillAction grantAction = new GrantSkillAction(game, profile);
		grantAction.mode = 3;
		// The action returned here is the one the phase, screen flash, sound and speech chain
		// onto, so they follow the grant, shake and red flash.
		Action darkened = layerAction.addActionAt(0,
				grantAction,
				pause(0.1f).chain(createSprite().setTarget(0.08f, 1.2f, 1f/600f)),
				new FlashAction(0.1f, 0, 0.8f, dimColor, false, camera, assets.solidWhitePatch));
		PhaseAction phaseAction = createReset();
		phaseAction.phase = 0;
		// MathUtils.random(0, 18) includes both ends, so it picks one of the 19 lines. The bound
		// must match the array length: a 20th line would never be picked, and removing one would
		// throw when 18 is drawn.
		Action spoken = darkened.chain(phaseAction).
				chain(createScreenFlash()).
				chain(createScale(audio.gameOver, 0)).
				chain(speak(markPlayer, new String[]{
						"Noooo...",
						"Oh man...",
						"Seriously?",
						"Gimme a break!",
						"What the?",
						"Ouch!",
						"Arrrrgh...",
						"Oooof...",
						"You gotta be kidding me...",
						"Not again...",
						"Uuuugh!",
						"Ooosh!",
						"Huuuuggh!",
						"Uncool...",
						"Kidney blow...",
						"Son of a gun...",
						"Gah!",
						"Aaaahh...",
						"Not like this..."
				}[MathUtils.random(0, 18)], 2));
		Action titlePause = pause(0);
		// The title list also uses random(0, 18) over exactly 19 entries, so the same rule
		// applies. It is drawn separately from the spoken line, so any line can pair with any
		// title.
		TextPainter titleText = new TextPainter(new String[]{
						"THWARTED",
						"BEAT DOWN",
						"OWNED",
						"SERVED",
						"SLAIN",
						"DEFEATED",
						"DENIED",
						"HUMBLED",
						"TROUNCED",
						"CRUSHED",
						"FAILED",
						"SUNK",
						"FOILED",
						"WRECKED",
						"KAPUT",
						"RUINED",
						"BUSTED",
						"OUTPLAYED",
						"SLAMMED"
				}[MathUtils.random(0, 18)], assets.metalFont, whiteColor, 360);
		FadeScreenAction fadeAction = new FadeScreenAction(0.75f, camera, 0.65f, assets.solidWhitePatch);
		fadeAction.fadeOut = false;
		Action title = titlePause.addActionAt(0, titleText, fadeAction);
		EvadeCondition stateCondition = createRandom();
		stateCondition.mode = 0;
		// The title and the 0.65 fade are reached only through the branch that stateCondition
		// (mode 0) selects. The other outcome runs noop(), so no title is shown.
		spoken.chain(branch(stateCondition, noop(), title));
		layer.current = layerAction;
		return layer;
	}
	
	/** Represents taunting behavior from the player character. */
	public final Layer buildPlayerTaunt(Actor actor) {
		Layer layer = new Layer(stage);
		Marker markPlayer = layer.createMarkerWithAnchor("Player", actor);
		Action layerAction = new NoopAction();
		Action paused = layerAction.chain(pause(0.1f));
		PhaseAction tauntPhase = createReset();
		tauntPhase.phase = 0;
		Action shaken = paused.addActionAt(0, tauntPhase,
						createScale(audio.taunt, 0.4f)).
				chain(createSprite().setTarget(0.08f, 1.2f, 1f/600f));
		// The taunt list uses random(0, 18) over 19 entries, so its length and the bound must
		// change together.
		Action speech = pause(1).chain(speak(markPlayer, new String[]{
						"Never!",
						"Bring it on!",
						"Come on!",
						"Roaaaar!",
						"Mwahaha!",
						"But a flesh wound!",
						"Haayaaaa!",
						"Boom!",
						"Let's do this!",
						"Want a piece of me?",
						"More!",
						"Raaaaa!",
						"Grrraaa!",
						"Let them come!",
						"Roooaar!",
						"You're mine!",
						"You dare...",
						"Pah!",
						"Is that all you've got?"
				}[MathUtils.random(0, 18)], 2));
		Action walkPause = pause(1);
		StageScriptAction walkAction = createWalk();
		walkAction.mode = 0;
		// Speech, walk and flash each get their own one-second pause. They start together one
		// second after the shake, and endPhase follows once this group finishes.
		Action taunted = shaken.addActionAt(0, speech, walkPause.chain(walkAction), pause(1).chain(new FlashAction(0.1f, 0, 0.8f, Color.GREEN, true, camera, assets.solidWhitePatch)));
		PhaseAction endPhase = createReset();
		endPhase.phase = 1;
		taunted.chain(endPhase);
		layer.current = layerAction;
		return layer;
	}

	/** Notifies of progress through the base. */
	public final Layer buildProgressCounter(int progress) {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		Action paused = layerAction.chain(pause(0.5f));
		StageScriptAction walkAction = createWalk();
		// mode 4 drops a bonus of type weaponId; it receives the progress value unchanged.
		walkAction.weaponId = progress;
		walkAction.mode = 4;
		paused.chain(walkAction).chain(createSprite().setTarget(0.08f, 0.5f, 1f/600f));
		layer.current = layerAction;
		return layer;
	}
	
	/** Builds a box alerting to the completion of a stage. */
	public final Layer buildStageComplete() {
		Layer layer = new Layer(stage);
		Action layerAction = new NoopAction();
		FadeScreenAction fadeAction = new FadeScreenAction(0.75f, camera, 0.45f, assets.solidWhitePatch);
		fadeAction.fadeOut = false;
		TextPainter completeText = new TextPainter("STAGE COMPLETE!", assets.metalFont, Color.WHITE, 360);
		Action screenFlash = createScreenFlash();
		TimerAction completeTimer = new TimerAction(assets.effects.victory, 0);
		FlashAction flashAction = new FlashAction(0.2f, 0.045f, 0.8f, Color.WHITE, true, camera, assets.solidWhitePatch);
		Action continuePause = followTarget();
		GrantSkillAction grantAction = new GrantSkillAction(game, profile);
		grantAction.mode = 2;
		layerAction.addActionAt(0,
				fadeAction,
				completeText,
				screenFlash,
				completeTimer,
				flashAction,
				continuePause.chain(grantAction.chain(new TimerAction(assets.effects.victoryGong, 0)).chain(new TextPainter("Continue", assets.smallFont, Color.WHITE, 290))));
		layer.current = layerAction;
		return layer;
	}
}
