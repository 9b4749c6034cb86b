/*
 * Shows the end-of-run experience screen and pays out the run's rewards. onReset must run before
 * counting starts. It computes the four experience shares and the multiplier into the
 * SpawnCalculator and derives a per-frame step. It also credits gold, kills and play time and
 * updates stars, trophies or the gauntlet mark. Each act call then moves the displayed counters
 * toward their shares by that step and grants the hero only the growth of the multiplied total. It
 * also opens the level-up popup on a level change and refreshes the bar.
 */
package com.dorsavo.raven.skills.upgrade;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dorsavo.raven.RavenGame;
import com.dorsavo.raven.alternating.ThrottledSound;
import com.dorsavo.raven.alternating.UiAssets;
import com.dorsavo.raven.core.GameWorld;
import com.dorsavo.raven.core.FrameStats;
import com.dorsavo.raven.core.SlotSet;
import com.dorsavo.raven.hud3.ResultsPanel;
import com.dorsavo.raven.hud3.StoneBadge;
import com.dorsavo.raven.hud3.WavingLabel;
import com.dorsavo.raven.hud3.ParticleHolder;
import com.dorsavo.raven.level.SpawnCalculator;
import com.dorsavo.raven.level2.LevelMeta;
import com.dorsavo.raven.model.Hero;
import com.dorsavo.raven.model.StoneProgress;
import com.dorsavo.raven.n.dialog.BasePanel;
import com.dorsavo.raven.n.dialog.GradientPalette;
import com.dorsavo.raven.worldmap.Gate;

public final class ExpResultsDialog extends BasePanel {
	private UiAssets							game;
	private RavenGame							session;
	private GameWorld						stats;

	private ResultsPanel					statsView;
	private LevelUpPopup					levelUpDialog;
	private SpawnCalculator						expCalc;
	private Table					table;
	private Label					expGainedLabel;
	private ExpBar								expBar;
	private StoneBadge						trophyView;

	private Label					enemyValue;
	private Label					distanceValue;
	private Label					pickupValue;
	private Label					finishedValue;
	private Label					multiplierValue;
	private Label					totalValue;


	private Label					finishedLabel;
	private TextButton					doneButton;
	private Table					rewardTable;
	private Label					coinsLabel;


	/**
	 * Displayed per-share counters, raised each act toward the matching SpawnCalculator share;
	 * they hold unmultiplied values.
	 */
	private long mobExp;
	private long pickupExp;
	private long distanceExp;
	private long finishExp;
	/**
	 * Sum of the four counters times the multiplier; act grants the hero its growth since the
	 * previous frame.
	 */
	private long totalExp;

	private static float						baseExpRate	= 3;
	/**
	 * Seconds for the Done button to fade from transparent to opaque.
	 */
	private static float						fillDuration	= 0.2f;

	/**
	 * Per-frame counter step from onReset, never below 1.
	 */
	private int increment;

	/**
	 * True while any counter is still below its share; Done ignores clicks and stays unfaded
	 * meanwhile.
	 */
	private boolean								counting;
	/**
	 * Set by any click on the dialog; makes act step five times faster with a higher blip until
	 * the next onReset.
	 */
	private boolean								boosted;
	private float								fillProgress	= 0;

	private ThrottledSound						sound;
	private static final Color				dimColor		= new Color(0.5f, 0.5f, 0.5f, 1);

	public ExpResultsDialog(UiAssets game, Viewport skin, com.dorsavo.tint.TintStack stage, RavenGame session) {
		super(game, skin, stage, 700, 490);
		sound = new ThrottledSound(game.effects.expBlip);

		this.game = game;
		this.session = session;
		this.stats = session.level.engine;
		this.modal = true;

		statsView = new ResultsPanel(game);

		// The level-up popup is built once here with its waving level label and particle emitter,
		// and act shows it through owner when a level is gained.
		levelUpDialog = new LevelUpPopup(game, 420, skin, stage, session, "Congratulations!", "You Gained:");
		LevelUpPopup popup = levelUpDialog;
		popup.levelLabel = new WavingLabel("Level -", new Label.LabelStyle(popup.game.metalFont, Color.WHITE));
		popup.levelLabel.setFontScale(1.5f);
		popup.particleEmitter = new ParticleHolder(popup.game.pool);
		popup.addActor(popup.particleEmitter);
		popup.addActor(popup.levelLabel);
		popup.refreshLevelText();
		expCalc = new SpawnCalculator(session.level);

		table = new Table();
		table.setFillParent(true);

		expGainedLabel = new Label("Experience Gained", new Label.LabelStyle(game.titleFont, Color.WHITE));
		expBar = new ExpBar(game);

		trophyView = new StoneBadge(game);

		table.add(statsView).colspan(1).padTop(-45).top().expandY();
		table.row();

		table.add(expGainedLabel).colspan(1).padTop(20).padLeft(-5);
		table.row();

		table.add(expBar).colspan(1).padLeft(-5);
		table.row();

		Table infoTable = table;
		{
			Table grid = new Table();
			Label.LabelStyle gnardLabelStyle = new Label.LabelStyle(game.mediumFont, Color.WHITE);

			enemyValue = new Label("11243", gnardLabelStyle);
			distanceValue = new Label("123", gnardLabelStyle);
			pickupValue = new Label("123", gnardLabelStyle);
			finishedValue = new Label("123", gnardLabelStyle);
			multiplierValue = new Label("x3", gnardLabelStyle);
			totalValue = new Label("123", gnardLabelStyle);

			grid.add(new Label("Enemies:", gnardLabelStyle)).padRight(50).left().height(35).fillX().expandX();
			grid.add(enemyValue).right().height(35);
			grid.row();
			grid.add(new Label("Pick-Ups:", gnardLabelStyle)).left().height(35);
			grid.add(pickupValue).right().height(35);
			grid.row();
			grid.add(new Label("Distance:", gnardLabelStyle)).left().height(35);
			grid.add(distanceValue).right().height(35);
			grid.row();
			finishedLabel = new Label("Finished:", gnardLabelStyle);
			grid.add(finishedLabel).left().height(35);
			grid.add(finishedValue).right().height(35);
			grid.row();
			grid.add(new Label("Stage Multiplier:", gnardLabelStyle)).left();
			grid.add(multiplierValue).right();
			grid.row();
			grid.add(new Label("Total:", gnardLabelStyle)).left();
			grid.add(totalValue).right();
			grid.row();

			infoTable.add(grid).colspan(470).padLeft(-5);
			infoTable.row();
		}
		{
			TextButton button = new TextButton("Done", game.fatLargeBlueButton);
			doneButton = button;
			// Clicks are ignored while counting; after closing, the world map is set up only when
			// its renderer shows no hint.
			button.addListener(new ClickListener() {
				@Override
				public final void clicked(InputEvent event, float x, float y) {
					if (!counting) {
						close();
						if (!session.worldMapScreen.renderer.isHintVisible()) {
							session.setupWorldMap(true);
						}
					}
				}
			});
		}
		table.add(doneButton).bottom().right().padBottom(5).padRight(20).expandX().expandY();

		Table reward = new Table();
		reward.setFillParent(true);
		{
			Image coinIcon = new Image(game.findSprites("bonus/coinReward").get(14));
			coinsLabel = new Label("x10", new Label.LabelStyle(game.mediumFont, Color.WHITE));
			reward.add(coinIcon).padLeft(20).padBottom(24).left().bottom();
			reward.add(coinsLabel).padLeft(5).padBottom(20).left().bottom().expand();
		}
		rewardTable = reward;
		trophyView.setPosition(104, 442);
		this.addActor(trophyView);
		this.addActor(table);
		this.addActor(rewardTable);

		addListener(new ClickListener() {
			@Override
			public final void clicked(InputEvent event, float x, float y) {
				boosted = true;
			}
		});
	}


	@Override
	public final void onReset() {
		LevelMeta meta = session.level.getStageInfo();
		boolean line = meta.isGauntlet();
		boolean noamor = meta.isChunkPool();
		boolean heroic = session.level.engine.heroic;

		Color[] toUse = null;
		// Heroic engines get the warm background palette, others the cool one.
		if (heroic) {
			toUse = GradientPalette.WARM_PALETTE;
		}
		else {
			toUse = GradientPalette.COOL_PALETTE;
		}
		GradientPalette.applyTo(background, toUse);

		// tally the experience earned in this run
		SpawnCalculator calc = expCalc;
		com.badlogic.gdx.Gdx.app.log("EXP_CALC", "Current Stats:" + calc.stage.currentStats.toString());
		com.badlogic.gdx.Gdx.app.log("EXP_CALC", "Linear Stats:" + calc.stage.turnStats.toString());
		com.badlogic.gdx.Gdx.app.log("EXP_CALC", "Total Stats:" + calc.stage.totalStats.toString());
		boolean stageHeroic = calc.stage.heroic;
		// Totals are recomputed from turnStats, while the shares below read totalStats.
		calc.totals = calc.computePotential(calc.stage.turnStats, calc.totals);
		// Progress is position over level distance, capped at 1: position 1200 on a 1000 distance
		// gives 1, which unlocks the finish bonus.
		float ratio = calc.getPlayerPosition() / calc.level.getDistance();
		calc.progress = ratio > 1 ? 1f : ratio;
		FrameStats runStats = calc.stage.totalStats;
		SpawnCalculator.Totals totals = calc.totals;
		float progress = calc.progress;
		calc.mobPotential = runStats.mobPoints;
		// Each pickup is worth 25: four pickups give 100.
		calc.quarterPotential = runStats.pickups * 25L;
		// Outside a gauntlet, the distance share is shareTotal scaled by progress; in a
		// gauntlet it is distance divided by 1000.
		calc.pickPotential = !calc.level.getStageInfo().isGauntlet() ? (long) ((double) totals.shareTotal * progress) : (long) (calc.getPlayerPosition() / 1000f);
		// The finish bonus is paid only at full progress: mobTotal 900 gives 300, or 600 in a
		// heroic world.
		if (progress == 1f) {
			calc.pickCount = totals.mobTotal / 3L;
			if (stageHeroic) {
				calc.pickCount = (long) (calc.pickCount * 2f);
			}
		}
		else {
			calc.pickCount = 0;
		}
		// The stage multiplier scales the summed shares: shares 100, 200, 300 and 0 with a
		// multiplier of 2 give baseExp 600 and totalExp 1200.
		calc.spawnCount = calc.level.getStageInfo().getExpMult();
		calc.baseExp = calc.pickPotential + calc.mobPotential + calc.pickCount + calc.quarterPotential;
		calc.totalExp = calc.spawnCount * calc.baseExp;
		com.badlogic.gdx.Gdx.app.log("TOTAL EXP:", "" + calc.totalExp);
		statsView.reset();

		int res = 0;
		if (!line) {
			long biasDrawn = expCalc.totals.mobTotal;
			long effort = Math.max(expCalc.pickPotential, expCalc.mobPotential);
			// effortFalloff compares the larger share with mobTotal; above 1 it is softened by the
			// 0.75 power.
			double effortFalloff = (double) effort / biasDrawn;
			if (effortFalloff > 1) {
				effortFalloff = Math.pow(effortFalloff, 0.75);
			}
			// Up to a ratio of 1 the step equals mobTotal / 180, so the larger share finishes in
			// at most 180 steps; effort 1800 against mobTotal 900 gives ratio 2, softened to about
			// 1.68, and a step of 5. A zero mobTotal yields 0 here, raised to 1 below.
			res = (int) (effort / (baseExpRate * effortFalloff * (60)));
			com.badlogic.gdx.Gdx.app.log("EXP:", "from prog: " + expCalc.pickPotential);
			com.badlogic.gdx.Gdx.app.log("EXP:", "from mobs: " + expCalc.mobPotential);
			com.badlogic.gdx.Gdx.app.log("EXP:", "from potmobs: " + biasDrawn);
			com.badlogic.gdx.Gdx.app.log("EXP:", "ratio: " + effortFalloff);
			com.badlogic.gdx.Gdx.app.log("EXP:", "increment: " + res);
		}
		else {
			long biasDrawn = Math.max(expCalc.pickPotential, expCalc.mobPotential);
			int bar = session.level.engine.totalStats.maxDepth;

			float additive = 1;

			// The gauntlet step grows with depth reached: depths under 3 give depth / 3, under 10
			// give 1 + depth / 10, under 20 give 2 + depth / 20, and 20 or more keep 1.
			if (bar < 3) {
				additive = bar / 3f;
			}
			else if (bar < 10) {
				additive = 1 + bar / (float) 10;
			}
			else if (bar < 20) {
				additive = 2 + bar / (float) 20;
			}

			// With depth 5 the factor is 1.5, the divisor 0.5 * 180 = 90, and a share of 900
			// counts in steps of 10.
			res = (int) (biasDrawn / ((additive / 3) * (baseExpRate * (60))));
		}

		{
			increment = res;
			FrameStats totalStats = session.level.engine.totalStats;
			// The coin row shows only when coins were collected (totalStats.starsCollected).
			int gold = totalStats.starsCollected;
			int keys = totalStats.kills;
			session.gamerState.addGold(gold);
			session.gamerState.addKills(keys);

			if (gold == 0) {
				rewardTable.setVisible(false);
			}
			else {
				rewardTable.setVisible(true);
				coinsLabel.setText("x" + gold);
			}
			// A step of at least 1 keeps every counter moving, so counting reaches its end.
			if (increment <= 0) {
				increment = 1;
			}
			boosted = false;

			// Counters restart at zero so act replays the whole tally, and the first grant is
			// measured from a zero total.
			mobExp = 0;
			pickupExp = 0;
			distanceExp = 0;
			finishExp = 0;
			totalExp = 0;
			totalExp = 0;

			// counting starts true so Done stays inactive and transparent until act finds every
			// counter at its share.
			counting = true;
			sound.setSound(game.effects.expBlip);
			sound.setCooldown(375);
			// The run counts as finished when a finish bonus was paid; at full progress a mobTotal
			// under 3 still gives 0 and reads as not finished.
			boolean finish = expCalc.pickCount != 0;
			{
				long playMillis = stats.totalStats.sum;
				com.badlogic.gdx.Gdx.app.log("PLAY TIME_RECORDER", ("Added: " + playMillis + " ms"));
				session.gamerState.addMsPlayed(playMillis);

				session.gamerState.getGamerStats().addRedArmorsLost(stats.totalStats.last);
			}

			// Outside a gauntlet the Finished row shows, dimmed grey without a finish, and the
			// panel's stars show only when unfinished; a gauntlet hides the row and updates its
			// mark with the depth reached.
			if (!(line)) {
				setFinishedVisible(true);
				if (finish) {
					setFinishedColor(Color.WHITE);
				}
				else {
					setFinishedColor(dimColor);
				}
				statsView.stars.setVisible(!finish);
			}
			else {
				setFinishedVisible(false);
				int archives = session.level.engine.totalStats.maxDepth;
				session.gamerState.getGauntletState(session.level.getStageInfo().getGauntletNumber()).updateMark(archives);
				statsView.stars.setVisible(false);
			}
			// Trophy progress for the current map gate is shown from the death and spawn queues,
			// only outside gauntlets.
			if ((!line)) {
				Hero finishing = session.gamerState;
				Gate g = session.level.currentMapInfo;
				StoneProgress killstones = session.level.engine.deathQueue;
				StoneProgress archivearchies = session.level.engine.spawnQueue;
				trophyView.update(g, game, finishing);
				trophyView.showUncollected(killstones, archivearchies);
				trophyView.setVisible(true);
			}
			else {
				trophyView.setVisible(false);
			}

			doneButton.setColor(1, 1, 1, 0);
			fillProgress = 0;

			updateLabels();
			session.gamerState.recalculateLevel();
			// Stars and trophies apply only outside gauntlets and chunk pools; the run's stars show
			// after a death too, trophies and the best star ratio only after a finish.
			if (!line && !noamor) {

				statsView.setStarsVisible(true);
				SlotSet combo = session.level.engine.comboSlots;
				ResultsPanel prov = statsView;
				prov.stars.updateStars(combo);
				if (finish) {
					prov.setStarsVisible(true);
					session.gamerState.updateTrophies(session.level.getStageInfo().getMapNumber(), combo.countFilled(), heroic);
					session.gamerState.updateBestStarRatio(session.level.getStageInfo().getMapNumber(), combo.countFilled());
				}
			}
			else {
				statsView.setCounter(session.level.engine.totalStats.maxDepth);
			}

			levelUpDialog.refreshLevelText();
		}
	}

	private void setFinishedVisible(boolean visible) {
		finishedLabel.setVisible(visible);
		finishedValue.setVisible(visible);
	}

	private void setFinishedColor(Color color) {
		finishedLabel.setColor(color);
		finishedValue.setColor(color);
	}

	@Override
	public final void act(float deltaTime) {
		super.act(deltaTime);
		// The fade runs only after an earlier frame ended counting: each call adds deltaTime /
		// 0.2, so the button is opaque after 0.2 s, 12 frames at 60 fps.
		if (!counting) {
			fillProgress += (deltaTime) / fillDuration;
			if (fillProgress > 1) {
				fillProgress = 1;
			}
			doneButton.setColor(1, 1, 1, fillProgress);
		}
		// counting is cleared and set again by any counter still short of its share this frame.
		counting = false;
		long delta = increment;
		Hero hero = session.gamerState;
		// Boost and cap multiply: a step of 5 becomes 25 when boosted, 100 when capped, and 500
		// with both.
		if (boosted) {
			delta = delta * 5;
			sound.setSound(game.effects.expBlipHigh);
			sound.setCooldown(280);
		}
		if (hero.expCapped()) {
			delta = delta * 20;
		}

		// Each counter climbs independently and clamps at its share, so smaller shares finish
		// first while larger ones keep counting.
		if (mobExp < expCalc.mobPotential) {
			counting = true;
			mobExp += delta;
			if (mobExp > expCalc.mobPotential) {
				mobExp = expCalc.mobPotential;
			}
		}
		if (pickupExp < expCalc.quarterPotential) {
			counting = true;
			pickupExp += delta;
			if (pickupExp > expCalc.quarterPotential) {
				pickupExp = expCalc.quarterPotential;
			}
		}
		if (distanceExp < expCalc.pickPotential) {
			counting = true;
			distanceExp += delta;
			if (distanceExp > expCalc.pickPotential) {
				distanceExp = expCalc.pickPotential;
			}
		}
		if (finishExp < expCalc.pickCount) {
			counting = true;
			finishExp += delta;
			if (finishExp > expCalc.pickCount) {
				finishExp = expCalc.pickCount;
			}
		}

		// The hero receives only the growth of the multiplied total: counters summing 40 then 50
		// with a multiplier of 3 grant 30 that frame, so the full total is paid exactly once over
		// the count.
		long old = totalExp;
		totalExp = mobExp + pickupExp + distanceExp + finishExp;
		int levelWas = hero.getPlayerLevel();
		totalExp = totalExp * expCalc.spawnCount;
		long expDelta = totalExp - old;
		hero.earnExp(expDelta);
		hero.recalculateLevel();

		// The blip charges only on frames that granted experience, advanced by a fixed 1/60 s.
		if (expDelta != 0) {
			sound.addCharge();
			sound.update(0.016666f);
		}
		// A changed level applies skill gains, plays the unlock sound and opens the level-up popup
		// through owner.
		if (levelWas != hero.getPlayerLevel()) {
			hero.applySkillGainsForLevel();
			game.effects.unlockSkill.scheduleNext();
			owner.show(levelUpDialog);
		}

		updateLabels();
		session.gamerState.recalculateLevel();

		// The bar fill fraction is the hero's progress through the current level, and the capped
		// label follows expCapped.
		expBar.smoothing = session.gamerState.getLevelCompleteRatio();
		expBar.setExpCapped(session.gamerState.expCapped());
	}

	private void updateLabels() {
		enemyValue.setText("" + mobExp);
		pickupValue.setText("" + pickupExp);
		distanceValue.setText("" + distanceExp);
		finishedValue.setText("" + finishExp);
		multiplierValue.setText("x" + expCalc.spawnCount);
		totalValue.setText("" + totalExp);
	}
}
